/*
 * Opened through start, it supplies only a title resource to PlainScreenActivity. On finish it
 * records FROM_WULIN in BenefitHelper as the screen the user came back from.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Context;
import android.content.Intent;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;

/**
 * The wulin competition screen.
 */
public class CompeteActivity extends PlainScreenActivity {

    /**
     * No intent flags are added, so callers pass a context that can start an activity directly,
     * such as an Activity.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CompeteActivity.class));
    }

    @Override
    protected int getScreenTitle() {
        return R.string.core_screen_compete;
    }

    @Override
    public void finish() {
        // The mark is set before super.finish, so it is recorded before the screen closes.
        BenefitHelper.setBackFrom(BenefitHelper.FROM_WULIN);
        super.finish();
    }
}
