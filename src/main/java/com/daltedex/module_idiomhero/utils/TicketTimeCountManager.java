package com.daltedex.module_idiomhero.utils;

import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

/**
 * The one HP recovery countdown of the module. The screen showing it hands over the latest HP
 * model and its callback, then starts the count; a new start replaces the running one.
 */
public class TicketTimeCountManager {

    public interface TicketTimerCallBack {
        void onTick(String time);

        void onFinish();
    }

    private static final TicketTimeCountManager sInstance = new TicketTimeCountManager();

    private UserHpModel mUserHpModel;
    private TicketTimerCallBack mCallBack;
    private TicketTimeCountRefresh mTimer;

    public static TicketTimeCountManager getInstance() {
        return sInstance;
    }

    public void setUserHpModelInfo(UserHpModel model) {
        mUserHpModel = model;
    }

    public void setOnTicketCallBack(TicketTimerCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Counts down to the next recovered HP point: (recover_ts - cur_ts) modulo the recovery
     * interval (300 s when the model gives none), a full interval when that is 0.
     */
    public void startCountTime() {
        stopCurrentTimer();
        long recoverTime = mUserHpModel.hp_recover_time > 0 ? mUserHpModel.hp_recover_time : 300;
        long seconds = (mUserHpModel.recover_ts - mUserHpModel.cur_ts) % recoverTime;
        if (seconds == 0) {
            seconds = recoverTime;
        }
        mTimer = new TicketTimeCountRefresh(seconds * 1000, 1000);
        mTimer.setOnTicketCallBack(new TicketTimeCountRefresh.TicketTimerCallBack() {
            @Override
            public void onTick(String time) {
                mCallBack.onTick(time);
            }

            @Override
            public void onFinish() {
                mTimer = null;
                mCallBack.onFinish();
            }
        });
        mTimer.start();
    }

    public void stopCurrentTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
