package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;

import com.daltedex.module_idiomhero.R;

/**
 * A small spinner shown while an ad or a reward request loads.
 */
public class AdLoadingDialog extends Dialog {

    public AdLoadingDialog(Context context) {
        super(context, R.style.dialog_ad);
        setContentView(R.layout.dialog_loading);
    }

    /**
     * Touches outside the spinner no longer close it.
     */
    public void setDialogTouchUnCancelable() {
        setCanceledOnTouchOutside(false);
    }
}
