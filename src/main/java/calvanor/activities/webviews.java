package calvanor.activities;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Pour chaque WEbView, faire les personalisations globales
 */
public class webviews {
    Context context;
    InterfaceWeb interfaceWeb;
    private WebView webViewPlayer;
    private WebView webViewMenuGauche;
    private WebView webViewMenuDroit;
    private WebView webViewInfoGrandOuest;
    private WebView webViewFrequences;
    private WebView webViewHoroscope;
    private WebView webViewFocus;

    private WebView webViewVideos;
    private WebView webViewMeteo;
    private WebView webViewSelect;
    private WebView webViewRechercheTitre;
    private WebView webViewMentionLegal;

    private static final String url_page_indexHtml = "file:///android_asset/html/player.html";
    private static final String url_page_menuHtml_Gauche = "file:///android_asset/html/menu_gauche.html";
    public static final String url_pageInfoGrandOuest = "file:///android_asset/html/espace_tv.html";
    public static final String url_pageMentionLegal = "file:///android_asset/html/mention_legal.html";

    /**
     * Applied through setId. Only the player, left menu, info and legal ids are used in this
     * class.
     */
    private static final int ID_WEBVIEW_PLAYER= 0;
    private static final int ID_WEBVIEW_GAUCHE= 1;
    private static final int ID_WEBVIEW_DROIT= 2;
    private static final int ID_WEBVIEW_DIRECT= 3;
    private static final int ID_WEBVIEW_INFOGRANDOUEST= 4;
    private static final int ID_WEBVIEW_FREQUENCE= 5;
    private static final int ID_WEBVIEW_VIDEO=6 ;
    private static final int ID_WEBVIEW_METEO= 7;
    private static final int ID_WEBVIEW_RECHERCHETITRE= 8;
    private static final int ID_WEBVIEW_HOROSCOPE= 9;
    private static final int ID_WEBVIEW_SELECT= 10;
    private static final int ID_WEBVIEW_MENTIONLEGALES= 11;

    /**
     * Set true by the player's onPageFinished and never reset, so it stays true after the first
     * finished load.
     */
    private boolean isFinLoad = false;

    public WebView getWebViewPlayer() {
        return webViewPlayer;
    }

    public WebView getWebViewMenuGauche() {
        return webViewMenuGauche;
    }

    public WebView getWebViewMenuDroit() {
        return webViewMenuDroit;
    }

    public WebView getWebViewFrequences() {
        return webViewFrequences;
    }

    public WebView getWebViewInfos() {
        return webViewInfoGrandOuest;
    }

    public WebView getWebViewHoroscope() { return webViewHoroscope; }

    public WebView getWebViewVideos() { return webViewVideos; }

    public WebView getWebViewMeteo() { return webViewMeteo; }

    public WebView getWebViewSelect() {
        return webViewSelect;
    }

    public WebView getWebViewRechercheTitre() {
        return webViewRechercheTitre;
    }

    public WebView getWebViewMentionLegal() {return webViewMentionLegal;
    }

    /**
     * Must run on the thread that will use the views, normally the UI thread, as WebView requires.
     * WebView_Player runs first and alone sets webViewFocus; the other builders leave it
     * untouched.
     */
    public webviews(Context context, InterfaceWeb interfaceWeb)
    {
        this.context = context;
        this.interfaceWeb = interfaceWeb;

        WebView_Player(url_page_indexHtml, ID_WEBVIEW_PLAYER);
        webViewMenuGauche = Charger_WebView(url_page_menuHtml_Gauche, ID_WEBVIEW_GAUCHE);
        webViewInfoGrandOuest = Charger_WebView(url_pageInfoGrandOuest, ID_WEBVIEW_INFOGRANDOUEST);
        webViewMentionLegal = Charger_WebView(url_pageMentionLegal, ID_WEBVIEW_MENTIONLEGALES);
    }

    public WebView getWebViewFocus() {
        return webViewFocus;
    }

    public void setWebViewFocus(WebView webViewFocus) {
        this.webViewFocus = webViewFocus;
    }

    public boolean isFinLoad() {
        return isFinLoad;
    }

    /**
     * Same setup as Charger_WebView, but it stores the view in webViewPlayer, records load
     * completion and takes focus, instead of returning the view.
     */
    private void WebView_Player(String urlPage,int id_webview)
    {
        webViewPlayer = new WebView(context);
        webViewPlayer.setId(id_webview);

        webViewPlayer.setHorizontalScrollBarEnabled(false);
        webViewPlayer.setVerticalScrollBarEnabled(false);
        webViewPlayer.getSettings().setLoadsImagesAutomatically(true);
        webViewPlayer.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        webViewPlayer.getSettings().setDatabaseEnabled(true);
        webViewPlayer.getSettings().setDatabasePath("/data/data/" + context.getPackageName() + "/databases/");
        webViewPlayer.getSettings().setDomStorageEnabled(true);

        // The WebView cache is shared by the whole app, so each clearCache(true) empties it, disk
        // files included, for every view. The constructor clears it four times.
        webViewPlayer.clearCache(true);
        webViewPlayer.getSettings().setJavaScriptEnabled(true);

        //activer ACCES AUX FICHIERS
        webViewPlayer.getSettings().setAllowFileAccess(true);
        webViewPlayer.getSettings().setAllowFileAccessFromFileURLs(false);
        webViewPlayer.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // Exposes each @JavascriptInterface method of the shared InterfaceWeb to page scripts as
        // window.ProgNatif.
        webViewPlayer.addJavascriptInterface(interfaceWeb, "ProgNatif");

        webViewPlayer.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int pourcentage) {}

            // Returning true marks console messages as handled, so WebView does not write them to
            // logcat.
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return true;
            }
        });

        webViewPlayer.setWebViewClient(new WebViewClient() {

            // The default returns null, so WebView fetches every resource itself.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                isFinLoad =true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Returning true cancels every link navigation, so the view stays on its current page;
            // loadUrl calls made from Java are not affected.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        // setWebContentsDebuggingEnabled is static and applies to every WebView in the app. It is
        // turned on only for debuggable builds on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
            webViewPlayer.setWebContentsDebuggingEnabled(true);

        //charger la page html
        webViewPlayer.loadUrl(urlPage);
        setWebViewFocus(webViewPlayer);
    }


    /**
     * Builds, configures and starts loading one view, then returns it. Its onPageFinished does
     * nothing, so isFinLoad reflects only the player.
     */
    private WebView Charger_WebView(String urlPage,int id_webview)
    {
        WebView webView_ = new WebView(context);
        webView_.setId(id_webview);

        webView_.setHorizontalScrollBarEnabled(false);
        webView_.setVerticalScrollBarEnabled(false);
        webView_.getSettings().setLoadsImagesAutomatically(true);
        webView_.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

        webView_.getSettings().setDatabaseEnabled(true);
        webView_.getSettings().setDatabasePath("/data/data/" + context.getPackageName() + "/databases/");
        webView_.getSettings().setDomStorageEnabled(true);

        webView_.clearCache(true);
        webView_.getSettings().setJavaScriptEnabled(true);

        //activer ACCES AUX FICHIERS
        webView_.getSettings().setAllowFileAccess(true);
        webView_.getSettings().setAllowFileAccessFromFileURLs(false);
        webView_.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView_.addJavascriptInterface(interfaceWeb, "ProgNatif");

        webView_.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webview, int pourcentage) {}

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                return true;
            }
        });

        webView_.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
            webView_.setWebContentsDebuggingEnabled(true);

        //charger la page html
        webView_.loadUrl(urlPage);

        return webView_;
    }
}
