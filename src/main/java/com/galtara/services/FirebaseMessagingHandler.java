/*
 * Handles Firebase data messages that hold a "notification" key together with title and body. It
 * logs the receipt and posts a system notification that opens GameActivity with the title and body
 * as extras. It then reports the shown notification. Messages without these keys are ignored, and
 * exceptions are logged rather than thrown.
 */
package com.galtara.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.w;

import com.selvanor.main.GameActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galtara.bubbles.NotificationAnalytics;

import java.util.Map;

import kitchen.bubble.shooter.R;

public class FirebaseMessagingHandler extends FirebaseMessagingService
{


	

	@Override
	public final void onMessageReceived(RemoteMessage message) {
	    
		if(message.getData().size() <= 0)
		    return;
		
		Map<String, String> payload = message.getData();
		
		if(payload.containsKey("notification")) {
			
		    // Exceptions from building or posting the notification are caught, so none leave
		    // onMessageReceived.
		    try {


				if(payload.containsKey("title") && payload.containsKey("body")) {

					
				    Tracker tracker = GoogleAnalytics.getInstance(getApplicationContext()).newTracker("%tracker_id%");
				    tracker.set("&aid", "%tracker_id%");


					// Counted with value 1, with the message title as the event action.
					Analytics.logEvent("Notifications Firebase", payload.get("title"), "received", 1L);


					Intent resultIntent = new Intent(getApplicationContext(), GameActivity.class);
					// The action and the two extras carry the message text to GameActivity.
					resultIntent.setAction("Notification");
					resultIntent.putExtra("notification.title", payload.get("title"));
					resultIntent.putExtra("notification.body", payload.get("body"));
					// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
					// replaces its extras with those of the latest message.
					PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

					w.d notificationBuilder = new w.d(this)
							.a(R.drawable.ic_launcher)
							.a(payload.get("title"))
							.b(payload.get("body"))
							.a();
					notificationBuilder.d = pendingIntent;
					Notification notification = notificationBuilder.b();

					((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(998988922, notification);

					// Notification analytics reads the app info, so the default one is installed
					// when the app has none yet.
					if (AppInfoHolder.getAppInfo() == null) {
						AppInfoHolder.appInfo = new DefaultAppInfo();
					}

					NotificationAnalytics.sendData("show_notification", new NotificationAnalytics.NotificationData(payload.get("title"), payload.get("body")));


			    }

		    }
		    catch(Exception e) {
			
			    com.badlogic.gdx.e.a.b("FirebaseMessagingHandler", e.getMessage());
			    e.printStackTrace();
			
		    }
		    
		}
		
	}
}
