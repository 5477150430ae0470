/*
 * Supplies a title and a detail line to PlainScreenActivity. The detail carries the date extra it
 * was opened with, and on finish it marks FROM_GUESS in BenefitHelper.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.BenefitHelper;

/**
 * The guess screen (IntentUtils.gotoGuessIdiom): shows the server date it was opened for.
 */
public class GuessIdiomActivity extends PlainScreenActivity {
    public static final String EXTRA_DATE = "date";

    @Override
    protected int getScreenTitle() {
        return R.string.core_screen_guess;
    }

    @Override
    protected String getScreenDetail() {
        // The EXTRA_DATE string is passed unchanged as the format argument of
        // core_screen_guess_detail.
        return getString(R.string.core_screen_guess_detail, getIntent().getStringExtra(EXTRA_DATE));
    }

    @Override
    public void finish() {
        // Set before super.finish, so the back-from mark is in place before the screen goes away.
        BenefitHelper.setBackFrom(BenefitHelper.FROM_GUESS);
        super.finish();
    }
}
