package mobi.cylerix.instabike.fragments;

import android.view.View;

import mobi.cylerix.instabike.camera.PhotoProcessing;
import mobi.cylerix.instabike.settings.Constants$shareAction;
import mobi.cylerix.instabike.share.ShareVideoAction;
import mobi.cylerix.instabike.utils.HashTagsUtils$HashTagListener;
import mobi.cylerix.instabike.utils.PhotoUtils;

/**
 * Continues the share once the hashtag string is ready.
 */
class MainFragment$21 implements HashTagsUtils$HashTagListener {

    final MainFragment this$0;
    final Constants$shareAction val$shareAction;

    MainFragment$21(MainFragment mainfragment, Constants$shareAction shareaction) {
        this$0 = mainfragment;
        this.val$shareAction = shareaction;
    }

    @SuppressWarnings("unused")
    public void postExecute(String s)
    {
        if (this$0.isSharePictureMainMenu()) {
            // A new output file is created for each photo share.
            this$0.pictureFile2 = PhotoUtils.getOutputMediaFile(2, this$0.getApplicationContext());

            // The photo is processed with the hashtag string s; results go to MainFragment$21$1.
            PhotoProcessing photoProcessing = new PhotoProcessing(this$0.getApplicationContext(), this$0.mSkinsManager, this$0.mPreviewCamera.mAttacher,
                    this$0.mLayoutForeground, val$shareAction, this$0.mCurrentPhotoPath, this$0.pictureFile2, s, new MainFragment$21$1(this));

        } else if (this$0.isShareVideoMainMenu()) {

            // Video sharing uses the stored share URI plus the localization model.
            new ShareVideoAction(this$0, val$shareAction, this$0.mShareVideoUri).hashtags(this$0.mLocalizationModel);

        }

        // The slider is hidden in either case, even if neither share mode is active.
        this$0.mSliderShare.setVisibility(View.GONE);

    }
}
