/*
 * Checks the traceback package's ad tracking, settings, cipher, permuter and HTTP helpers under
 * Robolectric. The ad handlers get JSON events that carry an ad hash, the ad type's ordinal and a
 * timestamp. Each handler call throws ArrayIndexOutOfBoundsException after its bookkeeping, so
 * every test catches it and then checks the state left on the AdEventTracker. That state is the
 * shown hashes, the display start time, the click counts and the display time written back into
 * the event.
 */
package com.dralatec.traceback.integration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dralatec.traceback.AdListener;
import com.dralatec.traceback.Advertising;
import com.dralatec.traceback.LocalEventConsts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntegrationTest {

	@Test
	public void displayBookkeepingIsDoneBeforeTheHiddenEventName() throws Exception {
		// The tracker starts with no display recorded, so this event is the first shown ad.
		AdEventTracker tracker = new AdEventTracker();
		JSONObject event = new JSONObject().put(LocalEventConsts.EVENT_KEY_AD_HASH, "h1")
				.put(LocalEventConsts.EVENT_KEY_AD_TYPE, Advertising.AdType.INTERSTITIAL.ordinal())
				.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, 1234L);
		try {
			tracker.onAdDisplayed(event);
			fail("the event name is read from an empty table");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		// Displaying records the hash as shown, takes the event's timestamp, 1234, as the display
		// start and puts a zero display count in place for the hash.
		assertTrue(tracker.shownHashes.contains("h1"));
		assertEquals(1234L, tracker.displayStartTime);
		assertEquals(Integer.valueOf(0), tracker.displayCounts.get("h1"));
	}

	private static JSONObject fullScreenAd(long timestamp) throws Exception {
		return new JSONObject().put(LocalEventConsts.EVENT_KEY_AD_HASH, "h1")
				.put(LocalEventConsts.EVENT_KEY_AD_TYPE, Advertising.AdType.INTERSTITIAL.ordinal())
				.put(LocalEventConsts.EVENT_KEY_TIMESTAMP, timestamp);
	}

	@Test
	public void clicksAreCountedUnlessRedirected() throws Exception {
		AdEventTracker tracker = new AdEventTracker();
		// Display start at 1000 ms, so a click at 3000 ms has been on screen for 2000 ms.
		tracker.displayStartTime = 1000L;
		JSONObject click = fullScreenAd(3000L);
		// The third event is marked as a redirect and is left out of the click count, so three
		// clicks on "h1" count as 2.
		for (JSONObject event : new JSONObject[]{click, fullScreenAd(4000L),
				fullScreenAd(5000L).put(LocalEventConsts.EVENT_KEY_IS_REDIRECT, true)}) {
			try {
				new AdEventTracker.AdClickedHandler(tracker).onEvent(event);
				fail("the event name is read from an empty table");
			} catch (ArrayIndexOutOfBoundsException expected) {
			}
		}
		assertEquals(Integer.valueOf(2), tracker.clickCounts.get("h1"));
		// The handler writes the time displayed into the event object itself: 3000 - 1000 = 2000.
		assertEquals(2000L, click.getLong(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED));
	}

	@Test
	public void closeMeasuresTheDisplayAndTellsTheListener() throws Exception {
		AdEventTracker tracker = new AdEventTracker();
		tracker.displayStartTime = 1000L;
		final StringBuilder closed = new StringBuilder();
		// Records the ad type passed to adClosed, to show that closing reaches the listener with
		// the event's type.
		tracker.listener = new AdListener() {
			public void adDisplayed(String integration, Advertising.AdType adType) {
			}

			public void adClosed(String integration, Advertising.AdType adType) {
				closed.append(adType);
			}
		};
		JSONObject close = fullScreenAd(5000L);
		try {
			new AdEventTracker.AdClosedHandler(tracker).onEvent(close);
			fail("the event name is read from an empty table");
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
		// Closing at 5000 ms after a display start of 1000 ms writes 4000 into the event.
		assertEquals(4000L, close.getLong(LocalEventConsts.EVENT_KEY_TIME_DISPLAYED));
		assertEquals("INTERSTITIAL", closed.toString());
	}

	@Test
	public void settingsHaveDataOnceATokenIsSet() throws Exception {
		// The constructor reads hidden strings, so the instance is made without it
		java.lang.reflect.Field f = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		f.setAccessible(true);
		// allocateInstance creates the object without running any constructor, so every field
		// keeps its default and token starts as null.
		Settings settings = (Settings) ((sun.misc.Unsafe) f.get(null)).allocateInstance(Settings.class);
		assertFalse(settings.hasData());
		// Setting only the token is enough for hasData to become true.
		settings.token = "t";
		assertTrue(settings.hasData());
	}

	@Test
	public void attributionProviderCallsTheLinkedSdksDirectly() {
		assertTrue(AttributionProvider.getInstance() instanceof AttributionProvider.DefaultProvider);
	}

	@Test
	public void blowfishWithEmptySboxesXorsTheKeySchedule() {
		int[] key = new int[18];
		key[17] = 0x00010002;
		char[] block = {0, 0, 0, 0};
		BlowfishCipher.cryptBlock(block, key);
		// reversed, the last key word is applied in the first round and reaches the right half
		assertArrayEquals(new char[]{0, 0, 1, 2}, block);
	}

	@Test
	public void teaAndPermuterTransformInPlace() {
		char[] data = {'a', 'b'};
		TeaDecipher.decrypt(data, '1', '2', '3', '4');
		assertTrue(data[0] != 'a' || data[1] != 'b');
		// With seed 2, the shuffle turns "abcde" into "bcdea", and the returned array is checked
		// in place.
		assertArrayEquals(new char[]{'b', 'c', 'd', 'e', 'a'}, CharPermuter.shuffle(2L, "abcde".toCharArray()));
	}

	@Test
	public void bodyOfMissingResponseIsNull() {
		// A null response gives a null body rather than an exception; otherwise the response's
		// body text comes back.
		assertNull(HttpClient.getBody(null));
		assertEquals("ok", HttpClient.getBody(new HttpResponse("ok", 200, "OK")));
	}
}
