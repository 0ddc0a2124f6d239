/*
 * The getType values of the five ad event classes, one constant each.
 */
package com.galtara.util.events;

public enum AdsEventType {
	PROCESSING, SHOWED, SKIPPED, FAILED, NO_FILL
}
