package com.galtara.bubbles;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.galtara.bubbles.events.BubbleDieEvent;
import com.galtara.bubbles.events.BubblesEvent;
import com.galtara.bubbles.events.BubblesEventType;
import com.galtara.bubbles.events.LoseGameEvent;
import com.galtara.bubbles.events.WinGameEvent;
import com.galtara.bubbles.games.GameSession;
import com.galtara.util.events.Event;
import com.galtara.util.events.EventBus;
import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEventType;
import com.galtara.util.events.StartGameEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The level in play: rows of bubbles hanging from the roof, packed in offset rows, and the shooter
 * at the bottom centre. A tap above the shooter fires its bubble, which parks in the nearest free
 * cell; a group of GameConfig.MIN_MATCH_COUNT or more of its colour dies, then whatever no longer
 * hangs from the roof falls. Depths are measured down from the top of the world, as
 * GameConfig.LOWER_BOUNDARY is.
 */
public final class BubbleBoard extends com.badlogic.gdx.scenes.scene2d.Actor implements EventHandler {

	/**
	 * Picks the colours of a level's bubbles, row by row, and then each bubble the shooter gets.
	 */
	public static Random random = new Random();

	/**
	 * The roof moves down one row every this many shots.
	 */
	static final int SHOTS_PER_ROOF_MOVE = 8;
	static final int POINTS_PER_BUBBLE = 10;

	private final EventBus<Event> bus;
	private final GameSession.State state;
	private final float radius = GameConfig.BALL_RADIUS;
	private final float rowHeight = radius * (float) Math.sqrt(3);
	private final float shooterX = GameConfig.WORLD_W / 2;
	private final float shooterDepth = GameConfig.WORLD_H - 2 * radius;
	private final int[][] cells = new int[(int) (GameConfig.WORLD_H / rowHeight)][(int) ((GameConfig.WORLD_W - radius) / (2 * radius))];

	private boolean playing;
	private int level, shotLimit, shooterColor;
	private int shots, roofMoves, pops, falls;
	private float roofDepth;

	public BubbleBoard(EventBus<Event> bus, GameSession.State state) {
		this.bus = bus;
		this.state = state;
		b(GameConfig.WORLD_W, GameConfig.WORLD_H);
		a(new com.badlogic.gdx.scenes.scene2d.utils.b() {
			@Override
			public void a(InputEvent event) {
				float depth = GameConfig.WORLD_H - event.getStageY();
				if (playing && depth < shooterDepth - 2 * radius) {
					fire(event.getStageX(), depth);
				}
			}
		});
	}

	@Override
	public void handle(Object obj) {
		Event event = (Event) obj;
		if (event.getType() == GameEventType.START_GAME) {
			start(((StartGameEvent) event).levelNumber);
		}
	}

