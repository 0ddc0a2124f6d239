// Stand-in for the Singular SDK: never initialised here, so it hands out no attribution data.
package net.singular.sdk;

public class Singular {

	private static boolean initialized;

	public static void getAttributionData(AttributionDataHandler handler) {
	}
}
