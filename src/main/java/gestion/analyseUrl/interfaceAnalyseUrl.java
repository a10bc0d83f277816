/*
 * Receives AnalyseFlux results: the submitted keys to pass to getUrl after a URL answers, or a
 * signal that neither URL answered.
 */
package gestion.analyseUrl;

public interface interfaceAnalyseUrl {
	
	void changeOrNewUrl(String urlHD,String urlSD);
	
	void ConnexionInternetUrlsNonValide();
}
