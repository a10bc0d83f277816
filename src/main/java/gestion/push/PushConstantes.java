package gestion.push;

/**
 * Classe de constantes utilisée pour le service PUSH sur Android via FireBase
 */
public class PushConstantes {
    /**
     * Every notification is posted under this one id, so a new push replaces the one still on
     * screen instead of stacking up.
     */
    private static final int ID_APPLICATION_PUSH =0;
    private static final String ID_BUNDLE_PUSH = "ID_BUNDLE_PUSH";
    private static final String KEY_ACTION_PUSH = "_Action";
    private static final String KEY_COLOR_PUSH = "_Color";
    private static final String KEY_DESCRIPTION_PUSH = "_Description";
    private static final String KEY_ICONE_PUSH = "_Icone";
    /**
     * The constant is named IDENTIFIANT but its key is "_PROVENANCE". Launch extras count as a
     * push only when this key holds VAL_IDENTIFIANT_PUSH.
     */
    private static final String KEY_IDENTIFIANT_PUSH = "_PROVENANCE";
    private static final String KEY_MESSAGE_PUSH = "_IdMsg";
    private static final String KEY_SON_PUSH = "_Son";
    private static final String KEY_TAG_PUSH = "_Tag";
    private static final String KEY_TITRE_PUSH = "_Titre";
    private static final String KEY_TOPIC_PUSH = "_Topic";
    /**
     * Matched with equals, so case and spelling must be exactly what the data payload carries
     * under the provenance key.
     */
    private static final String VAL_IDENTIFIANT_PUSH = "FIREBASE";
    /**
     * @return Renvoi l'identifiant de la notification push
     */
    public static int getIdApplicationPush() {
        return ID_APPLICATION_PUSH;
    }
    /**
     * @return Renvoi la valeur d'Identifiant du push
     */
    public static String getValIdentifiantPush() {
        return VAL_IDENTIFIANT_PUSH;
    }
    /**
     * @return Renvoi la clef ICONE du push ( dans le bundle )
     */
    public static String getKeyIconePush() {
        return KEY_ICONE_PUSH;
    }
    /**
     * @return Renvoi la clef TOPIC du push ( dans le bundle )
     */
    public static String getKeyTopicPush() {
        return KEY_TOPIC_PUSH;
    }
    /**
     * @return Renvoi la clef ID du push ( dans le bundle )
     */
    public static String getKeyMessagePush() {
        return KEY_MESSAGE_PUSH;
    }
    /**
     * @return Renvoi la clef TITRE du push ( dans le bundle )
     */
    public static   String getKeyTitrePush() {
        return KEY_TITRE_PUSH;
    }

    /**
     * @return Renvoi la clef TAG du push ( dans le bundle )
     */
    public static String getKeyTagPush() {
        return KEY_TAG_PUSH;
    }

    /**
     * @return Renvoi la clef identifiant du push ( dans le bundle )
     */
    public static String getKeyIdentifiantPush() {
        return KEY_IDENTIFIANT_PUSH;
    }
    /**
     * @return Renvoi la clef ID du bundle ( Notification )
     */
    public static String getIdBundlePush() {
        return ID_BUNDLE_PUSH;
    }
    /**
     * @return Renvoi la clef description du push ( dans le bundle )
     */
    public static String getKeyDescriptionPush() {
        return KEY_DESCRIPTION_PUSH;
    }
    /**
     * @return Renvoi la clef son du push ( dans le bundle )
     */
    public static String getKeySonPush() {
        return KEY_SON_PUSH;
    }
    /**
     * @return Renvoi la clef color du push ( dans le bundle )
     */
    public static String getKeyColorPush() {
        return KEY_COLOR_PUSH;
    }
    /**
     * @return Renvoi la clef d'action du push ( dans le bundle )
     */
    public static String getKeyActionPush() {
        return KEY_ACTION_PUSH;
    }
}
