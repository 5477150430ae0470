/*
 * Draws a prize's collection progress as a bar with a highlight strip behind centred text, and
 * handles taps on it. bind stores the BenefitPrizeInfo and, by status, shows count/total with a
 * highlight sized to the progress, an exchange button, a done label or an unknown-status label. A
 * tap inside BenefitCenterActivity either explains that fragments are missing, opens
 * BenefitExchangeActivity for a real prize, or runs doCoin, refreshExchangeInfo and exchangeCoin
 * for the coin prize. The exchange is posted to the server first, and only if it reports ok are 50
 * coins added and the activity told to reload.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitExchangeActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.coin.CoinManager;
import com.daltedex.module_idiomhero.crosswords.coin.NetCoinStatus;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.utils.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ExchangeProgressBar extends FrameLayout implements View.OnClickListener {

    private TextView mTv;

    private View mProgressView;

    /**
     * Set by bind and read by onClick; the click listener is only attached in bind, so a tap
     * always has a bound prize.
     */
    private BenefitPrizeInfo mPrizeInfo;

    public ExchangeProgressBar(Context context) {
        super(context);
        init(context);
    }

    public ExchangeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.benefit_progress_bar_bg);
        View highlightView = new View(context);
        // The highlight is added first, so the text added later draws on top of it.
        highlightView.setBackgroundResource(R.drawable.benefit_progress_highlight_bg);
        // Starts with zero width; the width is set from the progress in bind()
        addView(highlightView, 0, ViewGroup.LayoutParams.MATCH_PARENT);
        mProgressView = highlightView;

        // White 12sp text, centred over the bar and the highlight.
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(textView, lp);
        mTv = textView;
    }

    public ExchangeProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void bind(BenefitPrizeInfo info) {
        mPrizeInfo = info;
        bind(info.totalCount, info.count, info.status);
    }

    private void bind(final int total, final int progress, int status) {
        if (status == BenefitConstant.STATUS_PRIZE_ING) {
            // Example: 3 of 10 fragments shows "3/10".
            mTv.setText(String.format("%s/%s", progress, total));
            // A bar bound before with status 1 or 2 shows its partial highlight again.
            mProgressView.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.benefit_progress_bar_bg);
            // The width is read in a posted task so it uses the bar's laid-out width; on a view
            // not yet laid out getWidth still returns 0.
            post(new Runnable() {
                @Override
                public void run() {
                    int innerWidth = getWidth();
                    int finalWidth;
                    // Example with width 200 and total 10: progress 9 gives (9 - 0.7) / 10 * 200 =
                    // 166, progress 1 gives 1.5 / 10 * 200 = 30, progress 5 gives 100. With total
                    // 2 and progress 1 this branch wins over the next, giving 0.15 of the width.
                    if (total - progress == 1) {
                        finalWidth = (int) ((progress * 1.0F - 0.7) / total * innerWidth);
                    } else if (progress == 1) {
                        finalWidth = (int) ((progress * 1.0F + 0.5) / total * innerWidth);
                    } else {
                        finalWidth = (int) (progress * 1.0F / total * innerWidth);
                    }
                    // Writing the params back through setLayoutParams requests a new layout, so
                    // the new width is drawn.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mProgressView.getLayoutParams();
                    lp.width = finalWidth;
                    mProgressView.setLayoutParams(lp);
                }
            });
            setOnClickListener(this);
        } else if (status == BenefitConstant.STATUS_PRIZE_WAIT_EXCHANGED) {
            mTv.setText("兑换");
            // The whole bar takes the full highlight background instead, so the partial strip is
            // hidden.
            mProgressView.setVisibility(GONE);
            setBackgroundResource(R.drawable.benefit_progress_highlight_all_bg);
            setOnClickListener(this);
        } else if (status == BenefitConstant.STATUS_PRIZE_EXCHANGED_DONE) {
            // This branch attaches no click listener.
            mTv.setText("已兑换");
            mProgressView.setVisibility(GONE);
        } else {
            mTv.setText("未知状态");
            mProgressView.setVisibility(GONE);
        }
    }


    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        // Actions need BenefitCenterActivity as host, both to start the exchange activity and for
        // its fragment manager; in any other context only a toast is shown.
        if (getContext() instanceof BenefitCenterActivity) {
            BenefitCenterActivity activity = (BenefitCenterActivity) getContext();
            // Statuses other than these two fall through both branches and the tap does nothing.
            if (mPrizeInfo.status == BenefitConstant.STATUS_PRIZE_WAIT_EXCHANGED) {
                Map<String, Object> params = new HashMap<>();
                params.put("event", "prize_exchange_click");
                params.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", params);
                // The coin prize is exchanged in place; every other prize opens the exchange page
                // with its id, title and image.
                if (mPrizeInfo.prizeId != BenefitConstant.PRIZE_ID_COIN) {
                    BenefitExchangeActivity.startBenefitExchangeActivity(activity, mPrizeInfo.prizeId, mPrizeInfo.title, mPrizeInfo.imgUrl);
                } else {
                    doCoin();
                }
            } else if (mPrizeInfo.status == BenefitConstant.STATUS_PRIZE_ING) {
                Map<String, Object> params = new HashMap<>();
                params.put("event", "prize_un_complete_click");
                params.put("prize_id", mPrizeInfo.prizeId);
                StatRecorder.record("path_benefit_center", params);
                // The tip tells the user that ten fragments of the prize are needed and that
                // clearing levels collects them faster.
                String tips = String.format("集齐10个%s碎片即可兑换%s！闯关可加速集齐！", mPrizeInfo.title, mPrizeInfo.title);
                BenefitDialogFragment dialogFragment = BenefitDialogFragment.newInstance(mPrizeInfo.imgUrl, "碎片不足", tips);
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, where commit would throw.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .add(dialogFragment, "reward_dialog")
                        .commitAllowingStateLoss();
            }
        } else {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，无法识别按钮状态");
        }
    }

    private void doCoin() {
        // Only the coin path checks the network here; the exchange page path does not pass through
        // this method.
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.showMessageInCenter(getContext(), "网络异常，请稍候重试～");
            return;
        }
        refreshExchangeInfo();
    }

    private void exchangeCoin() {
        // Adds 50 coins; observeOn the main thread so the toasts and fetchData run on the UI
        // thread.
        CoinManager.getInst().addCoin(50L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(BackgroundExecutor.postui())
                .subscribe(new Subscriber<NetCoinStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                    }

                    @Override
                    public void onNext(NetCoinStatus netCoinStatus) {
                        // Only NET_SUCCESS counts; any other status shows the same failure toast
                        // as onError.
                        if (netCoinStatus == NetCoinStatus.NET_SUCCESS) {
                            // Inside BenefitCenterActivity the data reloads at once; elsewhere the
                            // user is told to leave and reopen the page.
                            if (getContext() instanceof BenefitCenterActivity) {
                                ((BenefitCenterActivity) getContext()).fetchData();
                                ToastUtil.showMessage(getContext(), "成功领取元宝");
                            } else if (getContext() != null) {
                                ToastUtil.showMessage(getContext(), "成功领取元宝，请退出当前页面再进来刷新下");
                            }
                        } else {
                            ToastUtil.showMessage(getContext(), "网络错误，无法获取元宝奖励");
                        }
                    }
                });
    }

    private void refreshExchangeInfo() {
        HashMap<String, Object> map = new HashMap<>();
        // The contact fields hold the character '-' rather than user input, since this path shows
        // no form.
        map.put("type", "benefit");
        map.put("prize_id", BenefitConstant.PRIZE_ID_COIN);
        map.put("name", '-');
        map.put("phone", '-');
        map.put("address", '-');
        map.put("id_num", '-');
        ApiService.getInstance().postZeroLotteryExchange(map, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                if (response != null && response.result != null) {
                    // Coins are added only after the server reports ok; a refusal shows the
                    // server's msg and adds nothing.
                    if (response.result.is_ok) {
                        exchangeCoin();
                    } else {
                        if (getContext() != null) {
                            ToastUtil.showMessage(getContext(), String.format("服务器错误，%s", response.result.msg));
                        }
                    }
                } else {
                    // A missing response or result is treated as a network failure, with the same
                    // toast as onError.
                    if (getContext() != null) {
                        ToastUtil.showMessage(getContext(), "网络错误，刷新元宝信息失败");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (getContext() != null) {
                    ToastUtil.showMessage(getContext(), "网络错误，刷新元宝信息失败");
                }
            }
        });

    }
}
