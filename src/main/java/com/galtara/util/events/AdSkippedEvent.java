/*
 * The ad event whose getType is AdsEventType.SKIPPED; fields come from AdEvent.
 */
package com.galtara.util.events;

public final class AdSkippedEvent extends AdEvent {

	@Override
	public Enum<?> getType() {
		return AdsEventType.SKIPPED;
	}
}
