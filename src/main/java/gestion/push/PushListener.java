/*
 * Callbacks for a received push, an opened push notification and a token refresh.
 */
package gestion.push;

public interface PushListener {
    void onMessagereceved(DataPush dataPush);
    void onNotificationOpen( DataPush dataPush);
    void onTokenChanged(String token);
}
