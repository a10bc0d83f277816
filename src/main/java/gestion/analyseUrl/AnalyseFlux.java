/*
 * Keeps a map from each submitted HD or SD stream URL to the URL found reachable for it.
 * ConnexionInternet_TestUrl starts a background ConnexionInternetAnalyseUrl check only when the
 * pair is not already known. The task calls ConnexionInternet_RetourTestUrl from its worker
 * thread, and that method updates the map and notifies the listener there. The map is synchronized
 * because it is written from that thread and read by getUrl callers.
 */
package gestion.analyseUrl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AnalyseFlux {
	private static final String TAG = "AnalyseFlux" ;
	private Map<String,String> list = Collections.synchronizedMap(new HashMap<String,String>());
	interfaceAnalyseUrl interfaceAnalyseUrl = null;
	private ConnexionInternetAnalyseUrl task = null;

	public AnalyseFlux(){
		
	}
	
	public void setListener(interfaceAnalyseUrl listener){
		this.interfaceAnalyseUrl = listener;
	}
	
	private Map<String, String> getList(){
		return list;
	}
	
	/**
	 * A URL is mapped to itself only when absent, so a URL already resolved keeps its mapping.
	 */
	private void AddUrl(String url){
		if(url!=null && !url.equals(""))
			if(!getList().containsKey(url))
				getList().put(url, url);
	}
	
	/**
	 * Only existing keys are replaced; unknown keys are ignored.
	 */
	private void UpdateUrl(String url,String urlNew){
		if(url!=null && !url.equals(""))
			if(getList().containsKey(url))
				getList().put(url, urlNew);
	}
	
	/**
	 * Before a check succeeds, a key maps to itself. An unknown or empty key returns an empty
	 * string.
	 */
	public String getUrl(String keyUrl){
		if(keyUrl!=null && !keyUrl.equals(""))
			if(getList().containsKey(keyUrl))
				return getList().get(keyUrl);
		
		return "";
	}
	
	private boolean isUrlPresente(String url){
		if(url!=null && !url.equals("")){
			return getList().containsKey(url);
		}
		return false;
	}
	
	private void ClearList(){
		getList().clear();
	}

	public void ConnexionInternet_TestUrl(String UrlHD,String UrlSD){
				
		// The check is skipped only when both URLs are already keys; a pair with only one known
		// URL is checked again.
		if(isUrlPresente(UrlHD) && isUrlPresente(UrlSD)){
			// les deux urls sont deja connues
		}else{
			AddUrl(UrlSD);
			AddUrl(UrlHD);
			
			String[] url = {UrlHD,UrlSD};
			// Each call replaces task; the return method cancels the task that reports.
			task = new ConnexionInternetAnalyseUrl(this);
			task.execute(url);
		}
		
	}
	
	public void ConnexionInternet_RetourTestUrl(ConnexionInternetAnalyseUrl tache,String urlHDEntree,String urlHD,String urlSDEntree, String urlSD){
		tache.cancel(true);
		// Both URLs empty means neither answered, so the map keeps the inputs mapped to
		// themselves.
		if(urlHD.equals("") && urlSD.equals("")){
			if(interfaceAnalyseUrl!=null){
    			interfaceAnalyseUrl.ConnexionInternetUrlsNonValide();
		    }
		}else{
			
			UpdateUrl(urlHDEntree,urlHD);
			UpdateUrl(urlSDEntree,urlSD);
			
			if(interfaceAnalyseUrl!=null){
    			interfaceAnalyseUrl.changeOrNewUrl(urlHDEntree, urlSDEntree);
		    }
		}
	}

}
