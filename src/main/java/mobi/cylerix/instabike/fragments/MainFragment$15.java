package mobi.cylerix.instabike.fragments;

class MainFragment$15 implements Runnable {

    final MainFragment this$0;

    MainFragment$15(MainFragment mainfragment) {
        this$0 = mainfragment;
    }

    public void run() {
        // Returns to the recording view and re-enables buttons before the video is deleted.
        this$0.viewRecording();
        this$0.buttonsOn();
        this$0.mPreviewCamera.deleteVideo();
    }
}
