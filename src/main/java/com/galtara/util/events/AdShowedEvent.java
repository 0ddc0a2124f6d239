/*
 * The ad event whose getType is AdsEventType.SHOWED; fields come from AdEvent.
 */
package com.galtara.util.events;

public final class AdShowedEvent extends AdEvent {

	@Override
	public Enum<?> getType() {
		return AdsEventType.SHOWED;
	}
}
