package com.daltedex.module_idiomhero.benefit.newtimelimit;

import android.os.SystemClock;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.SignService;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The new-user benefit period: for seven days from the first start, each of the 42 levels of
 * REWARD_LEVEL gives a reward when finished, double at every seventh. Time is the server's, taken
 * from its answers (updateServerTime, updateCurrentTime) and run on since then; before any answer
 * the device clock stands in.
 */
public class NewTimeLimitManager {
    public static final int[] REWARD_LEVEL = new int[42];
    private static final long PERIOD_MS = 7 * 24 * 60 * 60 * 1000L;

    /**
     * Written by the home screen at the first start (device time, ms).
     */
    private static final String KEY_FIRST_STARTUP_TIME = "tp_app_first_startup_time";
    private static final String KEY_PRIZE_COUNT = "key_benefit_ntl_prize_count";

    static {
        for (int i = 0; i < REWARD_LEVEL.length; i++) {
            REWARD_LEVEL[i] = i + 1;
        }
    }

    private static final NewTimeLimitManager sInst = new NewTimeLimitManager();

    /**
     * The last server time known (ms, 0 while none) and the elapsed-time clock when it came.
     */
    private long mServerTimeMs;
    private long mElapsedAtServerTime;

    public static NewTimeLimitManager getInst() {
        return sInst;
    }

    public boolean isDoubleRewardLevel(int level) {
        return level % 7 == 0;
    }

    /**
     * Asks the server for its time, then runs callback on the main thread. On failure the time
     * known before stays and callback is not run.
     */
    public void updateServerTime(final Runnable callback) {
        NetHandler.createService(SignService.class)
                .getTimestamp(ApiService.getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        if (response.isSuccess()) {
                            updateCurrentTime(response.timestamp);
                            callback.run();
                        }
                    }
                });
    }

    /**
     * Takes a server time in seconds. The period starts here when no first start is recorded.
     */
    public synchronized void updateCurrentTime(long serverTimeSec) {
        mServerTimeMs = serverTimeSec * 1000;
        mElapsedAtServerTime = SystemClock.elapsedRealtime();
        if (PrefUtil.getKeyLong(KEY_FIRST_STARTUP_TIME, 0) == 0) {
            PrefUtil.setKey(KEY_FIRST_STARTUP_TIME, mServerTimeMs);
        }
    }

    private synchronized long now() {
        if (mServerTimeMs == 0) {
            return System.currentTimeMillis();
        }
        return mServerTimeMs + SystemClock.elapsedRealtime() - mElapsedAtServerTime;
    }

    /**
     * When the period ends (ms); it has not started while no first start is recorded.
     */
    private long endTime() {
        long start = PrefUtil.getKeyLong(KEY_FIRST_STARTUP_TIME, 0);
        return start == 0 ? now() + PERIOD_MS : start + PERIOD_MS;
    }

    public boolean isTimeOver() {
        return now() >= endTime();
    }

    /**
     * Seconds left in the period, 0 once it is over.
     */
    public int getTimeCountDownInSec() {
        return (int) Math.max(0, (endTime() - now()) / 1000);
    }

    /**
     * Counts a prize won by a level's red packet during the period.
     */
    public void addPrizeCount() {
        PrefUtil.setKey(KEY_PRIZE_COUNT, PrefUtil.getKeyInt(KEY_PRIZE_COUNT, 0) + 1);
    }
}
