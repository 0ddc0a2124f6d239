// Stand-in for Adjust's activity handler, which holds the attribution once Adjust has one.
package com.adjust.sdk;

public class ActivityHandler {

	private AdjustAttribution attribution;
}
