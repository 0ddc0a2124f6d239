/*
 * The ad event whose getType is AdsEventType.FAILED; fields come from AdEvent.
 */
package com.galtara.util.events;

public final class AdFailedEvent extends AdEvent {

	@Override
	public Enum<?> getType() {
		return AdsEventType.FAILED;
	}
}
