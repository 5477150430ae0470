package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.benefit.model.SignResult;

/**
 * Seven sign-in days from firstDay: the days signed are marked, tomorrow (once today is signed)
 * offers its reward, and every seventh day not yet signed shows the double icon.
 */
public class SigninRowView extends LinearLayout {
    private static final int DAYS = 7;

    public SigninRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds new cells on every call, because a cell only ever adds icons.
     */
    public void bind(SignResult signResult, int firstDay) {
        removeAllViews();
        int signedDays = signResult.isTodaySign ? signResult.signin : signResult.signin - 1;
        int nextDay = signResult.isTodaySign ? signResult.signin + 1 : -1;
        for (int day = firstDay; day < firstDay + DAYS; day++) {
            SignInItemView item = new SignInItemView(getContext());
            item.bind(day <= signedDays, day == nextDay, day, isDoubleDay(day));
            addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The days whose sign-in gives double: the seventh and the fourteenth.
     */
    private static boolean isDoubleDay(int day) {
        return day % 7 == 0;
    }
}
