/*
 * Runs the app's single screen: web views for the player page, the side menus and the content
 * pages, a native play/pause button and volume bar laid over them, and an audio stream player
 * behind them. The activity is the listener for every helper it builds, including the web bridge,
 * menus, connection checks, calendar, wait timers, player and push. Page requests come in through
 * public methods such as Action_Menu, PositionElement or AbonnementPush, and answers go back as
 * named javascript functions run in the focused web view. Player callbacks set the
 * isPlay/isWaiting flags and the button icons, and the back key walks a small page-history
 * counter. onCreate builds every helper that the other methods use, and automatic playback begins
 * only when the loading page is hidden and the player timer ends.
 */
package calvanor.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;

import com.google.gson.Gson;

import gestion.Contacts.email;
import gestion.DateHeures.CalendrierDate;
import gestion.DateHeures.InterfaceCalendrierDate;
import gestion.Fonctions.PositionElements;
import gestion.Fonctions.ThreadAttente;
import gestion.Fonctions.devices;
import gestion.Fonctions.interfaceThreadAttente;
import gestion.appelTelephonique.AppelTelephonique;
import gestion.connexionInternet.ActionConnexion;
import gestion.connexionInternet.EtatsConnexionInternet;
import gestion.connexionInternet.InterfaceConnexion;
import gestion.permission.permission;
import gestion.playerAudio.interfaceMonPlayer;
import gestion.playerAudio.monPlayer;
import gestion.push.DataPush;
import gestion.push.PushConstantes;
import gestion.push.PushListener;
import gestion.push.PushManager;
import gestion.statistiques.stats;
import gestion.video.AudioVideo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All callbacks (player states, page requests, calendar picks, timers, connectivity, push) arrive
 * on this one instance, so they all read and write the same fields: the layouts, the cached
 * element positions, the player flags and the history counter.
 */
