/*
 * Callbacks that InterfaceWeb forwards page calls to. Each method here is reached from at least
 * one bridge method, and PositionElement is reached from three.
 */
package calvanor.activities;

public interface InterfaceWebListener {
    /**
     * InterfaceWeb passes only false, from Pub_Fin_Load.
     */
    void ActionPageChargement(Boolean afficher);
    void Action_Menu(String menu);
    void OuvertureSiteWeb(String urlSiteWeb,String typeOuverture);
    void DemandeEnvoiMail(String email, String sujet, String contenu);
    void DemandeOuvertureMenu(String cote);
    void  ReceptionMessage(String titre,String corpMessage,String callBackEnSavoir,String callBackFermer);
    void DemandeAppelOuSms(String numero, String typeAction);
    void   Increment_Page(String num_page);
    void  AutoriserOuvertureMenu(String autoriser);
    void  EnvoiStatistiques(String message);
    void DemandeCalendrier();
    void DemandeHeures();

    /**
     * From InterfaceWeb, idElement is BTN_PRINCIPAL, BTN_MENU_DROIT or BTN_VOLUME.
     */
    void PositionElement(String idElement, int faconLarg, int faconPosX, int taille_Largeur, int faconHaut, int faconPosY, int taille_Haut);

    void ChangeUrlPlayerAudio(String urlStreamHd, String urlStreamSd);

    void  AbonnementPush(boolean souhaite,String topic, String callBack);

    void LireVideoOuAudio(String type, String url);
}
