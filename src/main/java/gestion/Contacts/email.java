/*
 * Sends an email through whichever app handles a send intent. The message is wrapped in a
 * paragraph and converted with Html.fromHtml, then launched from the constructor's activity under
 * request code 101.
 */
package gestion.Contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.util.Log;

public class email {
	private static final int MODULE_EMAIL = 101;
	private Activity activity;
	
	public email(Activity mainActivity) {
		this.activity = mainActivity;
	}
	
	
	/**
	 * Nothing is sent unless the address, subject and message are all non-null and non-empty; an
	 * empty subject alone cancels the send.
	 */
	public void Envoyer_Un_Mail(String emailadress, String sujet, String message){
		
		if(emailadress!=null && sujet!=null && message!=null){
			if(!emailadress.equals("") && !sujet.equals("") && !message.equals("")){
				
				Log.w("LeftandRight","Envoyer_Email -> "+emailadress);
				// EXTRA_EMAIL takes an array of addresses, so the one address is wrapped.
				String[] emailshare = {emailadress};
				String email = "<p>"+message+"</p>";
				
				Intent intent = new Intent(Intent.ACTION_SEND);		
				  
				intent.setType("text/html");
				intent.putExtra(Intent.EXTRA_EMAIL, emailshare);
				intent.putExtra(Intent.EXTRA_SUBJECT, sujet);
				intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(email));
				
				activity.startActivityForResult(intent, MODULE_EMAIL);
			}
		}
	}
	
	public void ActivityResult(int requestCode, int resultCode, Intent data){
	}
}
