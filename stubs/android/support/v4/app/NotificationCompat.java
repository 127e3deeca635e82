// Stand-in for the support library's NotificationCompat: its Builder hands on to
// android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.widget.RemoteViews;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public Builder a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setSound(Uri sound) {
            builder.setSound(sound);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        /** Small icon. */
        public Builder b(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Visibility. */
        public Builder c(int visibility) {
            builder.setVisibility(visibility);
            return this;
        }

        /** Custom content view. */
        public Builder a(RemoteViews contentView) {
            builder.setCustomContentView(contentView);
            return this;
        }

        /** Priority. */
        public Builder a(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Build. */
        public Notification a() {
            return builder.build();
        }
    }
}
