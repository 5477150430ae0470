/*
 * Shows a countdown of the remaining seconds and a grid of level rewards, and starts play from a
 * bottom button once the server confirms the user has stamina. newInstance stores the starting
 * seconds and the reward levels as arguments, and onCreate reads them back. onViewCreated wires
 * the views, starts a per-second ticker and asks the presenter for level data; the presenter's
 * callback fills the progress bar and the adapter. A button tap runs queryUserHp, then useUserHp
 * and opens the next level, or shows AddHpDialog, whose close callback runs addUserHp. All three
 * requests share one loading dialog, and onDestroyView stops the ticker.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.newtimelimit.GridSpaceItemDecoration;
import com.daltedex.module_idiomhero.benefit.newtimelimit.LevelModel;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitAdapter;
import com.daltedex.module_idiomhero.benefit.newtimelimit.NewTimeLimitPresenter;
import com.daltedex.module_idiomhero.benefit.newtimelimit.ProgressBarContainer;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.AdLoadingDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.AddHpDialog;
import com.daltedex.module_idiomhero.crosswords.dialog.NetErrorDialog;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.utils.IntentUtils;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class NewTimeLimitFragment extends Fragment implements View.OnClickListener{
   //剩余的秒数
    private int mCountDownInSec;
    private NewTimeLimitPresenter mPresenter;
    private TextView mCountDownTv;
    private RecyclerView mRecyclerView ;
    private NewTimeLimitAdapter mAdapter;
    private Subscription mSubscription;
    private ProgressBarContainer mProgressBarContainer ;
    private ArrayList<Integer> mLevelRewardList;
    private static final String EXTRA_COUNT_TIME= "extra_count_time";
    private static final String EXTRA_LEVEL_REWARD_LIST ="extra_level_reward_list";

    /**
     * Presenter results go straight to mProgressBarContainer and mAdapter, which onViewCreated
     * assigns before its first fetchData call, so results can only be bound once the views exist.
     */
    private NewTimeLimitPresenter.NewTimeLimitDataCalback mNewTimeLimitDataListener = new NewTimeLimitPresenter.NewTimeLimitDataCalback() {
        @Override
        public void onResult(List<LevelModel> modelList, int userLevel) {
            mProgressBarContainer.bindLevel(userLevel);
            mAdapter.setData(modelList);

        }

        @Override
        public void onFailed(String reason) {
            ToastUtil.showMessageInCenter(getContext(), reason);
        }
    };

    /**
     * Built on the first showLoading call and then reused by getUserHP, startPlayGame and
     * addUserHp, so at most one loading dialog is ever shown.
     */
    private AdLoadingDialog loadingDialog;

    /**
     * Copies the levels into an ArrayList because Bundle.putIntegerArrayList accepts only that
     * type; a null list throws from addAll.
     */
    private static ArrayList<Integer> convertList(List<Integer> levels){
        ArrayList<Integer> integers = new ArrayList<>();
        integers.addAll(levels);
        return integers;
    }


    /**
     * countTime is in seconds and becomes mCountDownInSec; both values travel in the arguments, so
     * onCreate finds them again when the system recreates the fragment.
     */
    public static NewTimeLimitFragment newInstance(int countTime , List<Integer> levels){
        NewTimeLimitFragment fragment = new NewTimeLimitFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_COUNT_TIME , countTime);
        bundle.putIntegerArrayList(EXTRA_LEVEL_REWARD_LIST , convertList(levels));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments is null for an instance not built by newInstance, so construct this
        // fragment only through newInstance.
        mCountDownInSec = arguments.getInt(EXTRA_COUNT_TIME);
        mLevelRewardList = arguments.getIntegerArrayList(EXTRA_LEVEL_REWARD_LIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benefit_new_time_limit,null);
        // The presenter is created here, before onViewCreated runs fetchData, which dereferences
        // it.
        mPresenter = new NewTimeLimitPresenter(mNewTimeLimitDataListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCountDownTv = view.findViewById(R.id.count_down);
        view.findViewById(R.id.bottom_btn).setOnClickListener(this);
        mProgressBarContainer = view.findViewById(R.id.progress_bar_container);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        // The reward grid has seven columns.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext() , 7);
        mRecyclerView.setLayoutManager(layoutManager);
        GridSpaceItemDecoration mGridSpaceItemDecoration = new GridSpaceItemDecoration(
                3,
                24);
        mRecyclerView.addItemDecoration(mGridSpaceItemDecoration);
        // Turning off nested scrolling keeps the grid out of nested scrolling with an enclosing
        // scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mAdapter = new NewTimeLimitAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        // The ticker starts before the data request, so the countdown text does not wait for the
        // network.
        bindCountdown();
        fetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the ticker here keeps onNext from writing into mCountDownTv or hiding a view
        // that has been torn down.
        clearSubscription();
        if(mAdapter != null){
            mAdapter.onDestroy();
        }
    }

    /**
     * Replaces the reward levels and queries again; mPresenter exists only after onCreateView, so
     * calling this any earlier throws.
     */
    public void bindLevelRewardList(List<Integer> levels){
        mLevelRewardList = convertList(levels);
        fetchData();
    }

    private void fetchData(){
        mPresenter.query(mLevelRewardList);
    }

    /**
     * Safe to call repeatedly, because the field is nulled after unsubscribing and a second call
     * finds nothing to stop.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    private void bindCountdown( ) {
        clearSubscription();
        // The first tick fires immediately on the BackgroundExecutor.intervalFg scheduler, and
        // every tick is handled on the main thread.
        mSubscription = Observable.interval(0, 1, TimeUnit.SECONDS, BackgroundExecutor.intervalFg())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Each tick takes a second off first and then displays the result.
                        // Starting from 3, the ticks show 2, 1 and 0, and the fourth tick reaches
                        // this branch. That branch shows the end toast, stores the preference
                        // flag, hides the whole fragment view and stops the ticker.
                        if (mCountDownInSec<= 0) {
                            ToastUtil.showMessageInCenter(getContext() , "新人福利已结束，可进入福利页面查看您的奖励");
                            PrefUtil.setKey("key_benefit_ntl_over_toast_has_show" , true);
                            if(getView() != null){
                                getView().setVisibility(View.GONE);
                            }
                            clearSubscription();
                            return;
                        }else {
                            mCountDownInSec = mCountDownInSec - 1;
                        }
                        // Splits the seconds into days, zero-padded hours, minutes and seconds;
                        // days are not padded. For 90061 seconds, 86400 gives 1 day, 3600 gives 1
                        // hour, 60 gives 1 minute and 1 second remains, so the text reads
                        // 1天01:01:01.
                        int diff = mCountDownInSec;
                        final int DAY  = 60*60*24;
                        final int HOUR = 60*60;
                        final int MINUTE = 60;
                        int day = diff/DAY;
                        int hour = (diff-(day*DAY))/HOUR;
                        String hourStr = String.format("%s%s",hour<10?"0":"",hour);
                        int minute = (diff-(day*DAY)-(hour*HOUR))/MINUTE;
                        String minuteStr = String.format("%s%s", minute<10?"0":"",minute);
                        int sec = (diff-(day*DAY)-(hour*HOUR)-(minute*MINUTE));
                        String secStr = String.format("%s%s",sec<10?"0":"",sec);
                        String timeStr = String.format("%s天%s:%s:%s" , day , hourStr,minuteStr,secStr);
                        mCountDownTv.setText(timeStr);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too fast are dropped, so a double tap cannot start two stamina
        // requests.
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.bottom_btn){
            StatRecorder.recordEvent("path_benefit_center","new_time_go_fight_btn_click");

            // The connectivity check comes before the loading dialog and request, so an offline
            // tap only shows a toast.
            if(!NetworkUtil.isConnected(getContext())){
                ToastUtil.showMessageInCenter(getContext() , "网络异常，请稍候重试～");
                return;
            }

            getUserHP();

        }
    }

    /**
     * Calls useUserHp and opens the next level without an ad only when the reply is non-null with
     * is_ok set. A network error shows NetErrorDialog; Reconnect dismisses the loading dialog and
     * calls this method again.
     */
    private void startPlayGame(){
        if(getContext() == null){
            return;
        }
        showLoading();
        ApiService.getInstance().useUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                // The reply can arrive after the fragment has detached, when getContext returns
                // null and no dialog can be built.
                if(getContext() == null){
                    return;
                }
                NetErrorDialog netErrorDialog = new NetErrorDialog(getContext());
                netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onCancel() {
                        dismissLoading();
                    }

                    @Override
                    public void onReconnect() {
                        dismissLoading();
                        startPlayGame();
                    }
                });
                netErrorDialog.show();
            }

            @Override
            public void onSuccess(UserHpModel o) {
                dismissLoading();
                if (o == null || !o.is_ok) {
                    ToastUtil.showMessage(getContext(), "操作失败，请重试~");
                    return;
                }
                IntentUtils.gotoPlayWithNoAd(getContext(), GamePlayManager.getNextLevel());
            }
        });
    }

    /**
     * Entry point of the play button. It queries the current stamina, then either continues to
     * startPlayGame or offers to add stamina. A network error offers a retry that calls this
     * method again.
     */
    private void getUserHP() {
        if(getContext() == null){
            return;
        }
        showLoading();
        ApiService.getInstance().queryUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                if(getContext() == null){
                    return;
                }
                NetErrorDialog netErrorDialog = new NetErrorDialog(getContext());
                netErrorDialog.setOnListener(new NetErrorDialog.NetErrorDialogListener() {
                    @Override
                    public void onCancel() {
                        dismissLoading();
                    }

                    @Override
                    public void onReconnect() {
                        dismissLoading();
                        getUserHP();
                    }
                });
                netErrorDialog.show();
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                dismissLoading();
                if (userHpModel == null) {
                    return;
                }
                // Only a stamina above zero leads to startPlayGame. At zero or below, AddHpDialog
                // is offered, and only when the context is an Activity, because its constructor
                // needs one.
                if (userHpModel.cur_hp > 0) {
                    startPlayGame();
                } else {
                    if(getContext() instanceof Activity){
                        AddHpDialog addHpDialog = new AddHpDialog((Activity) getContext() , userHpModel);
                        addHpDialog.setCallback(new AddHpDialog.AdCloseCallback() {
                            @Override
                            public void onVideoClosed() {
                                // Closing the dialog's video is what triggers the stamina request;
                                // play does not start on its own afterwards, so the user taps the
                                // button again.
                                addUserHp();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                        addHpDialog.show("stamina");
                    }

                }
            }

        });
    }

    private void dismissLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * The dialog binds to the context current at the first call and is reused after that.
     */
    private void showLoading(){
        if(loadingDialog == null){
            loadingDialog = new AdLoadingDialog(getContext());
        }
        loadingDialog.show();
    }

    /**
     * Asks the server to add stamina and reports only by toast. When is_ok is false, the cur_hp
     * value picks the message: 98 or more shows the cap-reached text, while something like 50
     * shows the generic failure text.
     */
    private void addUserHp() {
        if(getContext() == null){
            return;
        }
        showLoading();
        ApiService.getInstance().addUserHp(new SimpleCallBack<UserHpModel>() {
            @Override
            public void onError(CooHttpException e) {
                dismissLoading();
                // On error the loading dialog is dismissed first, so it never stays up when no
                // context is left for the toast.
                if(getContext() != null){
                    Toast.makeText(getContext(), "获取体力失败,请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onSuccess(UserHpModel userHpModel) {
                dismissLoading();
                if(getContext() == null){
                    return;
                }
                if (userHpModel == null) {
                    Toast.makeText(getContext(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!userHpModel.is_ok) {
                    if (userHpModel.cur_hp >= 98) {
                        Toast.makeText(getContext(), "体力值已达到上限~", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getContext(), "操作失败，请重试~", Toast.LENGTH_LONG).show();
                    }
                } else {
                    ToastUtil.showMessage(getContext(), "获取体力值成功，去闯关吧");
                }
            }

        });
    }

}
