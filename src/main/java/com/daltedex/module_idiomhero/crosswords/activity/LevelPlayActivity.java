package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;

/**
 * The level screen (IntentUtils.goToPlay, gotoPlayWithNoAd): shows the level it was opened for and
 * whether ads go with it.
 */
public class LevelPlayActivity extends PlainScreenActivity {
    public static final String EXTRA_LEVEL = "level";
    public static final String EXTRA_NO_AD = "no_ad";

    @Override
    protected int getScreenTitle() {
        return R.string.core_screen_level;
    }

    @Override
    protected String getScreenDetail() {
        return getString(getIntent().getBooleanExtra(EXTRA_NO_AD, false)
                ? R.string.core_screen_level_detail_no_ad : R.string.core_screen_level_detail,
                getIntent().getIntExtra(EXTRA_LEVEL, 0));
    }

    @Override
    public void finish() {
        BenefitHelper.setBackFrom(BenefitHelper.FROM_LEVEL);
        super.finish();
    }
}
