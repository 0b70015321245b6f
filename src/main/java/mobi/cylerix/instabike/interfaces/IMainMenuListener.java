/*
 * The main menu controllers call these when their buttons are tapped; one tap on the photo button
 * calls onMainMenuTakePhoto and then onMainMenuTakePhotoClick.
 */
package mobi.cylerix.instabike.interfaces;

import android.view.View;

public interface IMainMenuListener
{
	void onMainMenuTakePhotoClick();

	void onMainMenuTakePhotoFromCamera();

	void onMainMenuTakePhoto();

	void onMainMenuVideoRecord();

	void onMainMenuVideoAccept();

	void onMainMenuVideoFinish();

	void onMainMenuSingleTapUpOnSharePicture();

	void onMainMenuCameraSettings();

	void onMainMenuImportPictureFromGallery();

	void onMainMenuImportVideoFromGallery();

	void onMainMenuMore();

	void onMainMenuLocate();

	// The view's tag is the Constants.shareAction to share to.
	void onMainMenuSharePhoto(View view);

	/**
	 * As with onMainMenuSharePhoto, the view's tag names the share action.
	 */
	void onMainMenuShareVideo(View view);

	void onMainMenuShowShareBar();

	void onMainMenuSwitchCameraVideo();
}
