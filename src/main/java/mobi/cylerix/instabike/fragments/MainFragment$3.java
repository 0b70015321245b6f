package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import mobi.cylerix.instabike.camera.CameraPreview$MediaRecorderListener;
import mobi.cylerix.instabike.utils.AnalyticsUtils;

/**
 * Recorder, player and encoder callbacks for the fragment. The two processing flags read
 * false/false while recording, true/false while encoding, and true/true after encoding completes
 * or fails.
 */
class MainFragment$3 implements CameraPreview$MediaRecorderListener {

    /**
     * Instantiates a new media recorder listener.
     *
     * @param fragment the outer object
     */
    MainFragment$3(final MainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Outer class reference.
     */
    final MainFragment fragment;

    @Override
    public void onMediaRecordingStarted() {

        // just started video recording, so set video processing flags to false
        fragment.mIsVideoProccessingStarted = false;
        fragment.mIsVideoProccessingFinished = false;
        // Cleared here and set again only by onMediaRecordingProgress.
        fragment.mIsMinimalDurationVideoRecorded = false;
        // also clear shared URI
        fragment.mShareVideoUri = null;
        // reset text notification
        fragment.mTextChooseSkin.setText("");
        // disable sound buttons
        fragment.buttonsDisableSound();
        // set buttons for recording
        fragment.buttonsForRecord();

        // pass the current location to the camera preview
        fragment.mPreviewCamera.setLatLng(fragment.getLatLng());

        // disable switch camera button
        fragment.disableSwitchCameraButton();
    }

    @Override
    public void onMediaRecordingProgress(final int max,
            final int progress,
            final String recording,
            final boolean minimalDuration) {

        // whether the minimal duration has been recorded
        fragment.mIsMinimalDurationVideoRecorded = minimalDuration;
        // set progress value, set current time process' text
        if (fragment.mMediaRecorderProgressBar != null) {
            // update progress bar,
            // current recording time progress bar
            fragment.showMediaRecorderRecordingProgressBar();
            // The max is set before the progress because ProgressBar clamps progress to the
            // current max. A stale smaller max would cut the new value.
            fragment.mMediaRecorderProgressBar.setMax(max);
            fragment.mMediaRecorderProgressBar.setProgress(progress);
        }
        fragment.mTextChooseSkin.setText(recording);
    }

    @Override
    public void onMediaRecordingStopped() {

        fragment.mPreviewCamera.resetFlash(fragment.mBtnFlash2);
        fragment.findViewById(R.id.btnSettings2)
                .setVisibility(View.GONE);
        fragment.findViewById(R.id.listSettings)
                .setVisibility(View.GONE);

        // enable sound buttons
        fragment.buttonsEnableSound();
        // enable buttons
        fragment.buttonsOn();

        // enable switch camera button
        fragment.enableSwitchCameraButton();
    }

    @Override
    public void onMediaRecordingError() {

        // The view returns to recording before the toast explains the failure.
        fragment.viewRecording();
        Toast.makeText(fragment.getApplicationContext(),
                R.string.media_recording_error,
                Toast.LENGTH_LONG)
                .show();
    }

    @Override
    public void onMediaPlayerStarted() {

        // The flag is cleared before the camera is released, because playback now owns the
        // preview.
        fragment.mIsCameraOn = false;
        fragment.mPreviewCamera.releaseCamera();
        fragment.mTextChooseSkin.setText(
                R.string.choose_skin_and_share_video);

        fragment.hideMediaRecorderProgressBar();

        // This runs after the progress bar is hidden, so the share view does not show a stale
        // recording bar.
        fragment.viewShare(1);
    }

    @Override
    public void onMediaPlayerVideoIsValid(final boolean isValidVideoSize,
            final boolean isValidVideoDuration) {

        fragment.mIsValidVideoSize = isValidVideoSize;
        fragment.mIsValidVideoDuration = isValidVideoDuration;

        fragment.buttonsOn();
    }

    @Override
    public void onMediaEncodingStarted() {

        // set flag to true
        fragment.mIsVideoProccessingStarted = true;
        fragment.mIsVideoProccessingFinished = false;

        // allow skins to be manipulated
        fragment.mSkinsManager.mIsMoveSkin = true;

        // only the share button stays enabled
        fragment.buttonsOnlyShare();
    }

    @Override
    public void onMediaEncodingProgress(final int max,
            final int progress,
            final String encoding) {

        if (fragment.mMediaRecorderProgressBar != null) {
            // update progress bar
            fragment.showMediaRecorderProcessingProgressBar();
            fragment.mMediaRecorderProgressBar.setMax(max);
            fragment.mMediaRecorderProgressBar.setProgress(progress);
        }

        // The :PROGRESS placeholder is replaced with the raw progress number, e.g. progress 42
        // puts "42" in its place. replaceAll treats the pattern as a regex, and it has no special
        // characters.
        fragment.mTextChooseSkin.setText(
                fragment.getString(R.string.media_encoding_progress)
                        .replaceAll(":PROGRESS",
                                String.valueOf(progress)));
    }

    @Override
    public void onMediaEncodingCompleted(final Uri uri,
            final String dir,
            final String original,
            final String encoded) {

        // add the xyz box on a background thread,
        // then allow the user to share the video
        final Runnable runAddXyzBox =
                new MainFragment$3$1(MainFragment$3.this,
                        dir,
                        original,
                        encoded,
                        uri);

        // The thread is kept on the fragment. This callback returns at once, and the share step
        // arrives later through the main looper.
        fragment.mOnMediaEncodingCompletedThread =
                new Thread(runAddXyzBox);
        fragment.mOnMediaEncodingCompletedThread.start();
    }

    @Override
    public void onMediaEncodingError(final String customMessage) {

        // encoding failed, so video proccessing is over
        fragment.mIsVideoProccessingStarted = true;
        fragment.mIsVideoProccessingFinished = true;

        fragment.mTextChooseSkin.setText(
                R.string.media_encoding_error);

        // hide progress bar
        fragment.hideMediaRecorderProgressBar();

        // check for custom message passed as the argument for the method
        if (customMessage != null) {
            // Only the tail of the message is sent. Length 5000 gives begin 2952 and the last 2048
            // characters. Length 100 gives begin -52, clamped to 0, so the whole message is sent.
            final int customMessageLength = customMessage.length();
            // last 2048 characters
            final int begin = customMessageLength - 2048;

            // send [error] tag on analytics
            AnalyticsUtils.sendStatistic("ERROR",
                    "onMediaEncodingError",
                    customMessage.substring(
                            begin < 0 ? 0 : begin,
                            customMessageLength));
        }
    }

}
