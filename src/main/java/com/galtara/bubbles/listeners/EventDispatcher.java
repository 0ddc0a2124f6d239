package com.galtara.bubbles.listeners;

import com.galtara.util.events.EventHandler;
import com.galtara.util.events.GameEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered on a bus as one handler, passes every game event on to its listeners in the order
 * they were added.
 */
public final class EventDispatcher implements EventHandler {

    public interface Listener {
        void onEvent(GameEvent gameEvent);
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    public void add(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void handle(Object event) {
        if (event instanceof GameEvent) {
            for (Listener listener : listeners) {
                listener.onEvent((GameEvent) event);
            }
        }
    }
}
