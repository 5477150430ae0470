package com.daltedex.module_idiomhero.benefit;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.module_idiomhero.benefit.model.BenefitTaskInfo;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Actions;

/**
 * The watch-video task: a fragment for watching getVideoCount() reward videos a day. The server
 * keeps today's count; the count here never goes below the videos counted on this screen, so a
 * query that answers before a count has reached the server does not step back.
 */
public abstract class TaskWatchAdBasePresenter {

    public interface TaskWatchAdDataCalback {
        /**
         * count videos watched today; state is how many of the task's videos are done.
         */
        void onResult(int count, int state);

        void onFailed(String msg);
    }

    private TaskWatchAdDataCalback mListener;
    private int mCount;

    public TaskWatchAdBasePresenter(TaskWatchAdDataCalback listener) {
        mListener = listener;
    }

    /**
     * The videos the task asks for.
     */
    protected abstract int getVideoCount();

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
                        if (response == null || response.resultCode != 2000 || response.result == null) {
                            mListener.onFailed("网络异常，请稍候重试～");
                            return;
                        }
                        mCount = Math.max(mCount, response.result.watchCount);
                        mListener.onResult(mCount, Math.min(mCount, getVideoCount()));
                    }
                });
    }

    /**
     * Whether the video about to finish is the last one the task asks for, so it earns the prize.
     */
    public boolean canNextReward() {
        return getNextCount() == getVideoCount();
    }

    /**
     * Counts a finished video here and on the server.
     */
    public void addCount() {
        mCount++;
        NetHandler.createService(BenefitService.class)
                .addWatchCount(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(Actions.empty(), Actions.empty());
    }

    /**
     * The number of the next video to watch.
     */
    public int getNextCount() {
        return mCount + 1;
    }
}
