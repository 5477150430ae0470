package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * AdLoadingDialog's spinner over an activity while a request runs; only dismiss() takes it away.
 */
public class LoadingDialog {
    private Dialog mDialog;

    public void show(Activity activity) {
        mDialog = new AdLoadingDialog(activity);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
