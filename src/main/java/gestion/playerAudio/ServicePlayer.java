/*
 * Runs an ExoPlayer audio stream inside an Android service that bound clients drive through a
 * Messenger and that a foreground notification drives through start intents. Client messages carry
 * a URL, option flags or a play/pause/stop action code. The first URL builds the player, wraps the
 * URL in an extractor source, prepares it and may start playback. Player callbacks become integer
 * state codes held in the shared ConstantesService, sent to every registered client and mirrored
 * in the notification. Stop releases and clears the player, so play and pause do nothing until a
 * later URL rebuilds it through ExoPlayer_Init.
 */
package gestion.playerAudio;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import calvanor.activities.R;

/**
 * One ConstantesService instance, made in onCreate, holds the player, its factories, the current
 * URL, the state code and the client list, while the running flag behind isRunning is static on
 * ConstantesService.
 */
public class ServicePlayer extends Service {
    private static String TAG = "ServicePlayer";
    private ConstantesService constantesService;
    // Errors since the player was last ready.
    private int nbErreursDeSuite = 0;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bound client gets the binder of the same Messenger, so all client calls arrive as
        // Messages processed one at a time by IncomingHandler.
        return mMessenger.getBinder();
    }

    /**
     * Built at field initialisation with no Looper argument, so it handles messages on the looper
     * of the thread that constructs the service.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // action demandee au player (int)
                    RedirectionDataInt(msg);
                    break;
                case 1: // enregistrement d'un client
                    // The new client gets the stored state code at once, so its display starts in
                    // sync without waiting for the next player event.
                    constantesService.mClients.add(msg.replyTo);
                    sendMessageToUI(constantesService.getEtatPlayer());
                    break;
                case 2: // desenregistrement d'un client
                    // The player is stopped and released before the client is removed, so one
                    // client leaving ends playback for every other client too.
                    ExoPlayer_Stop();
                    constantesService.mClients.remove(msg.replyTo);
                    break;
                case 4: // url (string)
                    RedirectionDataString(msg.getData());
                    break;
                case 5: // options (boolean)
                    RedirectionDataBoolean(msg.getData());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        constantesService=new ConstantesService();
        // The running flag is static, so isRunning can be queried without a service instance.
        ConstantesService.setRunning(true);
        AfficherLog(TAG, "Service Started. isRunning " + ConstantesService.getRunning());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConstantesService.setRunning(false);
        // After ExoPlayer_Stop the player reference is null, so this release is skipped and the
        // player is not released twice.
        if (constantesService.getPlayer() != null)
            constantesService.getPlayer().release();
        AfficherLog(TAG, "Service Stopped. isRunning " + ConstantesService.getRunning());
    }

    public static boolean isRunning() {
        return ConstantesService.getRunning();
    }

    /**
     * Affiche les messages de debug pour la gestion dumplayer
     *
     * @param tag    tag du log
     * @param Chaine message a afficher
     */
    private void AfficherLog(String tag, String Chaine) {
        Log.i(tag, Chaine);
    }


    final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Each state code goes out in arg1 of a message whose what is 3, the same what value clients
     * use for incoming action requests.
     */
    private void sendMessageToUI(int Valeur) {
        for (int i = constantesService.mClients.size() - 1; i >= 0; i--) {
            try {
                constantesService.mClients.get(i).send(Message.obtain(null, 3, Valeur, 0));

            } catch (RemoteException e) {
                // The client is dead. Remove it from the list;
                // we are going through the list from back to front
                // so this is safe to do inside the loop.
                constantesService.mClients.remove(i);
            }
        }
    }

    /**
     * Sends a what=4 message whose bundle holds the single key/value pair given.
     */
    private void sendMessageToUI(String NomParametre, String ValeurParametre) {
        for (int i = constantesService.mClients.size() - 1; i >= 0; i--) {
            try {
                //Send data as a String
                Bundle b = new Bundle();
                b.putString(NomParametre, ValeurParametre);
                Message msg = Message.obtain(null, 4);
                msg.setData(b);
                constantesService.mClients.get(i).send(msg);
            } catch (RemoteException e) {
                // The client is dead. Remove it from the list;
                // we are going through the list from back to front
                // so this is safe to do inside the loop.
                constantesService.mClients.remove(i);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AfficherLog(TAG, "Received start id " + startId + ": " + intent);
        // Any exception from GestionStartCommande, including a null intent or action on a sticky
        // restart, is logged so START_STICKY is still returned.
        try {
            GestionStartCommande(intent, flags, startId);
        } catch (Exception ex) {
            //TODO ajouter la gestion d'erreur
            Log.e(TAG, "Commande non traitée : " + intent, ex);
        }

        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    private void GestionStartCommande(Intent intent, int flags, int startId) {
        // START_SERVICE shows the notification for the current state, the other three actions come
        // from the notification's own buttons, and an unknown action is ignored.
        if (intent.getAction().equals(ConstantesService.START_SERVICE)) {
            GestionNotification();
        } else if (intent.getAction().equals(
                ConstantesNotificationPlayer.PLAY_PAUSE_ACTION)) {
            GestionCliqueNotification();
        } else if (intent.getAction().equals(
                ConstantesNotificationPlayer.OPEN_APPLICATION)) {
            // Code 8 is sent to the clients without being stored as the player state, and then the
            // notification shade is collapsed.
            sendMessageToUI(8);
            HideCentreNotification();
        } else if (intent.getAction().equals(ConstantesService.STOP_SERVICE)) {
            // Order matters: stopping reports code 3, the close event then stores code 6, and
            // finally the foreground notification is removed.
            ExoPlayer_Stop();
            ExoPlayer_Event_CloseApplication();
            stopForeground(true);
        }
    }

    /**
     * Maps the stored state to the button: 1 shows the pause image, 2 and 7 show the play image,
     * and any other code shows the loading spinner. For example, after a buffering callback stores
     * 4, the notification shows the spinner.
     */
    private void GestionNotification() {
        if (constantesService.getEtatPlayer() == 1) { //TODO PAUSE
            showNotification(
                    ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PAUSE, true);
        } else if (constantesService.getEtatPlayer() == 2) { //TODO PLAY
            showNotification(
                    ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PLAY, true);
        } else if (constantesService.getEtatPlayer() == 7) {
            showNotification(
                    ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PLAY, true);
        } else {
            showNotification(
                    ConstantesNotificationPlayer.NOTIFICATION_IMAGE_BTN_PLAY, false);
        }
    }

    private void GestionCliqueNotification() {
        // The toggle reads the cached state code, not the player. State 1 pauses, and any other
        // code, such as 7 right after loading, calls play.
        if (isPlayerPlay()) {
            ExoPlayer_Pause();
        } else {
            ExoPlayer_Play();
        }

    }

    /**
     * Cache le bandeau centrale
     */
    private void HideCentreNotification() {
        // The system close-dialogs broadcast collapses the expanded notification shade.
        Intent closeIntent = new Intent(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        this.sendBroadcast(closeIntent);
    }

    /**
     * @param PlayPause image du bouton play/pause
     * @param Wait      true pour afficher le bouton, false pour afficher le chargement
     */
    private void showNotification(int PlayPause, boolean Wait) {
        // The whole method is skipped unless the notification option is on, and
        // RedirectionDataBoolean can only turn it on.
        if (ConstantesNotificationPlayer.isShowNotification()) {
            RemoteViews views = new RemoteViews(getPackageName(),
                    R.layout.notification_status_bar);
            RemoteViews bigViews = new RemoteViews(getPackageName(),
                    R.layout.notification_status_bar_expanded);

            // showing default album image
            views.setViewVisibility(R.id.status_bar_icon, View.VISIBLE);
            // The compact layout shows the icon and hides the album art, while the expanded layout
            // gets the album art bitmap.
            views.setViewVisibility(R.id.status_bar_album_art, View.GONE);
            views.setImageViewBitmap(R.id.status_bar_icon,
                    ConstantesNotificationPlayer.getDefaultAlbumArt(this));

            bigViews.setImageViewBitmap(R.id.status_bar_album_art,
                    ConstantesNotificationPlayer.getDefaultAlbumArt(this));
            Intent notificationIntent = new Intent(this, ServicePlayer.class); //TODO NOTIFICATION
            notificationIntent.setAction(ConstantesNotificationPlayer.MAIN_ACTION);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Every PendingIntent here uses request code 0, so they are told apart only by their
            // action strings.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            Intent playIntent = new Intent(this, ServicePlayer.class);
            playIntent.setAction(ConstantesNotificationPlayer.PLAY_PAUSE_ACTION);
            PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                    playIntent, 0);

            Intent closeIntent = new Intent(this, ServicePlayer.class);
            closeIntent.setAction(ConstantesService.STOP_SERVICE);
            PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                    closeIntent, 0);

            Intent openIntent = new Intent(this, ServicePlayer.class);
            openIntent.setAction(ConstantesNotificationPlayer.OPEN_APPLICATION);
            PendingIntent pOpenIntent = PendingIntent.getService(this, 0,
                    openIntent, 0);

            // The same three PendingIntents are wired into both layouts, so the compact and
            // expanded views behave alike.
            views.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);

            views.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
            bigViews.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

            views.setOnClickPendingIntent(R.id.notification, pOpenIntent);
            bigViews.setOnClickPendingIntent(R.id.notification, pOpenIntent);

            // Gestion etat : chargement ou Play/Pause
            if (Wait) {
                // affichage du play/pause
                views.setViewVisibility(R.id.progressBar_waiting, View.GONE);
                bigViews.setViewVisibility(R.id.progressBar_waiting, View.GONE);

                // Show the play / Pause button
                views.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
                bigViews.setViewVisibility(R.id.status_bar_play, View.VISIBLE);

                views.setImageViewResource(R.id.status_bar_play, PlayPause);
                bigViews.setImageViewResource(R.id.status_bar_play, PlayPause);
            } else {
                // affichage du Wait
                // Show the wait part
                views.setViewVisibility(R.id.progressBar_waiting, View.VISIBLE);
                bigViews.setViewVisibility(R.id.progressBar_waiting, View.VISIBLE);

                // Hide the play / Pause button
                views.setViewVisibility(R.id.status_bar_play, View.GONE);
                bigViews.setViewVisibility(R.id.status_bar_play, View.GONE);

                views.setImageViewResource(R.id.status_bar_play, PlayPause);
                bigViews.setImageViewResource(R.id.status_bar_play, PlayPause);
            }

            // Affichage Texte Notification
            views.setTextViewText(R.id.status_bar_track_name, ConstantesNotificationPlayer.NOTIFICATION_FIRST_TEXT);
            bigViews.setTextViewText(R.id.status_bar_track_name, ConstantesNotificationPlayer.NOTIFICATION_FIRST_TEXT);

            views.setTextViewText(R.id.status_bar_artist_name, ConstantesNotificationPlayer.getNameNotification(getApplicationContext()));
            bigViews.setTextViewText(R.id.status_bar_artist_name, ConstantesNotificationPlayer.getNameNotification(getApplicationContext()));


            // The builder only supplies the small icon. The views, flags, icon and content intent
            // are then set directly on the legacy fields, and the flags assignment replaces any
            // flags the builder set.
            constantesService.status = new Notification.Builder(this)
                    .setSmallIcon(ConstantesNotificationPlayer.NOTIFICATION_IMAGE_PRESENTAION_NOTIFICATION).build();
            constantesService.status.contentView = views;
            constantesService.status.bigContentView = bigViews;
            constantesService.status.flags = Notification.FLAG_ONGOING_EVENT;
            constantesService.status.icon = R.mipmap.ic_launcher;
            constantesService.status.contentIntent = pendingIntent;
            // Reusing id 101 on each call replaces the current notification in place, so each
            // state change refreshes it rather than stacking a new one.
            startForeground(101,
                    constantesService.status);
        }
    }

    private void RedirectionDataString(Bundle data) {
        // The URL is read under "New_Or_Change_Url", and a missing or empty value leaves the
        // player untouched.
        String NewOrChangeUrl = data.getString("New_Or_Change_Url");
        AfficherLog(TAG, "Service Data recu STRING : " + NewOrChangeUrl);
        if (NewOrChangeUrl != null && !NewOrChangeUrl.isEmpty()) {
            Log.i(TAG, "RedirectionData Change Uri");
            ExoPlayer_setUrl(NewOrChangeUrl);
        }
    }

    private void RedirectionDataBoolean(Bundle data) {
        // getBoolean yields false for an absent key. False values never clear a flag, so this
        // message can switch options on but never off.
        boolean activationNotification = data.getBoolean("Activation_Notification_Musics");
        AfficherLog(TAG, "Service Data recu activationNotification BOOLEAN : " + activationNotification);
        if (activationNotification)
            ConstantesNotificationPlayer.setShowNotification(true);

        boolean activationPlayMusicAutomatique = data.getBoolean("Lecture_Automatique_Musics");
        AfficherLog(TAG, "Service Data recu BOOLEAN activationPlayMusicAutomatique : " + activationPlayMusicAutomatique);
        if (activationPlayMusicAutomatique)
            EtatMonPlayer.setPlayAutomatiqueMusic(true);
    }

    private void RedirectionDataInt(Message msg) {
        if (msg != null) {
            // The action code travels in arg1 and is dispatched by GestionActionPlayer.
            int Action = msg.arg1;
            AfficherLog(TAG, "Service Data recu INT : " + Action);
            GestionActionPlayer(Action);
        }
    }

    /********************************
     * Fonction de gestion du player
     *****************************/

    private void ExoPlayer_setUrl(String Urladdess) {
        AfficherLog(TAG, "ExoPlayer_setUrl " + Urladdess);
        // Same URL as before: ignored. New URL: reloaded, and playback resumes only if the player
        // was playing. The first URL builds the player, and later URLs reuse it; once the player
        // is stopped and released, the next URL builds a new one.
        if (constantesService.getUrlOrigine() != null && constantesService.getPlayer() != null) {
            if (!(constantesService.getUrlOrigine().equals(Urladdess))) {
                constantesService.setUrlOrigine(Urladdess);
                // ExoPlayer_AddChangeUrl returns true only when playWhenReady was set before the
                // reload.
                if (ExoPlayer_AddChangeUrl()) {
                    ExoPlayer_Play();
                }
            }
        } else {
            constantesService.setUrlOrigine(Urladdess);
            ExoPlayer_Init();
            ExoPlayer_AddChangeUrl();
        }
    }

    /**
     * One bandwidth meter feeds both the adaptive track selection and the data source factory. The
     * player is created before the listener is attached, and the released flag is cleared last.
     */
    private void ExoPlayer_Init() {
        AfficherLog(TAG, "ExoPlayer_Init");
        constantesService.setMainHandler(new Handler());
        constantesService.setBandwidthMeterA(new DefaultBandwidthMeter());
        constantesService.setVideoTrackSelectionFactory(new AdaptiveVideoTrackSelection
                .Factory(constantesService.getBandwidthMeterA()));

        constantesService.setTrackSelector(new DefaultTrackSelector(constantesService.getVideoTrackSelectionFactory()));

        constantesService.setLoadControl(new DefaultLoadControl());

        constantesService.setPlayer(ExoPlayerFactory.newSimpleInstance(this, constantesService.getTrackSelector(),
                constantesService.getLoadControl()));
        constantesService.setDataSourceFactory(new DefaultDataSourceFactory(this, Util.getUserAgent(this,
                Util.getUserAgent(this, TAG)), constantesService.getBandwidthMeterA()));
        constantesService.setExtractorsFactory(new DefaultExtractorsFactory());
        ExoPlayer_AddEvent();

        // ExoPlayer_Play, Pause and Stop check this flag, so it must be cleared only once the new
        // player is in place.
        constantesService.setPlayerRelease(false);
    }

    private void ExoPlayer_AddEvent() {
        if (constantesService.getPlayer() != null) {
            constantesService.getPlayer().addListener(new ExoPlayer.EventListener() {

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest) {
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                }

                @Override
                public void onLoadingChanged(boolean isLoading) {
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // Only READY reports play (1) or pause (2), chosen by playWhenReady. Idle,
                    // buffering and ended all map to the waiting code 4.
                    if (playbackState == ExoPlayer.STATE_READY) {
                        // Ready
                        nbErreursDeSuite = 0;
                        if (!(playWhenReady)) {
                            ExoPlayer_Event_PausePlayer();
                        } else {
                            ExoPlayer_Event_PlayPlayer();
                        }
                    } else {
                        ExoPlayer_Event_WaitingPlayer();
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException e) {
                    // After reporting the error, the same source is prepared again and set to play
                    // at once, until the fourth error in a row (monPlayer's "Erreur détectée").
                    ExoPlayer_Event_ErrorPlayer();
                    // With the pre-increment, errors one to three each trigger a restart, while
                    // the fourth and any later errors only report code 5, until a READY callback
                    // sets the count back to 0.
                    if (++nbErreursDeSuite < 4)
                        RestartPlayer();
                }

                @Override
                public void onPositionDiscontinuity() {
                }
            });
        }

    }


    /**
     * Rebuilds the media source from the stored URL and prepares the player with it. It returns
     * whether playWhenReady was true just before the source was replaced, stopping the player in
     * that case first.
     */
    private boolean ExoPlayer_AddChangeUrl() {
        boolean Reponse = false;
        // With a null or empty URL nothing is loaded, no event is sent and false is returned.
        if (constantesService.getUrlOrigine() != null && !constantesService.getUrlOrigine().equals("")) {
            Uri fluxUri = Uri.parse(constantesService.getUrlOrigine());

            if (constantesService.getPlayer() != null) {
                if (constantesService.getPlayer().getPlayWhenReady()) {
                    // ACTUELLUMENT EN TRAIN DE JOUER
                    Reponse = true;
                    constantesService.getPlayer().stop();
                }

                // The source is kept in ConstantesService because RestartPlayer prepares the
                // player again from this same object.
                constantesService.setSoundSource(new ExtractorMediaSource(fluxUri, constantesService.getDataSourceFactory(),
                        constantesService.getExtractorsFactory(), null, null));

                // Prepare the player with the source.
                constantesService.getPlayer().prepare(constantesService.getSoundSource());
            }

            // Loading code 7 is reported even when no player exists. Auto-play, when enabled, then
            // goes through ExoPlayer_Play, which returns early without a player.
            ExoPlayer_Event_PlayerCharger();
            if (EtatMonPlayer.isPlayAutomatiqueMusic())
                ExoPlayer_Play();
        }
        return Reponse;

    }

    /**
     * Fonction de reinitialisation du player
     */
    private void RestartPlayer() {
        // Play and error recovery both pass through here. The stored source is prepared again and
        // playWhenReady is set, so resuming re-prepares the stream instead of only flipping
        // playWhenReady.
        if (constantesService.getPlayer() != null) {
            if (!constantesService.isPlayerRelease()) {
                if (constantesService.getPlayer().getPlayWhenReady()) {
                    // ACTUELLUMENT EN TRAIN DE JOUER
                    constantesService.getPlayer().stop();
                }

                // Prepare the player with the source.
                constantesService.getPlayer().prepare(constantesService.getSoundSource());
                constantesService.getPlayer().setPlayWhenReady(true);
            }
        }
    }

    private boolean isPlayerPlay() {
        // Playing means the cached state code is 1, as last stored by ExoPlayer_Event_PlayPlayer.
        return (constantesService.getEtatPlayer() == 1);
    }

    /**
     * Fonction de gestion des actions demandees
     *
     * @param action 1 play, 2 pause, 3 stop
     */
    private void GestionActionPlayer(int action) {
        // Codes other than 1, 2 and 3 are ignored.
        switch (action) {
            case 1:
                ExoPlayer_Play();
                break;
            case 2:
                ExoPlayer_Pause();
                break;
            case 3:
                ExoPlayer_Stop();
                break;
        }
    }


    private void ExoPlayer_Play() {
        if (constantesService.getPlayer() != null) {
            if (!constantesService.isPlayerRelease()) {
                // RestartPlayer repeats these null and release checks, so calling it directly
                // would behave the same.
                RestartPlayer();
            }
        }
    }

    private void ExoPlayer_Pause() {
        if (constantesService.getPlayer() != null) {
            if (!constantesService.isPlayerRelease()) {
                // Pause only clears playWhenReady. The player then calls back with READY and
                // playWhenReady false, and that callback reports code 2.
                constantesService.getPlayer().setPlayWhenReady(false);
            }
        }
    }

    /**
     * Stop releases the player, nulls the reference and marks it released, so the next URL takes
     * the init branch of ExoPlayer_setUrl. The stop event is sent only if a player existed.
     */
    private void ExoPlayer_Stop() {
        if (constantesService.getPlayer() != null) {
            if (!constantesService.isPlayerRelease()) {
                if (constantesService.getPlayer().getPlayWhenReady()) {
                    // ACTUELLUMENT EN TRAIN DE JOUER
                    constantesService.getPlayer().stop();
                }
                constantesService.getPlayer().release();
                constantesService.setPlayer(null);
                constantesService.setPlayerRelease(true);
            }
            ExoPlayer_Event_StopPlayer();
        }
    }


    private void ExoPlayer_Event_PlayPlayer() {
// EVENEMENT RETOURNER PAR LE PLAYER
        if (constantesService.getEtatPlayer() != 1) {
            sendMessageToUI(1);
            constantesService.setEtatPlayer(1);
            GestionNotification();
        }
    }

    /**
     * Stores and reports code 2, which GestionNotification shows as the play image.
     */
    private void ExoPlayer_Event_PausePlayer() {
        // EVENEMENT RETOURNER PAR LE PLAYER
        if (constantesService.getEtatPlayer() != 2) {
            sendMessageToUI(2);
            constantesService.setEtatPlayer(2);
            GestionNotification();
        }
    }

    /**
     * Code 3 falls into the spinner branch of GestionNotification.
     */
    private void ExoPlayer_Event_StopPlayer() {
// EVENEMENT RETOURNER PAR LE PLAYER
        if (constantesService.getEtatPlayer() != 3) {
            sendMessageToUI(3);
            constantesService.setEtatPlayer(3);
            GestionNotification();
        }
    }

    /**
     * Code 5 is reported before any restart, and the next READY callback replaces it with 1 or 2.
     */
    private void ExoPlayer_Event_ErrorPlayer() {
// EVENEMENT RETOURNER PAR LE PLAYER
        if (constantesService.getEtatPlayer() != 5) {
            sendMessageToUI(5);
            constantesService.setEtatPlayer(5);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_WaitingPlayer() {
// EVENEMENT RETOURNER PAR LE PLAYER
        AfficherLog(TAG, "ETAT MEDIA PLAYER PAUSE : " + constantesService.getEtatPlayer());
        // Code 4 is reported for every non-ready player state, not only pause, despite the log
        // text.
        if (constantesService.getEtatPlayer() != 4) {
            sendMessageToUI(4);
            constantesService.setEtatPlayer(4);
            AfficherLog(TAG, "ETAT MEDIA PLAYER PAUSE OK: " + constantesService.getEtatPlayer());
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_PlayerCharger() {
        // Code 7 marks a freshly prepared source, and GestionNotification shows the play image for
        // it.
        if (constantesService.getEtatPlayer() != 7) {
            sendMessageToUI(7);
            constantesService.setEtatPlayer(7);
            GestionNotification();
        }
    }

    private void ExoPlayer_Event_CloseApplication() {
        // Unlike the other events, close sends and stores code 6 unconditionally and does not
        // refresh the notification, since stopForeground removes it right after.
        sendMessageToUI(6);
        constantesService.setEtatPlayer(6);
    }


}
