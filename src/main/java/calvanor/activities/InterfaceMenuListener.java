/*
 * Callbacks that MenuLateraux.onDrawerOpened calls, one for each drawer side.
 */
package calvanor.activities;

public interface InterfaceMenuListener  {
    void onOpenMenuGauche();
    void onOpenMenuDroit();
}
