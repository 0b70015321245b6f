package mobi.cylerix.instabike.fragments;

import android.content.DialogInterface;

import mobi.cylerix.instabike.controllers.NetworkController;

/**
 * Accept button of the geolocation timeout dialog in MainFragment$9.
 */
class MainFragment$9$1 implements DialogInterface.OnClickListener {

    /**
     * Instantiates a new listener.
     *
     * @param listener the outer object
     */
    MainFragment$9$1(final MainFragment$9 listener) {
        this.listener = listener;
    }

    /**
     * Outer class reference.
     */
    final MainFragment$9 listener;

    /**
     * Starts a new location request; the dialog and the button index are not used.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        NetworkController.getLocation();
    }
}
