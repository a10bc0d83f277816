package gestion.push;

import java.util.Map;

/**
 * Contenu d'un push : titre, corps et données. Gson le relit depuis le JSON du bundle de notification.
 */
public class DataPush {
    private String titre;
    private String corps;
    private Map<String, String> datas;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getCorps() {
        return corps;
    }

    public void setCorps(String corps) {
        this.corps = corps;
    }

    public Map<String, String> getDatas() {
        return datas;
    }

    public void setDatas(Map<String, String> datas) {
        this.datas = datas;
    }
}