public class MainActivity  extends AppCompatActivity implements interfaceMonPlayer, InterfaceWebListener,
        InterfaceCalendrierDate, SeekBar.OnSeekBarChangeListener, InterfaceMenuListener,interfaceThreadAttente,
        InterfaceConnexion, PushListener {

    private static final String TAG = "MainActivity";
    /**
     * Page id of the player page. Action_Menu switches on it, and SwitchWebView compares against
     * it to choose between showing the permanent player layout and loading a content web view into
     * the rubriques layout.
     */
    private static final String PAGE_PRINCIPAL = "PLAYER";
    //déclaration DrawerLayout
    DrawerLayout drawer;
    //NavigationView pour les menus
    NavigationView menuDroit, menuGauche;
    // LinearLayout qui contient les notifications, et le player
    LinearLayout linearLayoutPrincipal, linearLayoutGauche, linearLayoutDroit,linearLayoutRubriques,linearLayoutChargement;
    //Layout Elements
    RelativeLayout monLayoutElements, monLayoutElementsMenuDroit;
    //Déclaration GestionPageChargement
    GestionPageChargement gestionPageChargement;
    //Déclaration des boutons
    ImageView img_playPause, img_playPauseMenuDroit;
    // seekbar volume
    SeekBar seekBar_Volume;
    //Déclaration bouton pour intéragir avec le player
    monPlayer player;
    /**
     * Only setMonPlayer_isPlay writes the two player flags, from the player callbacks. isPlay
     * drives the click toggle and decides whether the right-menu button is placed.
     * isLoadFirstAudio stays true until the first ChangeUrlPlayerAudio call, and after that
     * PlayerAudio_Start reapplies the stored URLs on every start.
     */
    Boolean monPlayer_isPlay = false, monPlayer_isWaiting = false, isLoadFirstAudio = true;
    /**
     * Last HD/SD stream pair sent by the page. Both are null until ChangeUrlPlayerAudio runs,
     * which is why PlayerAudio_Start passes them only once isLoadFirstAudio is false.
     */
    String streamHD = null, streamSD = null;
    // Déclaration du volume sonore
    AudioManager audio;
    //Déclaration de l'interface javascript avec webview
    InterfaceWeb interfaceWeb;
    // Déclaration du MenuLaterral
    MenuLateraux menuLateraux;
    //Déclaration du connexionInternet
    ActionConnexion actionWifi;
    //Déclaration web views
    webviews mesWebView;
    //Déclaration des permission
    permission perm;
    //Déclaration envoie mail
    email monEmail;
    //Historique page
    private int HISTORIQUE_PAGE = 0;
    //statistiques
    stats statistiques;
    //date et heure
    CalendrierDate calendrierDate;
    //position des elements
    PositionElements positionElements;
    //fonction de gestion des push
    PushManager push;
    //list position des élements
    HashMap<String, PositionElements.infosElement> listElement = new HashMap<String, PositionElements.infosElement>();
    //Flag activity is resume
    private boolean activityIsLife = false;
    //Id Activity lancer pour le resart de l'app
    private int ID_ACTIVITY_LANCER = -1;
    //Thread attente notification et javascript
    ThreadAttente threadAttente;
    //Id temporisation lancement player
    private int ID_TIMER_TEMPO_PLAYER = 9876;
    //Message panel
    AlertDialog AlerDialogMessage = null;

    //################################## Variables initialisées ###################################


    public boolean isActivityIsLife() {
        return activityIsLife;
    }

    public void setActivityIsLife(boolean activityIsLife) {
        this.activityIsLife = activityIsLife;
    }

    /**
     * -1 means no child activity was launched from here. onPause reads this to decide whether to
     * go back to the player page.
     */
    public int getIdActivityLancer() {
        return ID_ACTIVITY_LANCER;
    }

    /**
     * Resets to -1. onResume calls it once control is back, so the launch id only covers the one
     * pause that follows a launch.
     */
    public void setIdActivityLancer() {
        this.ID_ACTIVITY_LANCER = -1;
    }

    public void setIdActivityLancer(int idActivityLancer) {
        this.ID_ACTIVITY_LANCER = idActivityLancer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // on charge depuis le layout xml la vue de l'interface
        setContentView(R.layout.activity_main);

        //Récupération LayoutElements
        monLayoutElements = (RelativeLayout) findViewById(R.id.relativeLayoutElements);
        monLayoutElementsMenuDroit = (RelativeLayout) findViewById(R.id.relativeLayoutElementsMenuDroit);
        //Alimentation volume
        seekBar_Volume = (SeekBar) findViewById(R.id.seekbar_Volume);
        // This activity receives the seekbar moves, and onProgressChanged passes each position on
        // to IHM_Btn_Volume as an absolute level.
        seekBar_Volume.setOnSeekBarChangeListener(MainActivity.this);
        //initialement le bar de volume est en esclavage
        seekBar_Volume.setVisibility(View.INVISIBLE);

        //Création des Boutons
        img_playPause = new ImageView(this);
        // The play/pause buttons are built in code, not taken from the layout. They stay hidden
        // until GestionShowHideElements places them and a player callback sets their visibility.
        img_playPause.setImageResource(Constantes.imagePlayer_PlayMobile);
        img_playPause.setVisibility(View.INVISIBLE);

        img_playPauseMenuDroit = new ImageView(this);
        img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PlayMobile);
        img_playPauseMenuDroit.setVisibility(View.INVISIBLE);

        //recupertion DrawerLayout
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        //récuperation NavigationView menus
        menuDroit = (NavigationView) findViewById(R.id.menuDroit);
        // Both drawers get 80% of the screen width, truncated to an int. For example, a 1080 px
        // wide screen gives 864 px.
        final int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
        menuDroit.getLayoutParams().width = width;

        menuGauche = (NavigationView) findViewById(R.id.menuGauche);
        menuGauche.getLayoutParams().width = width;

        //Initialisation du gestionnaire de la page de chargement
        linearLayoutChargement = (LinearLayout) findViewById(R.id.linearLayout_Chargement);
        linearLayoutPrincipal = (LinearLayout) findViewById(R.id.linearLayout_playerPermanent);
        linearLayoutRubriques = (LinearLayout) findViewById(R.id.linearLayout_rubrique);

        //Initialise LinearLayout Menu Gauche et Droit
        linearLayoutGauche = (LinearLayout) findViewById(R.id.menu_gauche);
        linearLayoutDroit = (LinearLayout) findViewById(R.id.menu_droit);

        //Gestion du volume sonore attribuer à l'applicatin
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //initialisation de la classe de fonctions
        menuLateraux = new MenuLateraux(MainActivity.this,drawer,menuGauche, menuDroit);
        menuLateraux.setListener(MainActivity.this);

        //Initialisation de la gestion de connexion
        actionWifi = new ActionConnexion(this);
        actionWifi.setListener(this);

        //inatalistaion de la gestion de chargement de page
        gestionPageChargement = new GestionPageChargement(this,linearLayoutChargement,linearLayoutPrincipal);
        //Affiche la page de chargement
        gestionPageChargement.showChargement();

        //Instantiation des webview
        interfaceWeb = new InterfaceWeb(this);
        interfaceWeb.setListener(MainActivity.this);

        // The web views are built with the javascript bridge whose listener was set just above, so
        // page calls reach this activity.
        mesWebView = new webviews(MainActivity.this, interfaceWeb);

        //Vérification des permission
        perm = new permission(MainActivity.this, this);
        // Asks for the permissions listed by CheckPermission. The user's answers come back through
        // onRequestPermissionsResult.
        perm.DemandePermissions(CheckPermission());

        //Envoie des Statistques
        statistiques = new stats(this);

        //Initialise gestion email
        monEmail = new email(this);

        //Initialise gestion date Calendrier
        calendrierDate = new CalendrierDate(this);
        calendrierDate.setListener(this);

        //Gestion position élements
        positionElements = new PositionElements(this);

        //Initialisation PushManager
        push = PushManager.getInstance();
        // PushManager is a shared singleton. It gets this activity, a subscription to the topic
        // "all" and this listener, so pushes reach onMessagereceved and onNotificationOpen.
        push.setActivity(this);
        push.subscribe("all");
        push.setListener(this);

        //Gestion attente thread
        threadAttente = new ThreadAttente();
        threadAttente.setListener(this);

        //################## Lancement dess actions #####################

        //Vérification connexion Internet
        actionWifi.checkConnexionInternet();

        //Initialisation du player
        InitialisationPlayerAudio();

        //Intégration des webview
        IntegrationWebView();


        // Both buttons share the same toggle. The isPlay flag decides between pause and start, and
        // the player callbacks set that flag, not the click itself.
        img_playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMonPlayer_isPlay())
                    PlayerAudio_Pause();
                else
                    PlayerAudio_Start();
            }
        });

        img_playPauseMenuDroit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMonPlayer_isPlay())
                    PlayerAudio_Pause();
                else
                    PlayerAudio_Start();
            }
        });

    }

    /**
     * Acts only when READ_PHONE_STATE is in the answer map and granted. A null map, a missing
     * entry or a refusal leave it without effect.
     */
    private void StartFonctionallite(Map<String, Integer> permissionAccorder) {
        //lancer téléphoneListener après accord config notification
        if (permissionAccorder != null) {
            if (permissionAccorder.containsKey(Manifest.permission.READ_PHONE_STATE)) {
                if ((permissionAccorder.get(Manifest.permission.READ_PHONE_STATE)) == PackageManager.PERMISSION_GRANTED) {
                    PushManager push = PushManager.getInstance();
                }
            }
        }
    }

    /**
     * Keys are explanation texts and values are permission names. Each permission therefore needs
     * its own distinct text, and the HashMap gives no fixed order to the requests.
     */
    private Map<String, String> CheckPermission() {

        Map<String, String> permissionNecessaire = new HashMap<String, String>();
        //passer un appel
        permissionNecessaire.put("Passée un appel : pour pouvoir appeler le standard " +
                Constantes.getNameApplication(MainActivity.this,"") + ".",
                Manifest.permission.CALL_PHONE);
        //envoie de sms
        permissionNecessaire.put("Envoie sms : pour envoyer un sms au standard " +
                Constantes.getNameApplication(MainActivity.this,"") + ".",
                Manifest.permission.SEND_SMS);
        // permission sur aux donnes telephones
        permissionNecessaire.put("Aux données du téléphone : pour couper le son lors de la réception d'un appel.",
                Manifest.permission.READ_PHONE_STATE);
        // GET_ACCOUNTS is given as a plain permission string, not through a Manifest constant.
        permissionNecessaire.put("Aux contacts : pour recevoir des notifications.",
                "android.permission.GET_ACCOUNTS");
        return permissionNecessaire;
    }

    /**
     * Reports the opening to statistics, then runs the page's opening handler in the right-menu
     * web view itself, not in the focused one.
     */
    public void onOpenMenuDroit(){

        //Envoie des Statistques
        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_MENU_DROIT);

        //envoie de l'événement Ouverture_Menu_Droit
        Execute_Javascript(mesWebView.getWebViewMenuDroit(), "Natif_Emetteur_Ouverture_Menu_Droit()");
    }

    /**
     * Only reports the opening to statistics. The left menu page gets no javascript event.
     */
    public void onOpenMenuGauche(){

        //Envoie des Statistques
        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_MENU_GAUCHE);



    }

    /**
     * Attaches the permanent web views once: the player view to the principal layout, the left
     * menu always, and the right menu only if MenuLateraux allows it at this moment.
     */
    private void IntegrationWebView() {

        final TableLayout.LayoutParams parametres = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //visionner dans le LinearLayout Player Permanent le webView
        linearLayoutPrincipal.addView(mesWebView.getWebViewPlayer(), parametres);

        //Lier au menu gauche et droite
        linearLayoutGauche.addView(mesWebView.getWebViewMenuGauche(), parametres);
        if (MenuLateraux.getMenuDroitAutoriser())linearLayoutDroit.addView(mesWebView.getWebViewMenuDroit(), parametres);

    }

    /**
     * Does its work through runOnUiThread, so callers on any thread can use it. The player page is
     * never re-added: it stays in linearLayoutPrincipal and is only made visible. Any other view
     * replaces the content of linearLayoutRubriques. In both cases the menus close at the end.
     */
    public void SwitchWebView(final WebView webViewSelect, final String webviewSelectNom) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Log.w(TAG, "Insertion webview du nom : " + webviewSelectNom);
                if (webviewSelectNom.equals(PAGE_PRINCIPAL)) {

                    //Affiche le son
                    linearLayoutPrincipal.setVisibility(View.VISIBLE);
                    linearLayoutRubriques.setVisibility(View.INVISIBLE);

                    mesWebView.setWebViewFocus(mesWebView.getWebViewPlayer());
                } else {

                    // Entering a content page sets the back history to 1, so one back press in
                    // onKeyDown returns to the player page.
                    setHistoriquePage(1);

                    // donne le focus à la webview sélectionnée
                    mesWebView.setWebViewFocus(webViewSelect);

                    //Afficher la nouvelle page
                    try {

                        Log.w(TAG, "Ouverture webview  : " + webviewSelectNom);

                        linearLayoutPrincipal.setVisibility(View.INVISIBLE);
                        linearLayoutRubriques.setVisibility(View.VISIBLE);
                        // Clearing first keeps exactly one content web view in the rubriques
                        // layout at a time.
                        linearLayoutRubriques.removeAllViews();

                        LinearLayout.LayoutParams parametres = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        linearLayoutRubriques.addView(webViewSelect, parametres);


                    } catch (Exception ex) {

                        // If adding fails, the view is removed from this layout and added once
                        // more. A second failure is only logged, and the layout stays as it is.
                        Log.w(TAG, " 1er Erreur Ouverture webview  : " + webviewSelectNom);
                        Log.w(TAG, "1er Erreur : " + ex);

                        //try again
                        try {

                            linearLayoutRubriques.removeView(webViewSelect);
                            LinearLayout.LayoutParams parametres = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            linearLayoutRubriques.addView(webViewSelect, parametres);

                        } catch (Exception ex2) {

                            Log.w(TAG, "2eme Erreur Ouverture webview : " + webviewSelectNom);
                            Log.w(TAG, "2eme Erreur : " + ex2);
                        }

                    }
                }
                //fermer le menu si ouvert
                menuLateraux.CloseMenu(MenuLateraux.ALL_MENU);

            }
        });
    }

    private boolean isShowPagePrincipal() {

        return linearLayoutPrincipal.getVisibility() == View.VISIBLE;
    }

    /**
     * Brings the running MainActivity forward with REORDER_TO_FRONT instead of stacking a new one.
     * Notification_Cliquer uses it.
     */
    private void ShowActivityPrincipal() {

        Intent i = new Intent(MainActivity.this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.startActivity(i);

    }

    /**
     * Null or empty URLs are ignored. Otherwise the view goes back to the player page and the
     * request code is stored before startActivityForResult. That way onPause sees a launched
     * activity and keeps the page, and the URL opens in whatever ACTION_VIEW handler the system
     * picks.
     */
    public void OuvertureSiteWeb(String type_monUrl, int idActivityLancer) {

        if (type_monUrl == null || type_monUrl.equals("")) return;

        // The statistics key is STATS_OUVERTURE_SITE_WEB with the full URL appended, so each
        // address counts separately.
        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_OUVERTURE_SITE_WEB + type_monUrl);
        Action_Menu(PAGE_PRINCIPAL);
        Uri uri = Uri.parse(type_monUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        setIdActivityLancer(idActivityLancer);
        startActivityForResult(intent, idActivityLancer);
    }

    private void setHistoriquePage(int historiquePage) {

        this.HISTORIQUE_PAGE = historiquePage;
    }

    private int getHistoriquePage() {

        return this.HISTORIQUE_PAGE;
    }

    /**
     * Each known page id sends its statistic, switches the web view, shows (player) or hides
     * (content pages) the overlay elements, and then fires that page's refresh function. Null and
     * unknown ids do nothing.
     */
    public void Action_Menu(String arg_idpage) {

        if (arg_idpage == null) return;

        // A switch on a String compares with equals, so page ids are case-sensitive.
        switch (arg_idpage) {

            case PAGE_PRINCIPAL:

                statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_SPEC_PLAYER);

                SwitchWebView(mesWebView.getWebViewPlayer(), arg_idpage);

                //Deplacer ou non les élements de places
                GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);

                //Envoie evenemement
                Execute_Javascript(mesWebView.getWebViewFocus(), "Natif_Emetteur_Maj_Player();");

                break;
            case "ESPACETV":

                statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_SPEC_INFO_GRAND_OUEST);

                SwitchWebView(mesWebView.getWebViewInfos(), arg_idpage);

                //Deplacer ou non les élements de places
                GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);

                //evenet blur editText
                Execute_Javascript(mesWebView.getWebViewFocus(), "Natif_Emetteur_Maj_Actus();");

                break;

            case "MENTIONS_LEGALES":

                statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_SPEC_MENTIONS_LEGALES);

                SwitchWebView(mesWebView.getWebViewMentionLegal(), arg_idpage);

                //Deplacer ou non les élements de places
                GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);

                //evenet blur editText
                Execute_Javascript(mesWebView.getWebViewFocus(), "Natif_Emetteur_Maj_MentionLegales()");

                break;
            default:

                break;

        }
    }

    /**
     * Pauses the stream when the type is YOUTUBE or VIDEO, then opens the address with
     * SITEWEB_EXTERNE as request code, so onActivityResult shows the elements again on return. The
     * empty-address check lives in the other overload, which still runs when the type is null.
     */
    public void OuvertureSiteWeb(String adresse, String type) {

        if (type != null && adresse != null && !adresse.equals("")) {

            //si on ouvre une vidéo
            if (type.equals("YOUTUBE")) {

                player.pause();
            }

            if (type.equals("VIDEO")) {

                //tous les autres videos
                player.pause();
            }
        }

        //ouverture site web
        OuvertureSiteWeb(adresse, Constantes.SITEWEB_EXTERNE);

    }

    public void DemandeEnvoiMail(String email, String objet, String message) {

        if (monEmail != null) monEmail.Envoyer_Un_Mail(email, objet, message);

    }

    /**
     * Only "D" and "G" open a menu. Any other value is ignored.
     */
    public void DemandeOuvertureMenu(String cote) {

        if (cote == null || cote.equals("")) return;

        if (cote.equals("D"))
            menuLateraux.OpenMenu(MenuLateraux.MENU_DROIT);
        else if (cote.equals("G"))
            menuLateraux.OpenMenu(MenuLateraux.MENU_GAUCHE);

    }

    /**
     * Both values must be non-empty. The statistic is sent before the type is read, so an unknown
     * type is still counted. "TEL" places a call, and "SMS" opens a text to the number with two
     * empty arguments.
     */
    public void DemandeAppelOuSms(String tel, String type) {

        if (type == null || type.equals("") || tel == null || tel.equals("")) return;

        //Envoie des Statistques
        if (statistiques != null)
            statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_APPEL_STANDARD);

        if (type.equals("TEL"))
            AppelTelephonique.PasserUnAppel(this, tel);
        else if (type.equals("SMS"))
            AppelTelephonique.EnvoieUnSms(this, "", "", tel);
    }

    public void DemandeCalendrier() {

        //afficher calendrier
        if (calendrierDate != null) calendrierDate.AfficherCalendrier();
    }

    public void DemandeHeures() {

        //afficher gestion heures
        if (calendrierDate != null) calendrierDate.AfficherHeures();
    }

    /**
     * Sets the back history from the page's number. For example, "3" gives two news refreshes,
     * then the player page, then the quit dialog on later back presses. Text that is not a number
     * makes Integer.parseInt throw NumberFormatException.
     */
    public void Increment_Page(String numeroPage) {

        if (numeroPage == null) return;
        setHistoriquePage(Integer.parseInt(numeroPage));

    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case, so any other non-empty
     * text forbids the right menu.
     */
    public void AutoriserOuvertureMenu(String autoriser) {
        //Autorise ou non l'ouverture du menu de droite
        if (autoriser == null || autoriser.equals("")) return;

        boolean isAutoriser = Boolean.parseBoolean(autoriser);
        menuLateraux.AutoriserShowMenu(isAutoriser);
    }

    public void EnvoiStatistiques(String cle) {

        if (statistiques != null)
            statistiques.envoieStat(devices.isStringTablette(this), cle);
    }

    /**
     * Every pair of URLs is stored; the first also goes straight to the player. Later pairs are
     * applied by PlayerAudio_Start, so a stream that is playing is not swapped.
     */
    public void ChangeUrlPlayerAudio(String urlHD, String urlSD) {

        streamHD = urlHD;
        streamSD = urlSD;

        if (isLoadFirstAudio) {

            isLoadFirstAudio = false;
            player.changeOrNewUrl(urlHD, urlSD);

        }

    }

    /**
     * false hides the loading page through AfficherPagePrincipal, which also starts the player
     * timer. true shows the loading page again and hides the overlay elements. Nothing happens
     * before gestionPageChargement exists.
     */
    public void ActionPageChargement(Boolean isActif) {

        //afficher ou masquer la page de chargement suivant les besoins de la page web
        if (gestionPageChargement != null) {

            if (!isActif) {

                AfficherPagePrincipal();

            } else {

                //Afficher la page de chargement
                gestionPageChargement.showChargement();

                //cacher les éléments de la page
                GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);
            }
        }

    }

    /**
     * Passes on to AfficherMessage with "En savoir +" and "Fermer". The first button appears only
     * when callBackEnSavoir is non-empty, and each button runs its callback in the focused page.
     */
    public void ReceptionMessage(String titre, String corpMessage, String callBackEnSavoir, String callBackFermer) {

        AfficherMessage(titre, corpMessage, "En savoir +", callBackEnSavoir, "Fermer", callBackFermer);

    }

    /**
     * Subscribes or unsubscribes through PushManager. When callBack is non-empty, it is called in
     * the focused page with a text naming the topic and the boolean result, for example
     * cb('Abonnement au topic news -> true').
     */
    public void AbonnementPush(boolean isAbonnement, String topic, String callBack) {

        if (topic.isEmpty()) return;

        //abonnement
        if (isAbonnement) {

            if (push != null) {

                boolean r = push.subscribe(topic);
                if (!callBack.isEmpty()) {

                    Execute_Javascript(mesWebView.getWebViewFocus(), callBack + "('Abonnement au topic " + topic + " -> " + r + "')");
                }
            }
        }
        //désabonnement
        else {
            if (push != null) {

                boolean r = push.unsubscribe(topic);
                if (!callBack.isEmpty()) {

                    Execute_Javascript(mesWebView.getWebViewFocus(), callBack + "('Désabonnement au topic " + topic + " -> " + r + "')");
                }

            }
        }
    }

    /**
     * typeFichier is only checked for presence. Playback goes the same way for every type.
     */
    public void LireVideoOuAudio(String typeFichier, String nomFichier) {

        if (typeFichier == null || nomFichier == null) return;
        if (typeFichier.isEmpty() || nomFichier.isEmpty()) return;

        LireVideoOuAudio(nomFichier);
    }

    //####################################################################################
    //##################################### V U E ########################################
    //####################################################################################

    private void AfficherPagePrincipal() {
        //Masquer page de chargement
        gestionPageChargement.hideChargement();

        //reinitialisation intent
        push.InspectionIntentExtra();

        //Afficher les élements Player et Menu Droit
        GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);

        //lancement player après Time out
        if (threadAttente != null)
            threadAttente.TimerAttente(ID_TIMER_TEMPO_PLAYER, new Bundle(), 6000, 5000);

    }

    /**
     * Computes a position for one of three known ids and stores it in listElement, replacing any
     * earlier one. BTN_PRINCIPAL and BTN_VOLUME are measured against the principal layout, and
     * BTN_MENU_DROIT against the right menu. An unknown id stores nothing but still refreshes the
     * overlay.
     */
    public void PositionElement(String idElement, int faconLarg, int faconPosX, int taille_Largeur, int faconHaut, int faconPosY, int taille_Haut) {

        if (idElement.equals("BTN_PRINCIPAL")) {

            PositionElements.infosElement valeur = positionElements.Position_Btn(linearLayoutPrincipal, idElement, faconLarg,  faconPosX,  taille_Largeur,  faconHaut,  faconPosY,  taille_Haut);
            listElement.put(idElement, valeur);
        }

        if (idElement.equals("BTN_VOLUME")) {

            PositionElements.infosElement valeur = positionElements.Position_Btn(linearLayoutPrincipal, idElement, faconLarg,  faconPosX,  taille_Largeur,  faconHaut,  faconPosY,  taille_Haut);
            listElement.put(idElement, valeur);
        }

        if (idElement.equals("BTN_MENU_DROIT")) {

            PositionElements.infosElement valeur = positionElements.Position_Btn(linearLayoutDroit, idElement, faconLarg,  faconPosX,  taille_Largeur,  faconHaut,  faconPosY,  taille_Haut);
            listElement.put(idElement, valeur);
        }

        //Afficher ou cacher
        GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);

    }

    /**
     * Runs the code as a javascript: URL on the UI thread. The caller picks the target web view
     * when it makes the call, and no result comes back to the native side.
     */
    public void Execute_Javascript(final WebView webview, final String arg_chaine) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                webview.loadUrl("javascript:" + arg_chaine);

            }
        });
    }

    /**
     * Does nothing while the loading page is shown. With the right menu closed, it places the play
     * button and the volume bar in monLayoutElements. With the right menu open, it places only the
     * menu button, and only if that menu is allowed and the stream is playing. Elements with no
     * stored position are skipped.
     */
    public void GestionShowHideElements(String action) {

        //Si la page de chargement est visible, ne rien faire
        if (gestionPageChargement.isShowPageChargement()) return;

        //Si le menu droit est afficher effectuer le traitement différent des autres
        if (!menuLateraux.isOpen(menuDroit)) {

            //Deplacer Btn Principal
            if (listElement.containsKey("BTN_PRINCIPAL")) {

                PositionElements.infosElement position = listElement.get("BTN_PRINCIPAL");
                positionElements.ShowHideElement(monLayoutElements, img_playPause, position, action);
            }

            //Deplacer Btn volume
            if (listElement.containsKey("BTN_VOLUME")) {

                // InitVolume syncs the bar with the system volume each time the bar is placed, so
                // a volume changed outside the app shows correctly.
                PositionElements.infosElement position = listElement.get("BTN_VOLUME");
                positionElements.ShowHideElement(monLayoutElements, seekBar_Volume, position, action);
                //Configurer le volume
                InitVolume();
            }

        } else {

            //Deplacer Btn menu droit
            if (listElement.containsKey("BTN_MENU_DROIT") && MenuLateraux.getMenuDroitAutoriser() && isMonPlayer_isPlay()) {

                PositionElements.infosElement position = listElement.get("BTN_MENU_DROIT");
                positionElements.ShowHideElement(monLayoutElementsMenuDroit, img_playPauseMenuDroit, position, action);
            }
        }

    }

    public void GestionBtnPlayPause(int visibility, boolean isPlay) {
        /*
        * visibility = View.VISIBLE ou View.INVISILE
        * isPlay = true/false -> afficher l'icone play/pause
        *
        * */
        //Gestion visibilité bouton play pause
        Gestion_Visibilite_Btn_Play_Pause(visibility);

        //Gestion Image play pause
        Type_Device_return_Image(isPlay);

    }

    /**
     * The main button follows the requested visibility only while the player layout is visible,
     * and is forced INVISIBLE otherwise. The right-menu button also gets the requested visibility
     * whenever the right drawer is visible, even over a hidden player layout. Exceptions from
     * setVisibility are dropped.
     */
    private void Gestion_Visibilite_Btn_Play_Pause(int visibility) {

        //Detecter par niveau si on est dans la page componnant le player permanent
        //          accueil - Radio - A ecouter
        int visible = linearLayoutPrincipal.getVisibility();

        try {
            //Cas de la page principale visible
            if (visible == View.VISIBLE) {
                //Afficher Btn Play/Pause
                img_playPause.setVisibility(visibility);

                if (MenuLateraux.getMenuDroitAutoriser())
                    img_playPauseMenuDroit.setVisibility(visibility);

            } //Cas de la page principale masquée
            else {
                //Masquer Btn Play/Pause
                img_playPause.setVisibility(View.INVISIBLE);

                if (MenuLateraux.getMenuDroitAutoriser())
                    img_playPauseMenuDroit.setVisibility(View.INVISIBLE);

            }
        } catch (Exception ex) {
        }


        if (drawer != null) {
            if (MenuLateraux.getMenuDroitAutoriser()) {
                if (drawer.isDrawerVisible(menuDroit)) {

                    //Afficher Btn Play/Pause
                    try {
                        img_playPauseMenuDroit.setVisibility(visibility);
                    } catch (Exception ex2) {
                    }
                }
            }
        }
    }

    /**
     * isPlay true shows the play icon, meaning the stream is not playing, and false shows the
     * pause icon. Tablets use tablet icons for the main button, while the right-menu button uses
     * the mobile menu icons on both kinds of device.
     */
    public void Type_Device_return_Image(Boolean isPlay) {

        //Afficher bouton play
        if (isPlay) {
            if (!devices.isTablette(this)) {

                //Bouton Play Audio Page Principal
                img_playPause.setImageResource(Constantes.imagePlayer_PlayMobile);

                //Bouton Play Audio Menu Droit
                if (MenuLateraux.getMenuDroitAutoriser())
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PlayMobile_Menu_Droit);

            } else {
                //Bouton Play Audio Page Principal
                img_playPause.setImageResource(Constantes.imagePlayer_PlayTablette);

                //Bouton Play Audio Menu Droit
                if (MenuLateraux.getMenuDroitAutoriser())
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PlayMobile_Menu_Droit);

            }
        } //Afficher bouton pause
        else {

            if (!devices.isTablette(this)) {

                //Bouton Pause Audio Page Principal
                img_playPause.setImageResource(Constantes.imagePlayer_PauseMobile);

                //Bouton Pause Audio Menu Droit
                if (MenuLateraux.getMenuDroitAutoriser())
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PauseMobile_Menu_Droit);

            } else {
                //Bouton Pause Audio Page Principal
                img_playPause.setImageResource(Constantes.imagePlayer_PauseTablette);

                //Bouton Pause Audio Menu Droit
                if (MenuLateraux.getMenuDroitAutoriser())
                    img_playPauseMenuDroit.setImageResource(Constantes.imagePlayer_PauseMobile_Menu_Droit);
            }


        }
    }

    /**
     * Sets the bar range to the music stream maximum and its position to the current volume kept
     * within 0..max. For example, max 15 and current 9 give position 9. Each setProgress also
     * fires onProgressChanged, which writes that level back.
     */
    private void InitVolume() {

        if (seekBar_Volume != null) {

            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            //alimenter le maximum
            seekBar_Volume.setMax(maxVolume);

            //recuperer le volume actuel
            int volumeActuel = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

            if (volumeActuel <= 0)
                volumeActuel = 0;

            if (volumeActuel < maxVolume)
                maxVolume = volumeActuel;

            //alimenter progression
            seekBar_Volume.setProgress(maxVolume);

        }
    }

    /**
     * Has two modes. With isIncrement, vitesseVolume is added to the current music volume, kept
     * within 0..max, written with no flags, and the bar moves with it. Otherwise vitesseVolume is
     * an absolute level that is written without moving the bar. Any exception is dropped.
     */
    public void IHM_Btn_Volume(int vitesseVolume, Boolean isIncrement) {

        try {
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            seekBar_Volume.setMax(maxVolume);
            double vol = ((double) vitesseVolume / maxVolume);

            if (isIncrement) {

                // Example: max 15 and current 15, a volume-up step of 1 gives 16, which is clamped
                // to 15, so the bar stays full.
                int nouvVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) + vitesseVolume;
                if (nouvVolume <= 0) nouvVolume = 0;
                if (nouvVolume >= maxVolume) nouvVolume = maxVolume;
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, nouvVolume, 0);
                seekBar_Volume.setProgress(nouvVolume);

            } else {

                // maxVolume * (vitesseVolume / maxVolume) gives back the level itself, up to
                // double rounding, before the int cast truncates it.
                int nouvVolume = (int) (maxVolume * vol);
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, nouvVolume, 0);

            }
        } catch (Exception ex) {

        }
    }

    /**
     * Every progress change, from a user drag or from setProgress in InitVolume and the increment
     * branch, applies the bar position as the new volume.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        IHM_Btn_Volume(progress, false);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The picked date is wrapped in single quotes inside the call to the focused page.
     * HeureSelectionner does the same with the time.
     */
    @Override
    public void dateSelectionner(String date) {
        //envoie date
        Execute_Javascript(mesWebView.getWebViewFocus(), "Natif_Emetteur_Recuperation_JourCalendrier('" + date + "');");
    }

    @Override
    public void HeureSelectionner(String heure) {
        //envoie Heure
        Execute_Javascript(mesWebView.getWebViewFocus(), "Natif_Emetteur_Recuperation_HeurCalendrier('" + heure + "');");
    }

    /**
     * Creates the player service with the default HD/SD streams and with automatic music turned
     * off. The default URLs stay in use until the page sends a pair through ChangeUrlPlayerAudio.
     */
    private void InitialisationPlayerAudio() {

        //Instance monPlayer
        player = new monPlayer(this, this);

        //recupération interface
        player.setListener(this);

        //création service player
        player.create();

        //Desactiver les musics automatique
        player.setPlayMusicsAutomatique(false);

        //Spécifier l'adresse du Streaming
        player.changeOrNewUrl(Constantes.STREAM_HD_DEFAUT, Constantes.STREAM_SD_DEFAUT);
    }

    private void ArretPlayerAudio() {
        //detruire service player
        player.close();
    }

    private void PlayerAudio_Start() {

        // Once the first pair has been used, every start passes streamHD/streamSD again: the last
        // pair that the page sent.
        if (!isLoadFirstAudio) {

            //etablir l'url
            player.changeOrNewUrl(streamHD, streamSD);
        }

        player.start();

    }

    public void PlayerAudio_Pause() {

        player.pause();
    }

    public boolean isMonPlayer_isPlay() {
        return monPlayer_isPlay;
    }

    public boolean isMonPlayer_isWaiting() {
        return monPlayer_isWaiting;
    }

    /**
     * The player callbacks set the two flags as pairs: Played gives (true,false), Paused gives
     * (false,false), and Stopped, Error, Waiting and Charger give (false,true).
     */
    public void setMonPlayer_isPlay(boolean isPlay, boolean isWaiting) {
        this.monPlayer_isPlay = isPlay;
        this.monPlayer_isWaiting = isWaiting;
    }

    /**
     * While playing, the pause icon is shown, so a click on the visible button pauses the stream.
     */
    @Override
    public void Play_Played() {

        //bouton en mode pause
        GestionBtnPlayPause(View.VISIBLE, false);

        //indiquer play sur true
        setMonPlayer_isPlay(true, false);

    }

    @Override
    public void Play_Stopped() {

        //masquer bouton, image pause
        GestionBtnPlayPause(View.INVISIBLE, false);

        //indiquer play sur false
        setMonPlayer_isPlay(false, true);

    }

    /**
     * Paused leaves a visible play icon, and it is the only state where the waiting flag is
     * cleared without playing.
     */
    @Override
    public void Play_Paused() {

        //bouton en mode play
        GestionBtnPlayPause(View.VISIBLE, true);

        //indiquer play sur false
        setMonPlayer_isPlay(false, false);

    }

    @Override
    public void Play_Error() {


        //masquer bouton
        GestionBtnPlayPause(View.INVISIBLE, true);

        //indiquer play sur false
        setMonPlayer_isPlay(false, true);

    }

    /**
     * Only opens a dialog. With an empty first callback, the dialog has just the Fermer button.
     * Nothing is shown if the activity is not alive or another message is still open.
     */
    @Override
    public void Play_Error_Recurrente() {

        AfficherMessage( "Erreur détectée", "La lecture du son audio rencontre un problème.\nVeuillez ressayer plus tard, Merci", "","","Fermer", "");

    }

    @Override
    public void Play_Waiting() {

        //masquer bouton
        GestionBtnPlayPause(View.INVISIBLE, true);

        //indiquer play sur false
        setMonPlayer_isPlay(false, true);

    }

    /**
     * Loaded but not playing yet: the play icon is visible and the state is flagged as waiting.
     */
    @Override
    public void Play_Charger() {

        //afficher bouton en mode play
        GestionBtnPlayPause(View.VISIBLE, true);

        //indiquer play sur false
        setMonPlayer_isPlay(false, true);

    }

    @Override
    public void Notification_Cliquer() {
        ShowActivityPrincipal();
    }

    /**
     * Closing from the player finishes the activity, and its onDestroy then closes the player.
     */
    @Override
    public void Play_Close() {
        //fermeture de l'application
        finish();
    }

    /**
     * The dialog appears only when both wifi and mobile data report ETAT_CONNEXION_INEXISTANTE.
     * Any other pair of states is ignored.
     */
    @Override
    public void ConnexionDisponible(EtatsConnexionInternet etatWifi, EtatsConnexionInternet etatData) {

        if (etatWifi == EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE &&
                etatData == EtatsConnexionInternet.ETAT_CONNEXION_INEXISTANTE) {
            AfficherMessageConnexion();
        }

    }

    @Override
    public void Connected() {

    }

    @Override
    public void DisConnected() {

    }

    @Override
    public void ConnexionInternetNonActive() {

    }

    @Override
    public void ConnexionInternetUrlNonValide() {

    }

    /**
     * Counts the push, then hands it to the focused page and a dialog at once. onNotificationOpen,
     * by contrast, waits on a timer.
     */
    @Override
    public void onMessagereceved(DataPush data) {

        //Envoie des Statistques
        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_PUSH);

        FormatPush(data);
    }

    @Override
    public void onNotificationOpen(DataPush data) {

        // Its own timer, so the player timer started next does not cancel it; it ends once the
        // loading page has faded.
        Bundle bundle = new Bundle();
        // The DataPush goes into the Bundle as JSON, so finThreadAttente can rebuild it with Gson
        // when the timer ends.
        bundle.putString(PushConstantes.getIdBundlePush(), new Gson().toJson(data));
        ThreadAttente attentePush = new ThreadAttente();
        attentePush.setListener(this);
        attentePush.TimerAttente(Constantes.ID_ATTENTE_SHOW_PUSH, bundle, 500, 2000);
    }

    @Override
    public void onTokenChanged(String token) {

        Log.i(TAG, "Nouveau token push : " + token);
    }

    //échappe une valeur insérée dans une chaîne javascript
    private String EchapperJavascript(String valeur) {

        // Backslashes are doubled first, so the backslashes added later for quotes and line breaks
        // are not escaped again. For example, It's becomes It\'s. null stays null.
        if (valeur == null) return null;
        return valeur.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public void FormatPush(DataPush data) {

        String monPush = "Natif_PushReceived('";
        //ajout du titre
        if (data.getTitre() != null) monPush += EchapperJavascript(data.getTitre());
        monPush += "','";

        //ajout du message
        if (data.getCorps() != null) monPush += EchapperJavascript(data.getCorps());
        monPush += "', [";

        if (data.getDatas() != null) {
            try {

                Set<String> keys = data.getDatas().keySet();

                // The trailing comma is cut only when there is at least one entry, so an empty map
                // leaves [].
                if (keys.size() > 0) {
                    for (Iterator<String> cle = keys.iterator(); cle.hasNext(); ) {

                        String key = cle.next();

                        String value = data.getDatas().get(key);
                        monPush += "{";
                        monPush += "\"key\":\"" + EchapperJavascript(key) + "\", ";
                        // A null map value comes back null from EchapperJavascript and is appended
                        // as the word null between the quotes.
                        monPush += "\"value\":\"" + EchapperJavascript(value) + "\"";
                        monPush += "},";
                    }
                    //supprimer la dernière virgule
                    monPush = monPush.substring(0, monPush.length() - 1);
                }

            } catch (Exception ex) {
            }
        }

        monPush += "]);";

        monPush += "/*Ecrit dans le java*/";


        Execute_Javascript(mesWebView.getWebViewFocus(), monPush);

        //Ajout message
        ReceptionMessage(data.getTitre(), data.getCorps(), null, null);

    }

    @Override
    public void progressionThreadAttente(int idTimer, Bundle data) {

        //masquer la page de chargement lors du lancement de l'application non fonctionnel
        if (idTimer == Constantes.ID_ATTENTE_SHOW_PUSH) {

            gestionPageChargement.isShowPageChargement();
        }

    }

    @Override
    public void finThreadAttente(int idTimer, Bundle data) {

        // The stored push is delivered only if, when the timer ends, the loading page is hidden
        // and the web view has finished loading. Otherwise it is dropped.
        if (idTimer == Constantes.ID_ATTENTE_SHOW_PUSH) {

            //attente que la page de chargement s'arrête puis que la page web est terminée
            if (!gestionPageChargement.isShowPageChargement() && mesWebView.isFinLoad()) {

                if (data != null) {

                    String bundle = data.getString(PushConstantes.getIdBundlePush());
                    if (bundle != null) {
                        DataPush push = new Gson().fromJson(bundle, DataPush.class);
                        FormatPush(push);

                    }
                }
            }
        }

        // The player timer, started by AfficherPagePrincipal, starts playback with the latest
        // stream pair.
        if (idTimer == ID_TIMER_TEMPO_PLAYER) {

            //lancer la lecture
            PlayerAudio_Start();
        }

    }

    /**
     * Pauses the stream and stores ID_LECTURE_AUDIO_VIDEO as the launched activity, so onPause
     * keeps the current page. It then opens AudioVideo with the file path and an empty default
     * image. onActivityResult restarts the stream on return.
     */
    public void LireVideoOuAudio(String monFichier) {

        if (monFichier != null && !monFichier.isEmpty()) {

            PlayerAudio_Pause();

            Intent intent = new Intent(this, AudioVideo.class);
            intent.putExtra(AudioVideo.getIdPathSonVideo(), monFichier);
            intent.putExtra(AudioVideo.getIdImageDefautSonVideo(), "");

            setIdActivityLancer(Constantes.ID_LECTURE_AUDIO_VIDEO);
            startActivityForResult(intent, Constantes.ID_LECTURE_AUDIO_VIDEO);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.setActivityIsLife(true);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        getIdActivityLancer();
        this.setActivityIsLife(true);
    }

    @Override
    public void onResume() {

        super.onResume();

        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_PREMIER_PLAN);

        this.setActivityIsLife(true);

        // Clearing the launch id here means any later onPause that is not caused by a launch
        // returns to the player page.
        setIdActivityLancer();
    }

    @Override
    public void onPause() {
        super.onPause();

        //retour sur la page principal si le user a cliqué pour sortir de l'application
        if (getIdActivityLancer() == -1) {
            // Leaving the app any way other than through a launched activity resets the view to
            // the player page.
            Action_Menu(PAGE_PRINCIPAL);
        }

        this.setActivityIsLife(false);

        statistiques.envoieStat(devices.isStringTablette(this), stats.STATS_ARRIERE_PLAN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The player service is closed together with the activity.
        ArretPlayerAudio();
        this.setActivityIsLife(false);
    }

    /**
     * Only the request code matters here; resultCode and data are not read. In every case, if a
     * content page still has focus, its overlay elements are hidden again.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        //retour internet
        if (requestCode == Constantes.SITEWEB_EXTERNE) {

            //réafficher les éléments
            GestionShowHideElements(PositionElements.SUPPRIMER_AJOUTER_ELEMENT);


        } else

            //retour audio video
            if (requestCode == Constantes.ID_LECTURE_AUDIO_VIDEO) {

                PlayerAudio_Start();

            }

        //si la webview active n'est pas celle du player
        if (mesWebView.getWebViewFocus() != mesWebView.getWebViewPlayer()) {

            //Masquer les élements
            GestionShowHideElements(PositionElements.SUPPRIMER_ELEMENT);

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        if (requestCode == permission.CODE_DEMANDE_PERMISSION) {

            //gestion Liste des accords par l'utilisateur des permissions demandées
            Map<String, Integer> monListePermission = new HashMap<String, Integer>();

            // permissions and grantResults are paired by index, and a repeated name keeps its last
            // result.
            for (int compteur = 0; compteur < permissions.length; compteur++) {

                monListePermission.put(permissions[compteur], grantResults[compteur]);

            }

            //lancement fonctionnalité
            StartFonctionallite(monListePermission);

            //traitement de la demande
            perm.RequestPermissionsResult(requestCode, permissions, grantResults);

        }

        return;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //remplacer le changement de volume par la vitesse du volume
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

            // The volume keys change the music volume by one step through IHM_Btn_Volume, and
            // returning true stops the system from applying its own change.
            IHM_Btn_Volume(1, true);
            return true;
        } else
            //remplacer le changement de volume par la vitesse du volume
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

                IHM_Btn_Volume(-1, true);
                return true;
            } else


                //remplacer le bouton back
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    //empecher de double action lors de l'ouverture du menu
                    if (!drawer.isDrawerOpen(menuDroit) && !drawer.isDrawerOpen(menuGauche)) {

                        // Back-history walk, for example starting at 2: the first back refreshes
                        // the news page and leaves 1, the second returns to the player page and
                        // leaves 0, and the third opens the quit dialog.
                        if (getHistoriquePage() != 0) {

                            if (getHistoriquePage() > 1) {

                                Execute_Javascript(mesWebView.getWebViewInfos(), "Natif_Emetteur_Maj_Actus();");

                            } else {

                                //Action navigation comme si on a cliqué sur le menu
                                Action_Menu(PAGE_PRINCIPAL);

                            }

                            //décrémenter compteur
                            setHistoriquePage(getHistoriquePage() - 1);

                        }

                        else {

                            Quitter();

                        }

                    } else {

                        // With a drawer open, back only closes the menus and leaves the history as
                        // it is.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                //fermer le menu si ouvert
                                menuLateraux.CloseMenu(MenuLateraux.ALL_MENU);
                            }
                        });


                    }

                    //If the drawer is open back button should close it instead
                    return true;
                }

        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cannot be cancelled, so the user must pick wifi, mobile data or quit. The message ends with
     * "Souhaitez-vous " and the button labels complete the question.
     */
    public void AfficherMessageConnexion() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

                // Setting Dialog Title
                alertDialog.setTitle("Aucune connexion disponible");
                // Setting Dialog Message
                alertDialog.setMessage("L'application " + Constantes.getNameApplication(MainActivity.this,"") + " requiert une connexion internet. Souhaitez-vous ");

                alertDialog.setCancelable(false);

                alertDialog.setPositiveButton("activer la wifi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        actionWifi.startWifi();
                    }
                });

                alertDialog.setNeutralButton("Quitter", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        //Quitter
                        Quitter();
                    }
                });

                alertDialog.setNegativeButton("activer les données mobiles", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        actionWifi.startNetwork();
                    }
                });

                // Showing Alert Message
                alertDialog.create();
                alertDialog.show();

            }
        });
    }

    /**
     * Shown only while the activity is alive, and only when no earlier message is still showing,
     * so a second call in the meantime is dropped. The cancel button always exists and runs
     * callBackFail(). The validate button exists only with a non-empty callBackOk and runs
     * callBackOk() in the focused page.
     */
    public void AfficherMessage(final String titre, final String msg,
                                final String legendeBtnValider, final String callBackOk,
                                final String legendeBtnAnnuler, final String callBackFail) {

        //Afficher le message si l'activity est active
        if (isActivityIsLife()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    //Afficher le message si une instance n'est actif
                    if (AlerDialogMessage == null || !AlerDialogMessage.isShowing()) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);

                        // Setting Dialog Title
                        alertDialog.setTitle(titre);
                        // Setting Dialog Message
                        alertDialog.setMessage(msg);

                        alertDialog.setCancelable(false);

                        alertDialog.setNegativeButton(
                                legendeBtnAnnuler,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();

                                        if (callBackFail != null && !callBackFail.isEmpty()) {

                                            Execute_Javascript(mesWebView.getWebViewFocus(), callBackFail + "()");
                                        }
                                    }
                                });

                        if (callBackOk != null && !callBackOk.equals("")) {

                            alertDialog.setPositiveButton(
                                    legendeBtnValider,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int which) {

                                            dialog.cancel();

                                            Execute_Javascript(mesWebView.getWebViewFocus(), callBackOk + "()");
                                        }
                                    });
                        }

                        // Showing Alert Message
                        alertDialog.create();
                        // The shown dialog is kept so the next call can check isShowing.
                        AlerDialogMessage = alertDialog.show();

                    }
                }
            });

        }

    }

    /**
     * Asks for confirmation. Oui leaves through QuitterApplication. Non checks the connection
     * again, which can bring back the connection dialog if the device is still offline.
     */
    public void Quitter() {
        
        /*Alert if the app is open*/
        
        final String monMessage = "Souhaitez vous réellement quitter " + Constantes.getNameApplication(MainActivity.this,"") + " ?";
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(monMessage);
        builder.setCancelable(false);
        builder.setPositiveButton("Oui",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        QuitterApplication();
                    }
                });

        builder.setNegativeButton("Non",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                        //check connexion
                        actionWifi.checkConnexionInternet();
                    }
                });

        // Showing Alert Message
        builder.create();
        builder.show();

    }

    private void QuitterApplication() {

        // The quit statistic is sent before the player is closed and the activity finishes.
        statistiques.envoieStat(devices.isStringTablette(MainActivity.this), stats.STATS_QUITTER);

        //quitter l'application
        ArretPlayerAudio();
        //ferme l'onglet
        finish();
    }

}
