package mobi.cylerix.instabike.fragments;

import mobi.cylerix.instabike.settings.Settings;

class MainFragment$14 implements Runnable {

    final MainFragment this$0;

    MainFragment$14(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public void run() {
        // Keeps the file when either setting asks to save it, the same condition under which it is
        // added to the gallery.
        if (this$0.pictureFile2 != null && !Settings.canSaveSharePhoto() && !this$0.saveGallery) {
            this$0.pictureFile2.delete();
        }
        // Cleared in every case, so the next share creates a fresh file.
        this$0.pictureFile2 = null;
    }
}
