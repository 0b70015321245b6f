package mobi.cylerix.instabike.fragments;

import air.byss.mobi.instabike.R;

import android.content.DialogInterface;

import mobi.cylerix.instabike.utils.DialogUtils;

/**
 * Shows the fragment's single alert dialog with the given title, message, accept button and
 * cancelable flag.
 */
class MainFragment$7 implements Runnable {

    /**
     * Instantiates a new runnable.
     *
     * @param fragment        the outer class reference
     * @param title           the dialog's title
     * @param message         the dialog's message
     * @param accept          the dialog's accept button's title
     * @param listener        the dialog's accept button's listener
     * @param isCancelable    flag indicating whether or not the dialog shall be cancelable
     */
    MainFragment$7(final MainFragment fragment,
            final String title,
            final String message,
            final String accept,
            final DialogInterface.OnClickListener listener,
            final boolean isCancelable) {

        this.fragment = fragment;
        this.title = title;
        this.message = message;
        this.accept = accept;
        this.listener = listener;
        this.isCancelable = isCancelable;
    }

    /**
     * Outer class reference.
     */
    final MainFragment fragment;

    /**
     * Dialog's title.
     */
    final String title;

    /**
     * The dialog's message.
     */
    final String message;

    /**
     * The dialog's accept button's title.
     */
    final String accept;

    /**
     * The dialog's accept button's listener.
     */
    final DialogInterface.OnClickListener listener;

    /**
     * Flag indicating whether or not the dialog shall be cancelable.
     */
    final boolean isCancelable;

    @Override
    public void run() {

        // Nothing is shown while the fragment is being removed, because its activity may no longer
        // accept a dialog.
        if (!fragment.isRemoving()) {

            // Any earlier dialog is released first, so mAlertDialog only ever refers to the dialog
            // being shown.
            fragment.releaseAlertDialog();
            // The accept listener and cancelable flag are passed through unchanged, and the dialog
            // theme is fixed.
            fragment.mAlertDialog = DialogUtils.createAlertDialog(
                    fragment.getActivity(),
                    title,
                    message,
                    accept,
                    listener,
                    R.style.CustomDialogThemeRate,
                    isCancelable);

            fragment.mAlertDialog.show();
        }
    }
}
