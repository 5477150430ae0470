package com.daltedex.module_idiomhero.crosswords.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;

/**
 * The wulin competition screen.
 */
public class CompeteActivity extends PlainScreenActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, CompeteActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getScreenTitle() {
        return R.string.core_screen_compete;
    }

    @Override
    public void finish() {
        BenefitHelper.setBackFrom(BenefitHelper.FROM_WULIN);
        super.finish();
    }
}
