/*
 * Bridge object for page JavaScript. All @JavascriptInterface methods except showToast forward
 * their arguments unchanged to the InterfaceWebListener given through setListener, and most also
 * log the call. webviews registers one instance under the name ProgNatif on each WebView it
 * builds, so those pages share the same listener. Until setListener gets a non-null listener,
 * calls are dropped silently. WebView runs these methods on a background thread rather than the UI
 * thread, so listener code must switch threads before it touches views.
 */
package calvanor.activities;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

@SuppressWarnings("all")
/**
 * Objet de contrôle des evenements recu des pages web
 */
public class InterfaceWeb {
    Context mContext;
    String TAG ="InterfaceWeb";
    /**
     * Receives every forwarded call; while null, each bridge method returns without doing
     * anything.
     */
    InterfaceWebListener interfaceControleur;

    public  InterfaceWeb(Context mContext){
        this.mContext=mContext;
    }

    public void setListener(InterfaceWebListener interfaceControleur) {
        this.interfaceControleur = interfaceControleur;
    }

    @JavascriptInterface
    public void showToast(String message){ }

    @JavascriptInterface
    public void ouverture_WebViewSelect_Menu(String page, String titre)
    {
        Log.i(TAG,"ouverture_WebViewSelect_Menu --> : " + page );

        if(interfaceControleur != null)
            interfaceControleur.Action_Menu(page);
    }

    /**
     * url and type go as they are to OuvertureSiteWeb, which decides how the link is opened.
     */
    @JavascriptInterface
    public void Demande_ouvertureLienWeb(String url, String type)
    {
        Log.i(TAG,"Demande_ouvertureLienWeb --> : " + url );

          if(interfaceControleur != null)
              interfaceControleur.OuvertureSiteWeb(url, type);
    }

    @JavascriptInterface
    public void Demande_Envoi_Email(String email, String sujet, String contenu) {
        Log.i(TAG,"Demande_Envoi_Email --> : " + email );

        if(interfaceControleur != null)
            interfaceControleur.DemandeEnvoiMail(email, sujet, contenu);
    }


    @JavascriptInterface
    public void  OuvrirMenuPosition(String position){
        Log.i(TAG,"OuvrirMenuPosition --> : " + position );

        if(interfaceControleur != null)
            interfaceControleur.DemandeOuvertureMenu(position);
    }

    /**
     * Forwards the title, the body and both callback strings without logging them.
     */
    @JavascriptInterface
    public void  showConfirm(String titre, String corpMessage, String callBackEnSavoir, String callBackFermer){
        if(interfaceControleur != null)
            interfaceControleur.ReceptionMessage(titre,corpMessage,callBackEnSavoir,callBackFermer);
    }

    /**
     * Both strings are logged in full before they are forwarded.
     */
    @JavascriptInterface
    public void Passer_Appel_ou_Sms(String numero, String typeAction)
    {
        Log.i(TAG,"Passer_Appel_ou_Sms --> : " + numero + " - " +typeAction );

        if(interfaceControleur != null)
            interfaceControleur.DemandeAppelOuSms(numero, typeAction);
    }

    @JavascriptInterface
    public void DemandeCalendrier_Historique()
    {
        Log.i(TAG,"DemandeCalendrier_Historique"  );

        if(interfaceControleur != null)
            interfaceControleur.DemandeCalendrier();
    }

    @JavascriptInterface
    public void DemandeHeur_Historique()
    {
        Log.i(TAG,"DemandeCalendrier_Historique"  );
        if(interfaceControleur != null)
            interfaceControleur.DemandeHeures();
    }


    /**
     * pageActuel stays a String; any parsing is up to Increment_Page.
     */
    @JavascriptInterface
    public void Increment_Page_Actus(String pageActuel)
    {
        Log.i(TAG,"Increment_Page_Actus "  + pageActuel);
        if(interfaceControleur != null)
            interfaceControleur.Increment_Page(pageActuel);
    }


    /**
     * The string is forwarded unparsed; any conversion to a yes/no choice is up to the listener.
     */
    @JavascriptInterface
    public void Autorisation_OuvertureMenu(String menu)
    {
        Log.i(TAG,"Autorisation_OuvertureMenu "  + menu);

        if(interfaceControleur != null)
            interfaceControleur.AutoriserOuvertureMenu(menu);
    }


    @JavascriptInterface
    public void Statistiques(String message)
    {
        Log.i(TAG,"Statistiques "  + message);

        if(interfaceControleur != null)
            interfaceControleur.EnvoiStatistiques(message);
    }

    /**
     * The three position bridges differ only in the element id they pass to PositionElement:
     * BTN_PRINCIPAL, BTN_MENU_DROIT or BTN_VOLUME. The six ints are passed unchanged, in the same
     * order, so the listener reads them per element.
     */
    @JavascriptInterface
    public void Position_BtnPlay(int faconLarg, int faconPosX, int taille_Largeur, int faconHaut, int faconPosY, int taille_Haut)
    {
        Log.i(TAG,"Position_BtnPlay");
        if(interfaceControleur != null)
            interfaceControleur.PositionElement("BTN_PRINCIPAL", faconLarg,faconPosX,taille_Largeur,faconHaut,faconPosY,taille_Haut);
    }

    @JavascriptInterface
    public void Position_BtnPlay_MenuDroit(int faconLarg, int faconPosX, int taille_Largeur, int faconHaut, int faconPosY, int taille_Haut)
    {
        Log.i(TAG,"Position_BtnPlay_MenuDroit");
        if(interfaceControleur != null)
            interfaceControleur.PositionElement("BTN_MENU_DROIT",faconLarg,faconPosX,taille_Largeur,faconHaut,faconPosY,taille_Haut);
    }

    @JavascriptInterface
    public void Position_BtnVolume(int faconLarg, int faconPosX, int taille_Largeur, int faconHaut, int faconPosY, int taille_Haut)
    {
        Log.i(TAG,"Position_BtnVolume");
        if(interfaceControleur != null)
            interfaceControleur.PositionElement("BTN_VOLUME",faconLarg,faconPosX,taille_Largeur,faconHaut,faconPosY,taille_Haut);
    }

    /**
     * Only this bridge reaches ActionPageChargement, and it always passes false.
     */
    @JavascriptInterface
    public void Pub_Fin_Load()
    {
        Log.i(TAG,"Pub_Fin_Load");
        if(interfaceControleur != null)
            interfaceControleur.ActionPageChargement(false);
    }

    /**
     * The HD URL goes first and the SD URL second, matching ChangeUrlPlayerAudio's parameters.
     */
    @JavascriptInterface
    public void Fluxs_Musique(String urlHd,String urlSd)
    {
        Log.i(TAG,"Fluxs_Musique");
        if(interfaceControleur != null)
            interfaceControleur.ChangeUrlPlayerAudio(urlHd,urlSd);
    }

    /**
     * souhaite, topic and callBack are passed on unchanged.
     */
    @JavascriptInterface
    public void  ActionPushTopic(boolean souhaite,String topic, String callBack){
        Log.i(TAG,"Je souhaite m'abonner "+ souhaite + " au topic"+ topic);

        if(interfaceControleur != null)
            interfaceControleur.AbonnementPush(souhaite,topic,callBack);
    }

    /**
     * Forwards type and url to LireVideoOuAudio without logging.
     */
    @JavascriptInterface
    public void Demande_GestionFluxAudioVideo(String type, String url)
    {
        if(interfaceControleur != null)
            interfaceControleur.LireVideoOuAudio(type,url);
    }


}
