/*
 * Wraps a DrawerLayout that holds a left and a right NavigationView. The constructor locks the
 * drawers closed and registers this object as the drawer listener. OpenMenu and CloseMenu then
 * move drawers on the UI thread by MENU_* key, and AutoriserShowMenu unlocks or relocks them. When
 * a drawer finishes opening, onDrawerOpened tells the InterfaceMenuListener which side opened.
 * Because AUTORISER_MENU_DROIT is false, unlocking leaves the right drawer locked closed.
 */
package calvanor.activities;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class MenuLateraux implements DrawerLayout.DrawerListener {

    /**
     * Switch read through getMenuDroitAutoriser. While it is false, the right drawer is locked
     * closed both in the constructor and after AutoriserShowMenu(true).
     */
    private static final boolean AUTORISER_MENU_DROIT = false;
    InterfaceMenuListener interfaceMenuListener;
    Activity activity;
    /**
     * Keys for OpenMenu and CloseMenu. ALL_MENU acts only in CloseMenu; OpenMenu ignores it, as it
     * does any unknown key.
     */
    public final static int ALL_MENU = 0;
    public final static int MENU_DROIT = 1;
    public final static int MENU_GAUCHE = 2;

    public  MenuLateraux(Activity activity, DrawerLayout drawer, NavigationView menuGauche, NavigationView menuDroit) {

        this.activity = activity;
        if(drawer != null) {
            //gestionnaire d'ecoute d'actions
            this.drawer = drawer;
            this.drawer.addDrawerListener(this);

            //BLOQUER la position des menus
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

            //definir les menus
            this.menuDroit = menuDroit;
            this.menuGauche = menuGauche;

            //menu droit
            if(getMenuDroitAutoriser() == false)
            {
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuDroit);

            }

        }
    }


    public void setListener(InterfaceMenuListener interfaceMenuListener) {
        this.interfaceMenuListener = interfaceMenuListener;
    }


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) { }

    @Override
    public void onDrawerOpened(View view) {

        // The sides are matched by view id, so both menus must be non-null; if they share an id,
        // the right-drawer callback wins.
        if(view.getId() == menuDroit.getId())
        {
            if(interfaceMenuListener != null)
                interfaceMenuListener.onOpenMenuDroit();
        }
        else if(view.getId() == menuGauche.getId())
        {
            if(interfaceMenuListener != null)
                interfaceMenuListener.onOpenMenuGauche();
        }
    }

    @Override
    public void onDrawerClosed(View view) { }

    @Override
    public void onDrawerStateChanged(int newState) { }


    /**
     * Stays null, along with both menus, when the constructor gets a null drawer. OpenMenu,
     * CloseMenu, AutoriserShowMenu and isOpen then do nothing or return false, but OpenMenu and
     * CloseMenu still need a non-null activity.
     */
    DrawerLayout drawer;
    NavigationView menuDroit, menuGauche;

    /**
     * The work is posted to the UI thread, so callers on other threads may use it; drawer is
     * checked inside the Runnable. LOCKED_CLOSED only blocks the user, so this can still open a
     * locked drawer. MENU_DROIT opens the END edge, which is the right side in left-to-right
     * layouts.
     */
    public void OpenMenu(final int key)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(drawer == null) return;
                switch (key)
                {
                    case MENU_DROIT:
                        drawer.openDrawer(GravityCompat.END);
                        break;

                    case MENU_GAUCHE:
                        drawer.openDrawer(GravityCompat.START);
                        break;
                }
            }
        });
    }

    public void CloseMenu(final int key)
    {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(drawer == null) return;

                switch (key)
                {
                    case ALL_MENU:
                        drawer.closeDrawers();
                        break;

                    case MENU_DROIT:
                        drawer.closeDrawer(GravityCompat.END);
                        break;

                    case MENU_GAUCHE:
                        drawer.closeDrawer(GravityCompat.START);
                        break;
                }

            }
        });

    }

    /**
     * Returns false when either the drawer or the view is null.
     */
    public boolean isOpen(View view)
    {
        return (drawer != null && view != null) ?
                drawer.isDrawerOpen(view)
                : false;
    }


    /**
     * true unlocks the left drawer and keeps the right one locked while the right menu is switched
     * off; otherwise it unlocks both. false locks both closed. Unlike OpenMenu, the drawer check
     * runs before the task is posted.
     */
    public void AutoriserShowMenu(final boolean isAutoriser) {
        if(drawer != null)
        {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(isAutoriser) {
                        if(getMenuDroitAutoriser() == false) {
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, menuGauche);
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, menuDroit);
                        }
                        else
                        {
                            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        }

                    }
                    else
                    {
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                    }
                }
            });

        }

    }

    /**
     * Static, so callers can check the right-menu switch without an instance.
     */
    public static boolean getMenuDroitAutoriser() {
        return AUTORISER_MENU_DROIT;
    }
}
