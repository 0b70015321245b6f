package mobi.cylerix.instabike.fragments;

import android.graphics.Bitmap;

import mobi.cylerix.instabike.interfaces.IOverlay;

/**
 * Adapts MainFragment to IOverlay by forwarding both arguments unchanged to createOverlayImpl.
 */
class MainFragment$1 implements IOverlay {

    final MainFragment this$0;

    MainFragment$1(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public Bitmap createOverlay(int i, int j) {
        return this$0.createOverlayImpl(i, j);
    }
}
