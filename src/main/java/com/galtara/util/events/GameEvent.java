package com.galtara.util.events;

/**
 * An event of a running game; this is what EventDispatcher listeners receive.
 */
public abstract class GameEvent extends Event {
}
