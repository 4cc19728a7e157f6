// Stand-in for android.support.v4.app.NotificationCompat: support-v4 r7 has no setPriority/build,
// and this class shadows r7's, so it holds every Builder method the project calls. It hands on to
// android.app.Notification.Builder, on a default channel on API 26+.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationCompat {
	private static final String CHANNEL_ID = "default";

	public static class Builder {
		private final Notification.Builder builder;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			// Unlike the support library's Builder(Context), which sets no channel, this creates
			// the channel only when it is missing. It uses the name Notifications and default
			// importance, and every notification goes there.
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				if (manager.getNotificationChannel(CHANNEL_ID) == null) {
					manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
							NotificationManager.IMPORTANCE_DEFAULT));
				}
				builder = new Notification.Builder(context, CHANNEL_ID);
			} else {
				builder = new Notification.Builder(context);
			}
		}

		public Builder setTicker(CharSequence text) {
			builder.setTicker(text);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			builder.setLargeIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setContent(RemoteViews views) {
			builder.setContent(views);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setOngoing(boolean ongoing) {
			builder.setOngoing(ongoing);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setSound(Uri sound) {
			builder.setSound(sound);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setVibrate(long[] pattern) {
			builder.setVibrate(pattern);
			return this;
		}

		public Builder setWhen(long when) {
			builder.setWhen(when);
			return this;
		}

		@SuppressWarnings("deprecation")
		public Builder setPriority(int priority) {
			builder.setPriority(priority);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
