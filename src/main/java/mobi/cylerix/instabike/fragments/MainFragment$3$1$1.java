package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

/**
 * Posted to the main looper once the xyz box step ends, so the views are touched on the UI thread.
 * Both processing flags are set before share is called.
 */
class MainFragment$3$1$1 implements Runnable {

    /**
     * Instantiates a new runnable.
     *
     * @param task the outer class
     */
    MainFragment$3$1$1(final MainFragment$3$1 task) {
        this.task = task;
    }

    /**
     * Outer class reference.
     */
    final MainFragment$3$1 task;

    @Override
    public void run() {

        task.listener.fragment.mIsVideoProccessingStarted = true;
        task.listener.fragment.mIsVideoProccessingFinished = true;
        task.listener.fragment.mTextChooseSkin
                .setText(R.string.its_time_to_share);
        task.listener.fragment.mShareVideoUri = task.uri;
        task.listener.fragment.share(
                task.listener.fragment.mClickedShareProvider);
        task.listener.fragment.hideMediaRecorderProgressBar();
    }
}
