/*
 * Only names its title for PlainScreenActivity and, unlike the other plain screens, records no
 * back-from mark.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.R;

/**
 * The lottery screen (IntentUtils.gotoLotteryActivity).
 */
public class LotteryActivity extends PlainScreenActivity {

    @Override
    protected int getScreenTitle() {
        return R.string.core_screen_lottery;
    }
}
