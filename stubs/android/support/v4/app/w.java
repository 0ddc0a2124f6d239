// Stand-in for the support library's NotificationCompat (shrunk name w) and its Builder (d), in the form
// FirebaseMessagingHandler calls: d(Context), a(int) small icon, a(CharSequence) title, b(CharSequence)
// text, a() auto-cancel, field d the content intent, b() build. Builds a real android.app.Notification,
// on a notification channel it creates (needed from API 26).
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

public class w {

	public static final String CHANNEL_ID = "default";

	public static class d {

		private final Context context;
		private int smallIcon;
		private CharSequence title;
		private CharSequence text;
		private boolean autoCancel;
		public PendingIntent d;

		public d(Context context) {
			this.context = context;
		}

		public d a(int icon) {
			smallIcon = icon;
			return this;
		}

		public d a(CharSequence title) {
			this.title = title;
			return this;
		}

		public d b(CharSequence text) {
			this.text = text;
			return this;
		}

		public d a() {
			autoCancel = true;
			return this;
		}

		public Notification b() {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			return new Notification.Builder(context, CHANNEL_ID)
					.setSmallIcon(smallIcon)
					.setContentTitle(title)
					.setContentText(text)
					.setAutoCancel(autoCancel)
					.setContentIntent(d)
					.build();
		}
	}
}
