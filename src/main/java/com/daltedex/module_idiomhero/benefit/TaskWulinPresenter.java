/*
 * Reads today's wulin task state from BenefitService.queryTask and passes the server's wulinState
 * to the listener on the main thread. rewardDone reports the claimed state locally without a
 * request, so the screen updates at once; a later query shows whatever the server then holds.
 */
package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.model.BenefitTaskInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The wulin task of the day: 1 still to play, 2 played and claimable, 3 claimed.
 */
public class TaskWulinPresenter {
    /**
     * Matches state 3, claimed, in the class comment.
     */
    private static final int STATE_DONE = 3;

    public interface TaskWulinDataCalback {
        void onResult(int taskState);

        void onFailed(String msg);
    }

    private TaskWulinDataCalback mListener;

    public TaskWulinPresenter(TaskWulinDataCalback listener) {
        mListener = listener;
    }

    public void query() {
        NetHandler.createService(BenefitService.class)
                .queryTask(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitTaskInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFailed("网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitTaskInfo> response) {
                        // A missing response, a code other than CODE_SUCCESS or a missing result
                        // all give the same network message.
                        if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null) {
                            mListener.onFailed("网络异常，请稍候重试～");
                            return;
                        }
                        mListener.onResult(response.result.wulinState);
                    }
                });
    }

    /**
     * The reward was claimed: the task is done for today.
     */
    public void rewardDone() {
        // No request is made, and the call is synchronous, on the caller's thread.
        mListener.onResult(STATE_DONE);
    }
}
