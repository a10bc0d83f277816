package calvanor.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

/**
 * Shows and hides a waiting page laid over the main page; each animation is posted to the
 * activity's UI thread.
 */
public class GestionPageChargement {

    private  Activity activity;
    private  View pageAttente, pagePrincipal;
    // Set as soon as hiding is asked, so the page no longer counts as shown while it fades out.
    private boolean masquageDemande = false;

    /**
     * The waiting page starts visible and brought to the front, so it covers the main page until
     * hideChargement runs.
     */
    public GestionPageChargement(Activity activity, View pageAttente, View pagePrincipal) {
        this.activity = activity;
        this.pageAttente = pageAttente;
        this.pagePrincipal = pagePrincipal;

        if(pageAttente != null)
        {
            pageAttente.bringToFront();
            pageAttente.setVisibility(View.VISIBLE);
        }
    }

    public void showChargement()
    {
        // Runs only while the waiting page is hidden or fading out, and brings it back over the
        // main page.
        if(activity != null && pageAttente != null && pagePrincipal != null && isShowPageChargement() == false)
        {
            masquageDemande = false;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageAttente.setVisibility(View.VISIBLE);
                    pageAttente.animate().translationY(0).alpha(1.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                }
                            });
                }
            });
        }
    }

    public void hideChargement()
    {
        // Runs only while the waiting page is visible, so calls made after it is hidden are
        // ignored.
        if(activity != null && pageAttente != null && pagePrincipal != null &&  isShowPageChargement() == true)
        {
            masquageDemande = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pageAttente.setVisibility(View.VISIBLE);
                    pageAttente.animate().translationY(0).alpha(0.0f)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // The view goes INVISIBLE only when the fade ends.
                                    pageAttente.setVisibility(View.INVISIBLE);
                                }
                            });
                }
            });
        }
    }

    /**
     * Returns false whenever the activity or the waiting page is null, whatever the view state, and
     * from the moment hideChargement is called.
     */
    public boolean isShowPageChargement() {
        return (activity != null && pageAttente != null && pageAttente.getVisibility()==View.VISIBLE && !masquageDemande);
    }

}
