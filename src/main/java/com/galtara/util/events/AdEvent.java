package com.galtara.util.events;

/**
 * A step of the interstitial flow for a level; label names the ad type or network.
 */
public abstract class AdEvent extends GameEvent {

	public int levelNumber;
	public String label;
}
