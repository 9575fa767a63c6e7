// Stand-in for the push-notification SDK (not served by any registry here): no service, no network.
package unnamed;

import android.content.Context;

public class PushNotifications {
    private static NotificationListener notificationListener;

    public enum InFocusDisplayOption {
        Notification
    }

    public interface NotificationListener {
        void onNotification(NotificationOpenedResult result);
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * The service's side: hands a notification that the user opened to the listener that init()
     * registered.
     */
    public static void notificationOpened(String notificationId, org.json.JSONObject additionalData) {
        NotificationOpenedResult result = new NotificationOpenedResult();
        result.payload.notificationId = notificationId;
        result.payload.additionalData = additionalData;
        if (notificationListener != null) {
            notificationListener.onNotification(result);
        }
    }

    public static class Builder {
        private NotificationListener listener;

        public Builder setNotificationListener(NotificationListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Ignored here, as is the unsubscribe flag below, while the real SDK applies both
         * settings.
         */
        public Builder setInFocusDisplaying(InFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        /**
         * Only stores the listener, while the real init also starts the push service.
         */
        public void init() {
            notificationListener = listener;
        }
    }
}
