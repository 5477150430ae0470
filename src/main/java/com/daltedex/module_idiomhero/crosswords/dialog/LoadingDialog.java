package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.daltedex.module_idiomhero.R;

/**
 * A spinner over an activity while a request runs; only dismiss() takes it away.
 */
public class LoadingDialog {
    private Dialog mDialog;

    public void show(Activity activity) {
        mDialog = new Dialog(activity, R.style.dialog_ad);
        mDialog.setContentView(R.layout.dialog_loading);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
