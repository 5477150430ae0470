/*
 * Both buttons close the dialog before calling the listener, so the listener always runs with it
 * already gone. The back key and outside touches cannot close it, leaving the two buttons as the
 * way out; without a listener either button only closes it.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.daltedex.module_idiomhero.R;

/**
 * Tells the user the network failed and offers to try again; each button closes the dialog and
 * reports to the listener.
 */
public class NetErrorDialog extends Dialog {
    private NetErrorDialogListener mListener;

    public interface NetErrorDialogListener {
        void onReconnect();

        void onCancel();
    }

    public NetErrorDialog(Context context) {
        super(context, R.style.dialog_scale);
        setContentView(R.layout.dialog_net_error);
        // Blocks both the back key and outside touches.
        setCancelable(false);
        findViewById(R.id.net_error_reconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the dialog already closed.
                dismiss();
                if (mListener != null) {
                    mListener.onReconnect();
                }
            }
        });
        findViewById(R.id.net_error_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
    }

    public void setOnListener(NetErrorDialogListener listener) {
        mListener = listener;
    }
}
