package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import mobi.cylerix.instabike.interfaces.IMainMenuListener;
import mobi.cylerix.instabike.other.AccessPro;
import mobi.cylerix.instabike.settings.Constants$shareAction;
import mobi.cylerix.instabike.settings.Constants$shareState;
import mobi.cylerix.instabike.utils.AnalyticsUtils;
import mobi.cylerix.instabike.utils.DialogUtils;
import mobi.cylerix.instabike.utils.NetworkUtils;
import mobi.cylerix.instabike.utils.PhotoUtils;
import mobi.cylerix.instabike.utils.ResourcesUtils;
import mobi.cylerix.instabike.utils.StorageUtils;

class MainFragment$2 implements IMainMenuListener
{

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuVideoRecord()
     */
    @Override
    public void onMainMenuVideoRecord()
    {

        // Reads both camera states before any change below.
        String str = "onMainMenuVideoRecord " + this$0.mPreviewCamera.isStateVideoRecording() + " "
                + this$0.mPreviewCamera.isStateVideoPlaying();
        AnalyticsUtils.sendStatistic("User Tap", "Record video", "");

        // Recording is not stopped until the minimum duration is reached; the tap only shows a
        // toast.
        if (this$0.mPreviewCamera.isStateVideoRecording() && !this$0.mIsMinimalDurationVideoRecorded) {
            Toast.makeText(this$0.getApplicationContext(), this$0.getString(R.string.video_is_too_short_for_share),
                    Toast.LENGTH_SHORT).show();
        } else {
            // videoRecord is not called while a video is playing, but the camera flag is still
            // cleared.
            if (!this$0.mPreviewCamera.isStateVideoPlaying()) {
                this$0.mPreviewCamera.videoRecord();
            }

            this$0.mIsCameraOn = false;
        }

    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuVideoAccept()
     */
    @Override
    public void onMainMenuVideoAccept()
    {

        // Processing starts only for videos that support sharing; otherwise the tap does nothing.
        if (this$0.isVideoSupportedForSharing()) {
            this$0.mPreviewCamera.startVideoProcessing();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuTakePhoto()
     */
    @Override
    public void onMainMenuTakePhoto()
    {

        AnalyticsUtils.sendStatistic("From_photo", "Camera", "");
        AnalyticsUtils.sendStatistic("User Tap", "Take photo", "");
        // Buttons are disabled before capture so a second tap cannot start another one.
        this$0.buttonsOff();
        this$0.findViewById(R.id.btnSettings2).setVisibility(View.GONE);
        this$0.findViewById(R.id.listSettings).setVisibility(View.GONE);
        // The menu is animated away only if shown, and the flag is flipped so the settings toggle
        // stays in step.
        if (!this$0.mIsMenuOff) {
            this$0.mCameraMenu.startAnimation(this$0.mAnimationDown);
            this$0.mIsMenuOff = !this$0.mIsMenuOff;
        }

        this$0.mIsCameraOn = false;

        this$0.mPreviewCamera.takePictureProcess();
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuCameraSettings
     * ()
     */
    @Override
    public void onMainMenuCameraSettings()
    {

        AnalyticsUtils.sendStatistic("User Tap", "Menu camera", "");
        // The menu is made visible before sliding up; when sliding down it stays visible until its
        // animation ends.
        if (this$0.mIsMenuOff) {
            this$0.mCameraMenu.setVisibility(View.VISIBLE);
            this$0.mCameraMenu.startAnimation(this$0.mAnimationUp);
        } else {
            this$0.mCameraMenu.startAnimation(this$0.mAnimationDown);
        }

        // Flips the flag so the next tap does the opposite.
        this$0.mIsMenuOff = !this$0.mIsMenuOff ? true : false;
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuImportPictureFromGallery
     * ()
     */
    @Override
    public void onMainMenuImportPictureFromGallery()
    {

        AnalyticsUtils.sendStatistic("User Tap", "Take photo from gallery", "");
        // Creates the target file before the picker so its path can be passed as EXTRA_OUTPUT.
        this$0.mPhotoGalleryFile = PhotoUtils.getOutputMediaFile(3, this$0.getApplicationContext());

        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");

        galleryIntent.putExtra("return-data", true);
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this$0.mPhotoGalleryFile));

        // Verify that the intent will resolve to an activity
        if (galleryIntent.resolveActivity(this$0.getApplicationContext().getPackageManager()) != null) {
            StorageUtils.storePhotoGalleryFile(this$0.mPhotoGalleryFile);
            this$0.startActivityForResult(galleryIntent, 1);

        } else {
            DialogUtils.showToast(this$0.getApplicationContext(), ResourcesUtils.getString(R.string.gallery_import_not_supported));
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuImportVideoFromGallery
     * ()
     */
    @Override
    public void onMainMenuImportVideoFromGallery()
    {

        AnalyticsUtils.sendStatistic("User Tap", "Take video from gallery", "");
        // Reuses the camera's recording path as the target; the picker uses request code 3.
        this$0.mVideoFromGalleryFile = this$0.mPreviewCamera.getRecordedVideoPath();
        StorageUtils.storeVideoGalleryFile(this$0.mVideoFromGalleryFile);
        final Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("video/*");
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(this$0.mVideoFromGalleryFile));
        this$0.startActivityForResult(galleryIntent, 3);
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuMore()
     */
    @Override
    public void onMainMenuMore()
    {

        AnalyticsUtils.sendStatistic("User Tap", "Show fragment More skins", "");
        // The drawer is closed before the More fragment is added to the secondary menu and shown.
        this$0.closeDrawerListenerEmpty();
        this$0.addFragment(R.id.menu_frame_two, this$0.mMore);

        this$0.mSlidingFragmentActivity.showSecondaryMenu();

    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuLocate()
     */
    @Override
    public void onMainMenuLocate()
    {

        // Proceeds, and sends the statistic, only when the offline check returns false.
        if (!NetworkUtils.ifIsOfflineShowWarningMessage()) {
            AnalyticsUtils.sendStatistic("User Tap", "Show fragment Locate", "");
            this$0.showLocate();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuSharePhoto()
     */
    @Override
    public void onMainMenuSharePhoto(View view)
    {

        // Compared by identity against the enum constant; YouTube taps are refused for photos.
        if (view.getTag() == Constants$shareAction.YOU_TUBE) {
            Toast.makeText(this$0.getApplicationContext(), R.string.photo_sharing_not_supported, Toast.LENGTH_SHORT).show();
        } else {

            // Order matters: each gate that AccessPro answers true stops the share. With &&,
            // isFreeVersion is called only when the state matches, and share runs only when no
            // gate blocks it.
            Constants$shareState shareSt = this$0.getSkinShareState();
            if (shareSt == Constants$shareState.DISABLED && AccessPro.isFreeVersion(this$0)) {

            } else if (NetworkUtils.isOnline() && shareSt != null && shareSt == Constants$shareState.ONLY_INSTAPLACE) {
                AccessPro.isFreeVersion(this$0, 3);
            } else if (shareSt != null && shareSt == Constants$shareState.UNLOCK_FACEBOOK
                    && AccessPro.isFreeVersion(this$0, 2)) {

            } else {
                this$0.share(view);
            }

        }
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuShareVideo()
     */
    @Override
    public void onMainMenuShareVideo(View view)
    {

        // Video has only the online ONLY_INSTAPLACE gate; every other state shares directly.
        Constants$shareState shareSt = this$0.getSkinShareState();
        if (NetworkUtils.isOnline() && shareSt != null && shareSt == Constants$shareState.ONLY_INSTAPLACE) {
            AccessPro.isFreeVersion(this$0, 3);
        } else {
            this$0.share(view);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * mobi.cylerix.instabike.interfaces.IMainMenuListener#onMainMenuShowShareBar()
     */
    @Override
    public void onMainMenuShowShareBar()
    {

        // Same gates as photo sharing, in a different order; the slider toggles only when none
        // block.
        Constants$shareState shareSt = this$0.getSkinShareState();
        if (NetworkUtils.isOnline() && shareSt != null && shareSt == Constants$shareState.ONLY_INSTAPLACE) {
            AccessPro.isFreeVersion(this$0, 3);
        } else if (shareSt != null && shareSt == Constants$shareState.UNLOCK_FACEBOOK
                && AccessPro.isFreeVersion(this$0, 2)) {

        } else if (shareSt != null && shareSt == Constants$shareState.DISABLED && AccessPro.isFreeVersion(this$0)) {

        } else {
            // The slider is made visible before sliding up; when sliding down it keeps its
            // visibility here.
            if (this$0.mIsShareSliderOff) {
                this$0.mSliderShare.setVisibility(View.VISIBLE);
                this$0.mSliderShare.startAnimation(this$0.mAnimationUp2);
            } else {
                this$0.mSliderShare.startAnimation(this$0.mAnimationDown2);
            }

            this$0.mIsShareSliderOff = !this$0.mIsShareSliderOff ? true : false;
        }
    }

    /**
     * On main menu switch camera video.
     */
    @Override
    public void onMainMenuSwitchCameraVideo()
    {

        AnalyticsUtils.sendStatistic("User Tap", "Switch camera video", "");
        // Runs only when video is available and AccessPro reports false.
        if (this$0.mIsVideoAvaiable && !AccessPro.isFreeVersion(this$0)) {
            // The flash is reset before switching modes.
            this$0.mPreviewCamera.resetFlash(this$0.mBtnFlash2);
            // Flipped first, so the branches below set up the mode being entered.
            this$0.mVideoScreen = !this$0.mVideoScreen;
            // One animation instance is started on two views.
            Animation anim = AnimationUtils.loadAnimation(this$0.getApplicationContext(), R.anim.fadein);
            if (this$0.mVideoScreen) {
                // The flash button is hidden in video mode when no torch is supported.
                if (!this$0.mPreviewCamera.hasSupportedTorch()) {
                    this$0.findViewById(R.id.btnFlash2).setVisibility(View.GONE);
                }
                this$0.createRecordVideoMenuController();
                this$0.findViewById(R.id.btnRecord).startAnimation(anim);
                this$0.findViewById(R.id.btnSwitchCameraVideo).startAnimation(anim);
                this$0.mTextChooseSkin.setText(R.string.click_and_record_video);
                if (this$0.mPreviewCamera.hasFrontCamera()) {
                    this$0.findViewById(R.id.btnSwitchCamera2).setVisibility(View.VISIBLE);
                } else {
                    this$0.findViewById(R.id.btnSwitchCamera2).setVisibility(View.GONE);
                }
            } else {
                this$0.createTakePictureMenuController();
                this$0.findViewById(R.id.btnTakePhoto).startAnimation(anim);
                this$0.findViewById(R.id.btnSwitchCameraVideo).startAnimation(anim);
                this$0.mTextChooseSkin.setText(R.string.choose_skin_and_take_photo);
                // Photo mode only shows the switch button, never hides it, so any earlier
                // visibility is kept.
                if (this$0.mPreviewCamera.isSwitchCameraAvailable()) {
                    this$0.findViewById(R.id.btnSwitchCamera2).setVisibility(View.VISIBLE);
                }
            }

        }

    }

    MainFragment$2(MainFragment mainfragment)
    {

        this$0 = mainfragment;
    }

    final MainFragment this$0;
}
