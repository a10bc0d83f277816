/*
 * Receives Firebase messages, shows each one as a system notification and reports it to the
 * listener. onMessageReceived builds a DataPush from the notification payload, then
 * sendNotification puts the data payload as extras on an intent that launches MainActivity, in the
 * form PushManager.InspectionIntentExtra reads when the user taps the notification. The listener
 * is static and set through any instance, so the instance the system creates for a message shares
 * it.
 */
package gestion.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import calvanor.activities.MainActivity;
import calvanor.activities.R;

import java.util.Map;

public class PushService extends FirebaseMessagingService {
    private static final String TAG = "PushService";
    private static PushListener listener;
    public PushService() {

        // Logs at error level on every construction, including the instance PushManager creates
        // for itself.
        Log.e(TAG,"Création d'un service push");
    }

    public void setListener(PushListener listener) {
        this.listener = listener;
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        DataPush dataPush = new DataPush();
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            dataPush.setTitre(remoteMessage.getNotification().getTitle());
            dataPush.setCorps(remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(),remoteMessage.getData());
        }
        else
        {
            sendNotification(getString(R.string.app_name), "",remoteMessage.getData());
        }
        // Data is attached to the DataPush only when a listener exists and the data map is
        // non-empty; otherwise its datas stay unset.
        if (listener!=null) {

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
                dataPush.setDatas( remoteMessage.getData());
            }

            listener.onMessagereceved(dataPush);
        }
    }

    private void sendNotification(String title,String messageBody, Map<String, String>  bundle) {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // ajouter autant d'élément que nécessaire dans le push
        for (String clef : bundle.keySet()) {
            intent.putExtra(clef,bundle.get(clef));
        }

        String messTitle=title;

        // messTitle still equals title here, so a null or empty title falls back to the app name.
        if (messTitle==null || title.isEmpty())
            messTitle=getString(R.string.app_name);

        String messSubText = getString(R.string.app_name);

        NotificationCompat.Builder mBuilder;
        long when = System.currentTimeMillis();

        // The launcher action and category make this intent look like a launcher start of
        // MainActivity.
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // With FLAG_ONE_SHOT the pending intent can be sent only once; FLAG_UPDATE_CURRENT gives it
        // this push's extras when an earlier one is still unused.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0 , intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder = new NotificationCompat.Builder(this)
                .setContentTitle(messTitle)
                .setTicker(messSubText)
                .setWhen(when)
                .setContentText(messageBody)
                .setSubText(null)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        // Permet que la notification s'affiche avec le TEXTE sur plusieurs lignes
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

        mBuilder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE);


        final NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is the fixed constant from PushConstantes, so each new push replaces the previous
        // notification instead of adding another.
        manager.notify(PushConstantes.getIdApplicationPush(), mBuilder.build());

    }

    @Override
    public void onDeletedMessages() {
    }
}
