/*
 * The ad event whose getType is AdsEventType.NO_FILL; fields come from AdEvent.
 */
package com.galtara.util.events;

public final class AdNoFillEvent extends AdEvent {

	@Override
	public Enum<?> getType() {
		return AdsEventType.NO_FILL;
	}
}
