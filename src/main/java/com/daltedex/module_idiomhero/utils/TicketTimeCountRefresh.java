package com.daltedex.module_idiomhero.utils;

import android.os.CountDownTimer;

import java.util.Locale;

/**
 * A countdown that reports the time left as "mm:ss" on each tick, e.g. "04:59", and then finishes.
 */
public class TicketTimeCountRefresh extends CountDownTimer {

    public interface TicketTimerCallBack {
        void onTick(String time);

        void onFinish();
    }

    private TicketTimerCallBack mCallBack;

    public TicketTimeCountRefresh(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCallBack.onTick(format(millisUntilFinished));
    }

    @Override
    public void onFinish() {
        mCallBack.onFinish();
    }

    /**
     * Whole seconds left, rounded up, as minutes and seconds: 299001 ms is "05:00".
     */
    static String format(long millis) {
        long seconds = (millis + 999) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
