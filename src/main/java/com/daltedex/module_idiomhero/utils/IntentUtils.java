package com.daltedex.module_idiomhero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.daltedex.module_idiomhero.crosswords.activity.GuessIdiomActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LevelPlayActivity;
import com.daltedex.module_idiomhero.crosswords.activity.LotteryActivity;

/**
 * Opens the module's screens.
 */
public class IntentUtils {

    /**
     * Starts the app's launcher screen through the package's launch intent. clearTop closes the
     * screens above a running home screen; singleTop hands the intent to that running home screen
     * instead of creating a new one.
     */
    public static void goToHome(Context context, boolean clearTop, boolean singleTop) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (singleTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the level screen for the level, growing out of the view that was tapped.
     */
    public static void goToPlay(Activity activity, int level, View from) {
        Intent intent = new Intent(activity, LevelPlayActivity.class);
        intent.putExtra(LevelPlayActivity.EXTRA_LEVEL, level);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(from, 0, 0,
                from.getWidth(), from.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Opens the level screen for the level, without ads around it.
     */
    public static void gotoPlayWithNoAd(Context context, int level) {
        Intent intent = new Intent(context, LevelPlayActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(LevelPlayActivity.EXTRA_LEVEL, level);
        intent.putExtra(LevelPlayActivity.EXTRA_NO_AD, true);
        context.startActivity(intent);
    }

    /**
     * Opens the guess screen for the server date (its chances are counted per date).
     */
    public static void gotoGuessIdiom(Activity activity, String date) {
        Intent intent = new Intent(activity, GuessIdiomActivity.class);
        intent.putExtra(GuessIdiomActivity.EXTRA_DATE, date);
        activity.startActivity(intent);
    }

    public static void gotoLotteryActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LotteryActivity.class));
    }
}
