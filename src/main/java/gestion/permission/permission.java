/*
 * Asks the user for runtime permissions in two steps. DemandePermissions keeps only the
 * permissions not yet granted and explains them in a dialog. Only when its button is pressed does
 * it ask the system for all of them at once, with CODE_DEMANDE_PERMISSION.
 * RequestPermissionsResult only logs each outcome it is given.
 */
package gestion.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Demande les permissions pas encore accordées, après en avoir montré les raisons ; la réponse revient
 * à l'activité avec le code 0.
 */
public class permission {
    private static final String TAG = "permission";
    public static final int CODE_DEMANDE_PERMISSION = 0;
    private Activity activity;
    private Context context;

    public permission(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * permissionNecessaire associe la raison montrée à la permission. Rien n'est montré quand tout est
     * déjà accordé.
     */
    public void DemandePermissions(Map<String, String> permissionNecessaire) {
        final List<String> aDemander = new ArrayList<String>();
        String raisons = "";
        for (Map.Entry<String, String> demande : permissionNecessaire.entrySet()) {
            // The map value is the permission and the key is its reason: with two entries of which
            // one is already granted, only one permission is requested and the dialog lists a
            // single "- reason" line.
            if (ContextCompat.checkSelfPermission(context, demande.getValue()) != PackageManager.PERMISSION_GRANTED) {
                aDemander.add(demande.getValue());
                raisons += "- " + demande.getKey() + "\n";
            }
        }
        if (aDemander.isEmpty()) return;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("Autorisations demandées");
        alertDialog.setMessage("L'application demande l'accès :\n" + raisons);
        // The back key and outside touches cannot close the dialog, so the user leaves it only
        // through Continuer, which makes the system request.
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Continuer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // aDemander is final so the click listener can read it; the array is built at
                // click time from the list filled above.
                ActivityCompat.requestPermissions(activity, aDemander.toArray(new String[0]), CODE_DEMANDE_PERMISSION);
            }
        });
        alertDialog.show();
    }

    public void RequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The loop stops at the shorter array, so arrays of different lengths log only the
        // matching pairs; requestCode is not checked.
        for (int compteur = 0; compteur < permissions.length && compteur < grantResults.length; compteur++) {
            Log.i(TAG, permissions[compteur] + (grantResults[compteur] == PackageManager.PERMISSION_GRANTED ? " accordée" : " refusée"));
        }
    }
}
