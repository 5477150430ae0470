/*
 * Shows one prize on a PlainScreenActivity. The static start method puts the prize id and title
 * into the intent, and getScreenDetail formats both into a string resource.
 */
package com.daltedex.module_idiomhero.zerolottery;

import android.content.Context;
import android.content.Intent;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.PlainScreenActivity;

/**
 * A zero-lottery prize's screen: shows the prize it was opened for.
 */
public class ZeroLotteryDetailActivity extends PlainScreenActivity {
    public static final String EXTRA_PRIZE_ID = "prize_id";
    public static final String EXTRA_TITLE = "title";

    /**
     * The extras are read back by getScreenDetail under these same keys.
     */
    public static void start(Context context, int prizeId, String title) {
        Intent intent = new Intent(context, ZeroLotteryDetailActivity.class);
        intent.putExtra(EXTRA_PRIZE_ID, prizeId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected int getScreenTitle() {
        return R.string.dialogs_screen_zero_lottery_detail;
    }

    @Override
    protected String getScreenDetail() {
        // When an extra is missing, the id is passed as 0 and the title as null.
        return getString(R.string.dialogs_screen_zero_lottery_detail_text,
                getIntent().getStringExtra(EXTRA_TITLE), getIntent().getIntExtra(EXTRA_PRIZE_ID, 0));
    }
}
