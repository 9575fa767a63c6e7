// Stand-in for the push-notification SDK (not served by any registry here): no service, no network.
package unnamed;

import org.json.JSONObject;

/** A notification that the user opened. */
public class NotificationOpenedResult {
    public final Payload payload = new Payload();

    public static class Payload {
        public String notificationId;
        public JSONObject additionalData;
    }
}
