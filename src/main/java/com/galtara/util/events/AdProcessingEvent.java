/*
 * The ad event whose getType is AdsEventType.PROCESSING; fields come from AdEvent.
 */
package com.galtara.util.events;

public final class AdProcessingEvent extends AdEvent {

	@Override
	public Enum<?> getType() {
		return AdsEventType.PROCESSING;
	}
}
