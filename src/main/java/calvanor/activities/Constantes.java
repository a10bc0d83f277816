/*
 * Holds app-wide constants: ids for waiting, alarm and audio/video reading, default HD and SD
 * stream URLs, drawable ids for play and pause images in mobile and tablet sizes, and a helper
 * that builds a name from the app_name string resource.
 */
package calvanor.activities;

import android.content.Context;

public class Constantes {

    public static final int ID_ATTENTE_SHOW_PUSH = 1;
    public static final int ID_ATTENTE_ATTENTE_ALARM_MISE_EN_VEILLE = 2;
    public static final int ID_LECTURE_AUDIO_VIDEO= 3;
    /**
     * The stream URLs and image ids are not final, so other code may reassign them at run time.
     */
    public static String STREAM_HD_DEFAUT = "http://stream1.radio-host.example:8000/station_stream";
    public static String STREAM_SD_DEFAUT ="http://stream1.radio-host.example:8000/station_stream";

    /** ID IMAGES*/
    public static int imagePlayer_PlayMobile = R.drawable.play_mobile;
    public static int imagePlayer_PlayTablette = R.drawable.play_tablette;
    public static int imagePlayer_PauseMobile = R.drawable.pause_mobile;
    public static int imagePlayer_PauseTablette = R.drawable.pause_tablette;

    public static int imagePlayer_PlayMobile_Menu_Droit = R.drawable.play_mobile;
    public static int imagePlayer_PauseMobile_Menu_Droit = R.drawable.pause_mobile;

    public static final int SITEWEB_EXTERNE = 1;

    /**
     * Puts name_before in front of the app_name resource: with "Ma " and an app_name of "Radio"
     * the result is "Ma Radio". A null name_before gives the prefix "null", by Java string
     * concatenation.
     */
    public static  String getNameApplication(Context context, String name_before)
    {
        return  name_before+ context.getResources().getString(R.string.app_name);
    }
}
