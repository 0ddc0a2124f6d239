package com.galtara.util.events;

/**
 * The player asked to pause (the back key).
 */
public final class PauseEvent extends GameEvent {
}
