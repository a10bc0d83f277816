/*
 * Treats a device as a tablet when TelephonyManager reports PHONE_TYPE_NONE, that is, when it has
 * no telephony radio; anything else counts as a phone. isTablette returns this result as a
 * boolean, and isStringTablette returns it as the TABLETTE or TELEPHONE string.
 */
package gestion.Fonctions;

import android.content.Context;
import android.telephony.TelephonyManager;

public class devices {
	
	private static final String TABLETTE = "TABLETTE";
	private static final String TELEPHONE = "TELEPHONE";

	public static boolean isTablette(Context context){
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			return true;
		return false;
	}
	
	public static String isStringTablette(Context context){
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE)
			return TABLETTE;
		return TELEPHONE;
	}
}
