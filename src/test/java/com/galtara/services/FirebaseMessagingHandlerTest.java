/*
 * Drives the messaging service with data-only messages and checks what follows. A message carrying
 * notification, title and body posts a notification and reports it to the stats server, while one
 * without a body posts nothing. The service is built through Robolectric so it has a context, and
 * posted notifications are read back through the shadow of the system NotificationManager.
 */
package com.galtara.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.galtara.StatsServer;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingHandlerTest {

	@Test
	public void dataMessagePostsNotificationAndSendsItToStatsServer() throws Exception {
		// Started before the message is handled so the show_notification request has a server to
		// reach; the test later looks it up by its data_type.
		StatsServer.start();
		FirebaseMessagingHandler handler = Robolectric.buildService(FirebaseMessagingHandler.class).create().get();
		Map<String, String> data = new HashMap<>();
		data.put("notification", "1");
		data.put("title", "New levels");
		data.put("body", "Play now");

		handler.onMessageReceived(new RemoteMessage(data));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The handler posts under this fixed id; any other id would leave this lookup null.
		Notification notification = shadowOf(manager).getNotification(998988922);
		assertNotNull(notification);
		assertEquals("New levels", shadowOf(notification).getContentTitle());
		String request = StatsServer.next("data_type=show_notification");
		assertNotNull(request);
		// Spaces in title and body come out as underscores in the query, so New levels becomes
		// New_levels.
		assertTrue(request, request.contains("&title=New_levels&content=Play_now"));
	}

	@Test
	public void dataMessageWithoutBodyPostsNothing() {
		FirebaseMessagingHandler handler = Robolectric.buildService(FirebaseMessagingHandler.class).create().get();
		Map<String, String> data = new HashMap<>();
		data.put("notification", "1");
		data.put("title", "New levels");

		handler.onMessageReceived(new RemoteMessage(data));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Without a body nothing is posted at all, not even a notification with only a title.
		assertEquals(0, shadowOf(manager).size());
	}
}
