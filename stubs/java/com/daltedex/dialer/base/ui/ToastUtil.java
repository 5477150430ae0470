package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Stand-in for the maker's toast helper (not available): a short Toast on the application context,
 * so a caller whose screen has already gone can still show one.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(BaseUtil.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageInCenter(Context context, String message) {
        Toast toast = Toast.makeText(BaseUtil.getAppContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
