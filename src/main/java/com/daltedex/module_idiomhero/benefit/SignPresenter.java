/*
 * Fetches the sign-in state on a background scheduler and handles the answer on the main thread. A
 * day already signed goes straight to onResult. Otherwise signToday posts a reward request and
 * updates the same SignResult before reporting it. No subscription is kept, so nothing cancels a
 * request, and the listener is called even if its screen has gone.
 */
package com.daltedex.module_idiomhero.benefit;

import android.text.TextUtils;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.model.BenefitLotteryResult;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Sign-in of the benefit center: reads the state from the server and, when today is not signed
 * yet, signs it (the reward of type signin_v3). The state then carries today's prizes.
 */
public class SignPresenter {

    /**
     * onResult can be followed right away by onFailed: signToday's failure paths report the
     * unsigned state first and the message second.
     */
    public interface SignDataCalback {
        void onResult(SignResult signInfo);

        void onFailed(String msg);
    }

    /**
     * Never checked for null, so the constructor needs a non-null listener.
     */
    private SignDataCalback mListener;

    public SignPresenter(SignDataCalback listener) {
        mListener = listener;
    }

    /**
     * Each call starts a new request. Calling it twice while one is in flight can trigger two
     * sign-in attempts.
     */
    public void query() {
        NetHandler.createService(BenefitService.class)
                .querySignIn(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<SignResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mListener.onFailed("网络异常，请稍候重试～");
                    }

                    @Override
                    public void onNext(BaseResponse<SignResult> response) {
                        // The message carries the result code; for a null response the code part
                        // is left empty. For example, a code of 500 ends the text with "错误码:500".
                        if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null) {
                            mListener.onFailed(String.format("服务器错误，请稍候重试，错误码:%s",
                                    response == null ? "" : response.resultCode));
                            return;
                        }
                        // Only an unsigned day goes on to a sign-in request. A signed day's state
                        // already holds what the listener needs.
                        if (response.result.isTodaySign) {
                            mListener.onResult(response.result);
                        } else {
                            signToday(response.result);
                        }
                    }
                });
    }

    /**
     * The state's signin already counts today, so signing only marks it signed and adds today's
     * prizes. On failure the unsigned state is shown with the reason.
     */
    private void signToday(final SignResult state) {
        // The body holds only the reward type, the same value later passed to
        // BenefitUtil.recordReward.
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", BenefitConstant.getSigninType());
        ApiService.getInstance().getBenefitLotteryReward(params, new ApiService.ObserverCallBack<BaseResponse<BenefitLotteryResult>>() {
            @Override
            public void onError(Throwable throwable) {
                // The unsigned state is still shown, so the screen has data even when the sign-in
                // request fails.
                mListener.onResult(state);
                mListener.onFailed("网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<BenefitLotteryResult> response) {
                // A success code with an empty prize list counts as a failure, because hasReward
                // needs at least one prize.
                if (response != null && response.resultCode == BaseResponse.CODE_SUCCESS && response.result != null && response.result.hasReward()) {
                    BenefitUtil.recordReward(response.result.list, BenefitConstant.getSigninType());
                    // This changes the object that query received, so the listener gets that same
                    // SignResult, now marked signed and holding today's prizes.
                    state.isTodaySign = true;
                    state.rewardList = response.result.list;
                    mListener.onResult(state);
                    return;
                }
                mListener.onResult(state);
                // A non-empty reason from the server is shown; otherwise a generic sign-in failure
                // message.
                if (response != null && response.result != null && !TextUtils.isEmpty(response.result.reason)) {
                    mListener.onFailed(response.result.reason);
                } else {
                    mListener.onFailed("签到失败，请稍候重试");
                }
            }
        });
    }
}
