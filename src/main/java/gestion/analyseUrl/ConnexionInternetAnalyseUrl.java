/*
 * Background task that checks an HD URL and an SD URL over HTTP and reports the usable pair to the
 * AnalyseFlux that created it. doInBackground runs TestConnexion on the worker thread, so the
 * report to AnalyseFlux and the listener it triggers run there too.
 */
package gestion.analyseUrl;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ConnexionInternetAnalyseUrl extends AsyncTask<String, Object, Object> {
	private static final String TAG = "ConnexionInternetAnalyseUrl";
	Activity activity = null;
	AnalyseFlux analyse;
	
	public ConnexionInternetAnalyseUrl(AnalyseFlux analyse){
		this.analyse = analyse;
	}
	
	@Override
	protected Object doInBackground(String... params) {
	
			// params[0] is the HD URL and params[1] the SD URL, matching the array built by
			// ConnexionInternet_TestUrl; fewer than two parameters throws.
			TestConnexion(params[0],params[1]);
		
		return null;
	}
	
	protected void onPostExecute(Void result){
	}
	
	private void TestConnexion(String urlHD, String urlSD)
	{ 
		
		String urlSDvalide = "";
		String urlHDvalide = "";
		
		if(ConnexionInternet_Url_isValide(urlHD)){
			AfficherLog(TAG, TAG+" URL HD VALIDE");
			urlHDvalide = urlHD;
		}else{
			AfficherLog(TAG, TAG+" URL HD NON VALIDE");
		}
		if(ConnexionInternet_Url_isValide(urlSD)){
			AfficherLog(TAG, TAG+" URL SD VALIDE");
			urlSDvalide = urlSD;
		}else{
			AfficherLog(TAG, TAG+" URL SD NON VALIDE");
		}
		
		// une url invalide est remplacee par l'autre si elle est valide
		if(urlHDvalide.equals("") && urlSDvalide.equals("")){
			
		}else if(!urlHDvalide.equals("") && urlSDvalide.equals("")){
			// For example, if HD fails and SD answers, both slots become the SD URL; if both fail,
			// both stay empty.
			urlSDvalide = urlHDvalide;
		}else if(urlHDvalide.equals("") && !urlSDvalide.equals("")){
			urlHDvalide = urlSDvalide;
		}
		
		// The original inputs are passed as map keys alongside the chosen URLs. The callee cancels
		// this task, but the log lines below still run.
		analyse.ConnexionInternet_RetourTestUrl(this, urlHD, urlHDvalide, urlSD, urlSDvalide);
		
		
    	AfficherLog(TAG, TAG+" URL RETOUR HD : "+urlHDvalide+" SD : "+urlSDvalide);
    	AfficherLog(TAG, "Cancel "+TAG);
    	
	}
	
		private void AfficherLog(String sTAG,String sMessage){
		Log.i(sTAG,sMessage);
	}
	
	/**
	 * A URL is valid when the connection succeeds and the HTTP status is 2xx. Any exception gives
	 * false, including a malformed URL, a timeout, or a non-HTTP connection failing the cast.
	 */
	private boolean ConnexionInternet_Url_isValide(String url){
        boolean response = false;
        // 10 s connect and read timeouts.
        int timeout = 10000;
        
		try {
			URL urlServer = new URL(url);
			URLConnection urlConn = urlServer.openConnection();	
			urlConn.setConnectTimeout(timeout);
			urlConn.setReadTimeout(timeout);
			urlConn.connect();
			HttpURLConnection httpURLConn = (HttpURLConnection) urlConn;
            response = ( 200 <= httpURLConn.getResponseCode())
            && ( httpURLConn.getResponseCode() < 300); //code retour http : 404 = pas existe
            httpURLConn.disconnect();
        }catch( Exception e ){
            response = false; 
        }
		return response;
	}
}
