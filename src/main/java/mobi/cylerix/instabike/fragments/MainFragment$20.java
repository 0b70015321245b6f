package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import mobi.cylerix.instabike.settings.Constants$shareAction;
import mobi.cylerix.instabike.tasks.AbstractTask$onTaskListener;

/**
 * Wraps share processing in a progress dialog; the Boolean result is ignored.
 */
class MainFragment$20 implements AbstractTask$onTaskListener<Boolean> {

    final MainFragment this$0;
    final Constants$shareAction val$shareAction;

    MainFragment$20(MainFragment mainfragment, Constants$shareAction shareaction) {
        this$0 = mainfragment;
        val$shareAction = shareaction;
    }

    public void onBackground()
    {
    }

    public void onComplete(Boolean boolean1)
    {
        // The dialog is hidden before processing starts, so it is not left open during the share.
        this$0.hideProgressDialog();
        this$0._runPhotoProcessingAndShare(val$shareAction);
    }

    public void onException(Exception exception)
    {
        // On failure the dialog is closed and the share is dropped.
        this$0.hideProgressDialog();
    }

    public void onStart()
    {
        this$0.showProgressDialog(this$0.getString(R.string.app_name), this$0.getString(R.string.please_wait));
    }
}