	/**
	 * Lays out the level from its line in the level pack: colour count, starting rows, shot limit.
	 */
	private void start(int levelNumber) {
		int[] params = LevelParamManager.get(levelNumber);
		level = levelNumber;
		shotLimit = params[2];
		shots = roofMoves = pops = falls = 0;
		roofDepth = 0;
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				cells[row][col] = row < params[1] ? random.nextInt(params[0]) : -1;
			}
		}
		shooterColor = pickColor();
		playing = true;
	}

	/**
	 * Flies the shooter's bubble toward the tap, off the side walls, until it meets a bubble or the
	 * roof, then parks it and settles the board.
	 */
	private void fire(float targetX, float targetDepth) {
		float dx = targetX - shooterX, dy = targetDepth - shooterDepth;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		dx /= length;
		dy /= length;
		float x = shooterX, depth = shooterDepth, step = radius / 4;
		while (depth - radius > roofDepth && !touchesBubble(x, depth)) {
			x += dx * step;
			depth += dy * step;
			if (x < radius || x > GameConfig.WORLD_W - radius) {
				x = x < radius ? 2 * radius - x : 2 * (GameConfig.WORLD_W - radius) - x;
				dx = -dx;
			}
		}
		int[] parked = nearestFreeCell(x, depth);
		cells[parked[0]][parked[1]] = shooterColor;
		shots++;
		post(BubblesEventType.SHOT_PARK);

		List<int[]> group = connected(parked[0], parked[1], true);
		if (group.size() >= GameConfig.MIN_MATCH_COUNT) {
			pops += kill(group);
			List<int[]> hung = new ArrayList<int[]>();
			for (int col = 0; col < cells[0].length; col++) {
				if (cells[0][col] >= 0 && !contains(hung, 0, col)) {
					hung.addAll(connected(0, col, false));
				}
			}
			for (int row = 1; row < cells.length; row++) {
				for (int col = 0; col < cells[row].length; col++) {
					if (cells[row][col] >= 0 && !contains(hung, row, col)) {
						falls += kill(connected(row, col, false));
					}
				}
			}
		}

		int next = pickColor();
		if (next < 0) {
			end(true);
			return;
		}
		if (shots % SHOTS_PER_ROOF_MOVE == 0) {
			roofMoves++;
			roofDepth += rowHeight;
		}
		if (shots >= shotLimit || reachesLowerBoundary()) {
			end(false);
		}
		shooterColor = next;
	}

	private void end(boolean won) {
		playing = false;
		if (won) {
			WinGameEvent win = Event.obtain(WinGameEvent.class);
			win.level = level;
			win.shots = shots;
			win.roofMoves = roofMoves;
			win.pops = pops;
			win.falls = falls;
			win.score = state.score;
			bus.post(win);
		} else {
			LoseGameEvent lose = Event.obtain(LoseGameEvent.class);
			lose.level = level;
			lose.shots = shots;
			lose.roofMoves = roofMoves;
			lose.pops = pops;
			lose.falls = falls;
			bus.post(lose);
		}
	}

	/**
	 * A colour still on the board, or -1 when none is left.
	 */
	private int pickColor() {
		List<Integer> colors = new ArrayList<Integer>();
		for (int[] row : cells) {
			for (int color : row) {
				if (color >= 0 && !colors.contains(color)) {
					colors.add(color);
				}
			}
		}
		return colors.isEmpty() ? -1 : colors.get(random.nextInt(colors.size()));
	}

	private boolean touchesBubble(float x, float depth) {
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				if (cells[row][col] >= 0 && distance2(row, col, x, depth) < 4 * radius * radius) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The free cell nearest to the point that hangs from the roof or touches a bubble.
	 */
	private int[] nearestFreeCell(float x, float depth) {
		int[] nearest = null;
		float best = Float.MAX_VALUE;
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				float distance2 = distance2(row, col, x, depth);
				if (cells[row][col] < 0 && (row == 0 || hasNeighbour(row, col)) && distance2 < best) {
					best = distance2;
					nearest = new int[] {row, col};
				}
			}
		}
		return nearest;
	}

	private boolean reachesLowerBoundary() {
		for (int row = 0; row < cells.length; row++) {
			for (int col = 0; col < cells[row].length; col++) {
				if (cells[row][col] >= 0 && cellDepth(row) + radius >= GameConfig.LOWER_BOUNDARY) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The bubbles joined to this one, it included: those of its colour only, or all of them.
	 */
	private List<int[]> connected(int row, int col, boolean sameColor) {
		List<int[]> found = new ArrayList<int[]>();
		found.add(new int[] {row, col});
		for (int i = 0; i < found.size(); i++) {
			for (int[] next : neighbours(found.get(i)[0], found.get(i)[1])) {
				int color = cells[next[0]][next[1]];
				if (color >= 0 && (!sameColor || color == cells[row][col]) && !contains(found, next[0], next[1])) {
					found.add(next);
				}
			}
		}
		return found;
	}

	/**
	 * The cells around this one; odd rows sit half a bubble to the right of even ones.
	 */
	private List<int[]> neighbours(int row, int col) {
		int shift = row % 2 == 0 ? -1 : 0;
		int[][] around = {{row, col - 1}, {row, col + 1}, {row - 1, col + shift}, {row - 1, col + shift + 1},
				{row + 1, col + shift}, {row + 1, col + shift + 1}};
		List<int[]> inside = new ArrayList<int[]>();
		for (int[] cell : around) {
			if (cell[0] >= 0 && cell[0] < cells.length && cell[1] >= 0 && cell[1] < cells[0].length) {
				inside.add(cell);
			}
		}
		return inside;
	}

	private boolean hasNeighbour(int row, int col) {
		for (int[] next : neighbours(row, col)) {
			if (cells[next[0]][next[1]] >= 0) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(List<int[]> list, int row, int col) {
		for (int[] cell : list) {
			if (cell[0] == row && cell[1] == col) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the bubbles off the board as one batch, each dying where it was; returns how many.
	 */
	private int kill(List<int[]> batch) {
		post(BubblesEventType.BATCH_DEATH_START);
		for (int[] cell : batch) {
			BubbleDieEvent die = Event.obtain(BubbleDieEvent.class);
			die.color = cells[cell[0]][cell[1]];
			die.x = cellX(cell[0], cell[1]);
			die.y = GameConfig.WORLD_H - cellDepth(cell[0]);
			cells[cell[0]][cell[1]] = -1;
			state.score += POINTS_PER_BUBBLE;
			bus.post(die);
		}
		post(BubblesEventType.BATCH_DEATH_END);
		return batch.size();
	}

	private void post(BubblesEventType type) {
		BubblesEvent event = Event.obtain(BubblesEvent.class);
		event.type = type;
		bus.post(event);
	}

	private float cellX(int row, int col) {
		return radius + col * 2 * radius + (row % 2) * radius;
	}

	private float cellDepth(int row) {
		return roofDepth + radius + row * rowHeight;
	}

	private float distance2(int row, int col, float x, float depth) {
		float dx = cellX(row, col) - x, dy = cellDepth(row) - depth;
		return dx * dx + dy * dy;
	}

	/**
	 * The board as text: a row a line from the roof down, a letter per colour, odd rows indented.
	 */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		for (int row = 0; row < cells.length; row++) {
			String line = row % 2 == 0 ? "" : " ";
			boolean any = false;
			for (int color : cells[row]) {
				line += color < 0 ? ". " : (char) ('A' + color) + " ";
				any |= color >= 0;
			}
			if (!any) {
				break;
			}
			text.append(line.substring(0, line.length() - 1)).append('\n');
		}
		return text.toString();
	}
}
