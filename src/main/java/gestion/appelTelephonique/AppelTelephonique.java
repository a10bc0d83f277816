package gestion.appelTelephonique;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * Appels et sms vers un numéro ; déclaré dans le manifeste, il reçoit aussi les changements d'état du
 * téléphone et les passe à AppelTelephoniqueManager.
 */
public class AppelTelephonique extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction()))
            AppelTelephoniqueManager.getInstance().ChangementEtat(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }

    /**
     * Appelle directement le numéro si CALL_PHONE est accordée, sinon ouvre le composeur sur ce numéro.
     */
    public static void PasserUnAppel(Context context, String numero) {
        String action = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                ? Intent.ACTION_CALL : Intent.ACTION_DIAL;
        Intent intent = new Intent(action, Uri.parse("tel:" + numero));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Ouvre l'application sms sur le numéro, avec le sujet et le message déjà écrits.
     */
    public static void EnvoieUnSms(Context context, String sujet, String message, String numero) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numero));
        intent.putExtra("subject", sujet);
        intent.putExtra("sms_body", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
