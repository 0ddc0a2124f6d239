/*
 * Pins down the event bus's delivery order. Receivers are called in registration order, a post
 * made from inside a handler is delivered in full before the outer post moves on, and a handler
 * registered during delivery sees only later events. It also checks that the dispatcher,
 * registered on the bus as a receiver, passes on only GameEvent instances to what was added to it.
 */
package com.galtara.util.events;

import static org.junit.Assert.assertEquals;

import com.galtara.bubbles.listeners.EventDispatcher;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventBusTest {

	@Test
	public void deliversInRegistrationOrderAndNestedPostsBeforeReturning() {
		final List<String> seen = new ArrayList<String>();
		final EventBus<Event> bus = new EventBus<Event>();
		bus.register((EventHandler) event -> {
			seen.add("handler " + ((Event) event).getType());
			if (event instanceof StartGameEvent) {
				// This nested ExitEvent reaches all three receivers before the StartGameEvent goes
				// on to the listener and the dispatcher.
				bus.post(new ExitEvent());
			}
		});
		bus.register((EventListener) event -> seen.add("listener " + ((Event) event).getType()));
		EventDispatcher dispatcher = new EventDispatcher();
		dispatcher.add(gameEvent -> seen.add("dispatcher " + gameEvent.getType()));
		bus.register(dispatcher);

		bus.post(new StartGameEvent());

		assertEquals(Arrays.asList("handler START_GAME", "handler EXIT_GAME", "listener EXIT_GAME", "dispatcher EXIT_GAME",
				"listener START_GAME", "dispatcher START_GAME"), seen);
	}

	@Test
	public void handlersRegisteredDuringAPostGetOnlyLaterEvents() {
		final List<Object> late = new ArrayList<Object>();
		final EventBus<Event> bus = new EventBus<Event>();
		// The collector added during the first post gets only second, and the one added during the
		// second post gets nothing, so late holds second exactly once.
		bus.register((EventHandler) event -> bus.register((EventHandler) late::add));
		PauseEvent first = new PauseEvent();
		PauseEvent second = new PauseEvent();

		bus.post(first);
		bus.post(second);

		assertEquals(Arrays.asList(second), late);
	}

	@Test
	public void dispatcherPassesOnGameEventsOnly() {
		final List<GameEvent> received = new ArrayList<GameEvent>();
		EventDispatcher dispatcher = new EventDispatcher();
		dispatcher.add(received::add);
		PauseEvent pause = new PauseEvent();

		// A plain Event that is not a GameEvent is dropped without error.
		dispatcher.handle(new Event() {
		});
		dispatcher.handle(pause);

		assertEquals(Arrays.asList(pause), received);
	}
}
