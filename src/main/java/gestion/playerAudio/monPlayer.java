/*
 * Wraps a player service behind a Messenger link. create starts the service when it is not running
 * and binds to it, and the public controls and settings become messages that reach the service
 * only while bound and connected. Settings and stream URLs are kept in fields so that the
 * connection callback can replay them once the service is reached. State codes sent back through
 * the handler update the current and previous state and become listener callbacks, with a counter
 * that raises a recurring-error event. Network changes, phone calls and URL checks from the
 * managers set up in the constructor re-enter these paths: a network change re-sends the saved
 * URLs, and a call pauses playback and later resumes it.
 */
package gestion.playerAudio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import gestion.analyseUrl.AnalyseFlux;
import gestion.analyseUrl.interfaceAnalyseUrl;
import gestion.appelTelephonique.AppelTelephoniqueListener;
import gestion.appelTelephonique.AppelTelephoniqueManager;
import gestion.connexionInternet.ConnexionListener;
import gestion.connexionInternet.ConnexionManager;
import gestion.connexionInternet.EtatsConnexionInternet;

import java.util.ArrayList;

public class monPlayer implements ConnexionListener, AppelTelephoniqueListener,
        interfaceAnalyseUrl {

    private static final String TAG = "monPlayer";
    interfaceMonPlayer listenerMonPlayer;
    Activity activity;
    Context context;
    /**
     * Set as soon as bindService is requested, before the connection callback, and cleared on
     * unbind; every send needs both this flag and a non-null mService.
     */
    boolean mIsBound;
    private String saveUrlHd = null;
    private String saveUrlSd = null;
    /**
     * Counts error states received since the last played, paused, stopped, connected or
     * disconnected event; reaching 4 raises the recurring-error event and resets it.
     */
    private int ERREUR_RECURRENTE = 0;
    private boolean saveActivationNotification = false;
    private boolean saveActionPlayMusiqueAutomatique = false;
    /**
     * Latest state code from the service and the one before it; setEtatPlayer shifts them only
     * when the code actually changes.
     */
    private int saveEtatLecture = 0;
    private int saveEtatLecturePrecedent = 0;
    /**
     * Set in onServiceConnected and cleared on disconnect; while it is null every outgoing message
     * is dropped.
     */
    Messenger mService = null;
    /**
     * Sent as replyTo on every outgoing message so the service can address its answers to
     * IncomingHandler.
     */
    final Messenger mMessenger = new Messenger(new IncomingHandler());
    private ConnexionManager connexionIternet;
    private AppelTelephoniqueManager appelTelephonique;
    AnalyseFlux analyseFlux;
    private ArrayList<String> urlVerifier = new ArrayList<String>();
    /**
     * State saved when a call starts, checked when the call ends to decide whether to resume.
     */
    private int etatPlayerTelephone = 0;

    /**
     * Registers this object as listener of the connection manager, the shared call manager
     * instance and the URL analyser, whose callbacks then arrive in onConnexionChanged,
     * EventAppelTelephonique, changeOrNewUrl and ConnexionInternetUrlsNonValide.
     */
    public monPlayer(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
        this.connexionIternet = new ConnexionManager(activity, context);
        this.connexionIternet.setListener(this);
        this.appelTelephonique = AppelTelephoniqueManager.getInstance();
        this.appelTelephonique.setListener(this);
        this.analyseFlux = new AnalyseFlux();
        this.analyseFlux.setListener(this);
    }

    public int getNbErreurRecurrente() {
        return ERREUR_RECURRENTE;
    }

    public void addErreurRecurrente() {
        ERREUR_RECURRENTE = ERREUR_RECURRENTE + 1;
    }

    public void resetErreurRecurrente() {
        ERREUR_RECURRENTE = 0;
    }

    public void setListener(interfaceMonPlayer listenerMonPlayer) {
        this.listenerMonPlayer = listenerMonPlayer;
    }

    /**
     * Must run before the controls can reach the service: without the binding made here, mService
     * stays null and every send is dropped.
     */
    public void create() {
        AfficherLog(TAG, "create mon Player");
        // If the service is already running, it is not started again, but this instance still
        // binds to it.
        if (!ServicePlayer.isRunning()) {
            AfficherLog(TAG, "create service");
            Intent intent = new Intent(this.context, ServicePlayer.class);
            intent.setAction(ConstantesService.START_SERVICE);
            this.context.startService(intent);
        } else {
            AfficherLog(TAG, "no create service");
        }
        doBindService();
    }

    // HD flux only on a valid Wi-Fi or mobile connection, SD flux otherwise
    private String GestionConnexionInternet(String urlHD, String urlSD) {
        AfficherLog(TAG, "GestionConnexionInternet analyse url " + urlHD + " - " + urlSD);
        // The code reads index 0 as the connection type and index 1 as its state, so the array
        // needs at least two entries.
        EtatsConnexionInternet[] connexion = connexionIternet.getConnexionInternet();
        AfficherLog(TAG, "GestionConnexionInternet analyse " + connexion[0] + " - " + connexion[1]);
        String fluxSelect = null;
        // An unknown connection type warns the listener and still falls back to urlSD.
        if (connexion[0] == EtatsConnexionInternet.TYPE_CONNEXION_INCONNU) {
            ConnexionInternetNonActive();
            fluxSelect = urlSD;
        } else if (connexion[1] == EtatsConnexionInternet.ETAT_CONNEXION_VALIDE_WIFI || connexion[1] == EtatsConnexionInternet.ETAT_CONNEXION_VALIDE_DONNEES_MOBILE) {
            fluxSelect = urlHD;
        } else {
            fluxSelect = urlSD;
        }
        AfficherLog(TAG, "GestionConnexionInternet select flux url " + fluxSelect);
        return fluxSelect;
    }

    /**
     * Re-selects the stream for the new network by re-running changeOrNewUrl with the saved pair,
     * which also re-tests both URLs; with nothing saved, both values passed are null.
     */
    @Override
    public void onConnexionChanged() {
        changeOrNewUrl(saveUrlHd, saveUrlSd);
    }

    private void ConnexionInternetNonActive() {
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.ConnexionInternetNonActive();
        }
    }

    /**
     * Called back by the URL analyser when the URLs fail its check; it is only relayed to the
     * listener.
     */
    @Override
    public void ConnexionInternetUrlsNonValide() {
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.ConnexionInternetUrlNonValide();
        }
    }

    /**
     * Example: starting from 0 and 0, setting 1, then 1, then 2 leaves current 2 and previous 1,
     * because the repeated 1 changes nothing.
     */
    private void setEtatPlayer(int etat) {
        if (saveEtatLecture != etat) {
            saveEtatLecturePrecedent = saveEtatLecture;
            saveEtatLecture = etat;
        }
    }

    private int getEtatPlayer() {
        return saveEtatLecture;
    }

    private int getEtatPrecedentPlayer() {
        return saveEtatLecturePrecedent;
    }

    /**
     * Every change of saved URLs triggers a new check of both URLs by the analyser.
     */
    private void setSaveUrl(String urlHd, String urlSd) {
        this.saveUrlHd = urlHd;
        this.saveUrlSd = urlSd;
        analyseFlux.ConnexionInternet_TestUrl(urlHd, urlSd);
    }

    public String getSaveUrlHd() {
        return this.saveUrlHd;
    }

    public String getSaveUrlSd() {
        return this.saveUrlSd;
    }

    /**
     * True when at least one of the two URLs is set; false only when both are null.
     */
    private boolean isSaveUrl() {
        boolean result = false;
        if (this.saveUrlHd != null && this.saveUrlSd != null) {
            result = true;
        } else if (this.saveUrlHd != null && this.saveUrlSd == null) {
            result = true;
        } else if (this.saveUrlHd == null && this.saveUrlSd != null) {
            result = true;
        }
        return result;
    }

    /**
     * Replays the saved URLs after the service connects, so URLs chosen before the binding
     * completed are sent then.
     */
    private void getAttenteLecture() {
        if (isSaveUrl()) {
            changeOrNewUrl(saveUrlHd, saveUrlSd);
        }
    }

    /**
     * The flag is stored first, even when the service is not running, so onServiceConnected can
     * replay it later.
     */
    public void setPlayMusicsAutomatique(boolean actionPlayMusiqueAutomatique) {
        setSavePlayMusicLancementAutomatique(actionPlayMusiqueAutomatique);
        if (ServicePlayer.isRunning()) {
            AfficherLog(TAG, "PlayMusicLancementAutomatique monPlayer ");
            sendMessageToService("Lecture_Automatique_Musics", actionPlayMusiqueAutomatique);
        } else {
            AfficherLog(TAG, "PlayMusicLancementAutomatique Service n'est pas à l'écoute ");
        }
    }

    private void setSavePlayMusicLancementAutomatique(boolean actionPlayMusiqueAutomatique) {
        saveActionPlayMusiqueAutomatique = actionPlayMusiqueAutomatique;
    }

    private boolean isPlayMusicLancementAutomatique() {
        return saveActionPlayMusiqueAutomatique;
    }

    /**
     * Replays only a true flag; a false setting made before the connection is not sent again.
     */
    private void getPlayMusicLancementAutomatique() {
        if (isPlayMusicLancementAutomatique()) {
            setPlayMusicsAutomatique(saveActionPlayMusiqueAutomatique);
        }
    }

    public void showNotificationMusic(boolean activationNotification) {
        setSaveActivationNotification(activationNotification);
        if (ServicePlayer.isRunning()) {
            AfficherLog(TAG, "showNotificationMusic monPlayer ");
            sendMessageToService("Activation_Notification_Musics", activationNotification);
        } else {
            AfficherLog(TAG, "showNotificationMusic Service n'est pas à l'écoute ");
        }
    }

    private void setSaveActivationNotification(boolean activationNotification) {
        saveActivationNotification = activationNotification;
    }

    private boolean isActivationNotificationChange() {
        return saveActivationNotification;
    }

    /**
     * Like the auto-play flag, only a true notification setting is replayed on connection.
     */
    private void getActivationNotification() {
        if (isActivationNotificationChange()) {
            showNotificationMusic(saveActivationNotification);
        }
    }

    /**
     * Saves the pair, asks the analyser to test it, then picks between the analyser's versions of
     * the two URLs according to the network and sends the choice as a string under key
     * New_Or_Change_Url. When the service is not running, the listener gets the waiting event
     * instead and the saved pair is sent after the next connection.
     */
    @Override
    public void changeOrNewUrl(String urlHD, String urlSD) {
        setSaveUrl(urlHD, urlSD);
        // getUrl is applied to the saved values rather than the parameters; they are equal here
        // because setSaveUrl has just stored them.
        String fluxSelect = GestionConnexionInternet(analyseFlux.getUrl(getSaveUrlHd()), analyseFlux.getUrl(getSaveUrlSd()));
        if (ServicePlayer.isRunning()) {
            sendMessageToService("New_Or_Change_Url", fluxSelect);
        } else {
            Listener_Waiting();
            AfficherLog(TAG, "changeOrNewUrl Service n'est pas à l'écoute ");
        }
    }

    /**
     * Without a running service, playback is requested by setting the auto-play flag, which is
     * replayed once the service connects.
     */
    public void start() {
        if (ServicePlayer.isRunning()) {
            AfficherLog(TAG, "start monPlayer ");
            // Int actions 1, 2 and 3 are the same numbers the handler maps to played, paused and
            // stopped.
            sendMessageToService(1);
        } else {
            setPlayMusicsAutomatique(true);
            AfficherLog(TAG, "start Service n'est pas à l'écoute ");
        }

    }

    public void pause() {
        if (ServicePlayer.isRunning()) {
            AfficherLog(TAG, "pause monPlayer ");
            sendMessageToService(2);
        } else {
            AfficherLog(TAG, "pause Service n'est pas à l'écoute ");
        }

    }

    public void stop() {
        if (ServicePlayer.isRunning()) {
            AfficherLog(TAG, "stop monPlayer ");
            sendMessageToService(3);
        } else {
            AfficherLog(TAG, "stop Service n'est pas à l'écoute ");
        }
    }

    /**
     * doUnbindService sends message 2 before releasing the binding; the service is stopped only
     * after that.
     */
    public void close() {
        AfficherLog(TAG, "close monPlayer ");
        doUnbindService();
        this.context.stopService(new Intent(this.context, ServicePlayer.class));

    }

    private void AfficherLog(String tag, String message) {
        Log.i(tag, message);
    }

    private void Listener_Connected() {
        resetErreurRecurrente();
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Connected();
        }
    }

    private void Listener_DisConnected() {
        resetErreurRecurrente();
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.DisConnected();
        }
    }

    private void Listener_Played() {
        resetErreurRecurrente();
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Played();
        }
    }

    private void Listener_Paused() {
        resetErreurRecurrente();
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Paused();
        }
    }

    private void Listener_Stopped() {
        resetErreurRecurrente();
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Stopped();
        }
    }

    /**
     * The listener hears about each single error before the recurring check runs, so the fourth
     * error in a row produces both callbacks.
     */
    private void Listener_Error() {
        addErreurRecurrente();
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Error();
        }
        Listener_Error_Recurrente();
    }

    /**
     * Example: four error codes in a row take the count to 1, 2, 3, 4; the fourth fires the
     * recurring event and sets the count back to 0. Waiting, loading, close and notification codes
     * do not reset the count.
     */
    private void Listener_Error_Recurrente() {
        if (getNbErreurRecurrente() >= 4) {
            resetErreurRecurrente();
            if (listenerMonPlayer != null) {
                this.listenerMonPlayer.Play_Error_Recurrente();
            }
        }
    }

    private void Listener_Waiting() {
        Log.i("monPlayer", "LISTENER WAITING");
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Waiting();
        }
    }

    private void Listener_Charger() {
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Charger();
        }
    }

    private void Listener_Close() {
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Play_Close();
        }
    }

    private void Listener_Notification() {
        if (listenerMonPlayer != null) {
            this.listenerMonPlayer.Notification_Cliquer();
        }
    }

    /**
     * The state code travels in arg1 of a message with what 3.
     */
    private void RedirectionDataInt(Message msg) {
        if (msg != null) {
            int action = msg.arg1;
            AfficherLog(TAG, "monPlayer service infos retour INT " + action);
            GestionActionService(action);
        }

    }

    private void RedirectionData(Bundle data) {

    }

    // Player states sent back by the service
    private void GestionActionService(int action) {
        AfficherLog(TAG, "GestionActionService Action " + action);
        // Every incoming code becomes the current state, including codes that have no case, but
        // not a notification click (8), which is no player state.
        if (action != 8)
            setEtatPlayer(action);
        // Code 0 and codes above 8 only change the saved state; no listener is called for them.
        switch (action) {
            case 8:
                Listener_Notification();
                break;
            case 1:
                Listener_Played();
                break;
            case 2:
                Listener_Paused();
                break;
            case 3:
                Listener_Stopped();
                break;
            case 7:
                Listener_Charger();
                break;
            case 4:
                Listener_Waiting();
                break;
            case 5:
                Listener_Error();
                break;
            case 6:
                Listener_Close();
                break;
        }
    }

    /**
     * Created during field initialisation with the no-argument Handler constructor, so it runs on
     * the looper of the thread that built monPlayer. Messages with what 3 carry a state code in
     * arg1, and those with what 4 carry a Bundle.
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 3:
                    RedirectionDataInt(msg);
                    break;
                case 4:
                    RedirectionData(msg.getData());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Sends made while unbound or before the connection callback are dropped without notice, and
     * so is a send that throws RemoteException.
     */
    private void sendMessageToService(int action) {
        if (mIsBound && mService != null) {
            try {
                Message msg = Message.obtain(null, 3, action, 0);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * String values use a message with what 4, with the value stored under key cle.
     */
    private void sendMessageToService(String cle, String value) {
        if (mIsBound && mService != null) {
            try {
                Bundle stringBundle = new Bundle();
                stringBundle.putString(cle, value);
                Message msg = Message.obtain(null, 4);
                msg.setData(stringBundle);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * Boolean settings use a message with what 5, with the value stored under key cle.
     */
    private void sendMessageToService(String cle, boolean value) {
        if (mIsBound && mService != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putBoolean(cle, value);
                Message msg = Message.obtain(null, 5);
                msg.setData(bundle);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {

            }
        }
    }

    /**
     * mIsBound becomes true right after the request, so until onServiceConnected runs the flag is
     * true while mService is still null.
     */
    void doBindService() {
        activity.bindService(new Intent(activity,
                ServicePlayer.class), mConnection, Context.BIND_AUTO_CREATE);
        mIsBound = true;
        AfficherLog(TAG, "doBindService service Binding monPlayer ");
    }

    /**
     * Message 2 goes out while the Messenger is still connected; if the service has already
     * disconnected, only the unbind is done.
     */
    void doUnbindService() {
        if (mIsBound) {
            if (mService != null) {
                try {
                    Message msg = Message.obtain(null, 2);
                    msg.replyTo = mMessenger;
                    mService.send(msg);
                } catch (RemoteException e) {

                }
            }

            activity.unbindService(mConnection);
            mIsBound = false;
            AfficherLog(TAG, "doBindService service Unbinding monPlayer ");
        }
    }

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // Order matters: the listener is told first, then the saved auto-play flag,
            // notification flag and URLs are replayed, and only after that is message 1 with
            // replyTo sent.
            mService = new Messenger(service);
            AfficherLog(TAG, "mConnection service connecté monPlayer ");
            Listener_Connected();
            getPlayMusicLancementAutomatique();
            getActivationNotification();
            getAttenteLecture();
            try {
                Message msg = Message.obtain(null,
                        1);
                msg.replyTo = mMessenger;
                mService.send(msg);
            } catch (RemoteException e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Clearing mService turns later sends into no-ops until a new connection, while
            // mIsBound stays true.
            mService = null;
            Listener_DisConnected();
            AfficherLog(TAG, "mConnection service deconnecté monPlayer ");
        }
    };

    /**
     * Example: a call starts while the state is 1, so 1 is saved and pause is sent, and start runs
     * when the call ends. If the state was 2 or 3 when the call started, nothing restarts. If the
     * service is not running at the end of the call, start only sets the auto-play flag.
     */
    @Override
    public void EventAppelTelephonique(boolean enCourt) {
        AfficherLog(TAG, "EventAppelTelephonique " + enCourt);
        if (enCourt) {
            etatPlayerTelephone = getEtatPlayer();
            pause();
        } else {
            AfficherLog(TAG, "EventAppelTelephonique getEtatPrecedentPlayer " + etatPlayerTelephone);
            if (etatPlayerTelephone == 1) {
                start();
            }
        }
    }

}
