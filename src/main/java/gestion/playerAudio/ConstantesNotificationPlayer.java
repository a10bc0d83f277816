/*
 * Holds the intent actions, drawables and first text used by the player notification, plus one
 * static flag telling whether the notification is shown. The flag is a static field, so every
 * caller in the process reads and writes the same value. getNameNotification and
 * getDefaultAlbumArt read from the context they are given.
 */
package gestion.playerAudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import calvanor.activities.Constantes;
import calvanor.activities.R;

/**
 * Actions, images et textes de la notification du player. Son affichage est éteint au départ, le
 * service l'allume (message 5).
 */
public class ConstantesNotificationPlayer {
    /**
     * A receiver matches these action strings exactly, so changing one means changing every place
     * that sends it or filters on it.
     */
    public static final String MAIN_ACTION = "gestion.playerAudio.action.MAIN";
    public static final String PLAY_PAUSE_ACTION = "gestion.playerAudio.action.PLAY_PAUSE";
    public static final String OPEN_APPLICATION = "gestion.playerAudio.action.OPEN_APPLICATION";

    public static final int NOTIFICATION_IMAGE_BTN_PLAY = R.drawable.play_mobile;
    public static final int NOTIFICATION_IMAGE_BTN_PAUSE = R.drawable.pause_mobile;
    public static final int NOTIFICATION_IMAGE_PRESENTAION_NOTIFICATION = R.mipmap.ic_launcher;
    public static final String NOTIFICATION_FIRST_TEXT = "En direct";

    private static boolean showNotification = false;

    public static boolean isShowNotification() {
        return showNotification;
    }

    public static void setShowNotification(boolean show) {
        showNotification = show;
    }

    public static String getNameNotification(Context context) {
        return Constantes.getNameApplication(context, "");
    }

    // Pochette par défaut : l'icône de l'application
    public static Bitmap getDefaultAlbumArt(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }
}
