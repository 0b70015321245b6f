package mobi.cylerix.instabike.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.cylerix.instabike.other.AccessPro;
import mobi.cylerix.instabike.settings.Constants$shareState;
import mobi.cylerix.instabike.settings.Settings;

class MainFragment$13
    implements android.view.View.OnClickListener {

    final MainFragment this$0;

    MainFragment$13(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    /**
     * With an ONLY_INSTAPLACE skin, the click goes to AccessPro with 3. Otherwise only the free
     * version opens the store page. In the paid version the click does nothing.
     */
    public void onClick(View view) {
        if (this$0.mSkinsManager == null || this$0.mSkinsManager.getActualSkin() == null || this$0.mSkinsManager.getActualSkin().mBlockSkin != Constants$shareState.ONLY_INSTAPLACE) {
            if (Settings.isVersionFree()) {
                Intent intent = new Intent("android.intent.action.VIEW");
                // 0x10000000 is FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(0x10000000);
                intent.setData(Uri.parse("market://details?id=air.byss.mobi.instaweatherpro"));
                this$0.startActivity(intent);
                return;
            }
        } else {
            AccessPro.isFreeVersion(this$0, 3);
            return;
        }
    }
}
