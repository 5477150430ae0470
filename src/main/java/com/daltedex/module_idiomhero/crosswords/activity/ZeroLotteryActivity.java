/*
 * Loads the lottery rows and the broadcast lines as two independent requests started in onCreate,
 * all kept in one CompositeSubscription that onDestroy clears. Each answer ends in showBroadcast,
 * which merges the broadcast into the head row and refreshes the adapter, so neither order of
 * arrival loses data. The adapter reads mRows directly and picks a layout from each row's
 * itemType: zero is the head, odd types are section titles, other even types are goods cards.
 * Tapping an ongoing prize's button asks for a code through award, which shows the guide dialog
 * and reloads the list.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.dialog.ZeroLotteryGuideDialogTwo;
import com.daltedex.module_idiomhero.crosswords.model.BaseZeroModel;
import com.daltedex.module_idiomhero.crosswords.model.ZeroGoodsModel;
import com.daltedex.module_idiomhero.crosswords.model.ZeroHeadModel;
import com.daltedex.module_idiomhero.crosswords.model.ZeroLotteryCodeBean;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The zero lottery: the round's time left with the broadcast, then the goods by section (ongoing,
 * drawn, expired) as ApiService.getZeroLotteryList builds the rows. An ongoing prize with codes
 * left gives the user a lucky code, shown in ZeroLotteryGuideDialogTwo; the list then reloads.
 */
public class ZeroLotteryActivity extends BaseAppCompatActivity {
    /**
     * Also the key handed to ZeroLotteryGuideDialogTwo.getInstance when a code is shown.
     */
    private static final String TAG = "ZeroLotteryActivity";
    /**
     * The award type of a code got from the list.
     */
    private static final String AWARD_TYPE_JOIN = "join";

    /**
     * Rows in display order, replaced as a whole by each list answer; the adapter indexes it
     * directly, and each replacement is followed by notifyDataSetChanged in showBroadcast.
     */
    private final List<BaseZeroModel> mRows = new ArrayList<>();
    /**
     * Null until the broadcast request succeeds; kept across list reloads so a fresh head row gets
     * the same lines again.
     */
    private List<String> mBroadcastList;
    private final ZeroAdapter mAdapter = new ZeroAdapter();
    /**
     * Holds every request this screen starts, so onDestroy can cancel them all at once.
     */
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    public static void start(Context context) {
        context.startActivity(new Intent(context, ZeroLotteryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zero_lottery);
        findViewById(R.id.zero_lottery_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.zero_lottery_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(mAdapter);
        // Both requests run side by side; the order of their answers does not matter, as
        // showBroadcast waits for both.
        loadList();
        loadBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing the pending requests keeps their callbacks from showing toasts or touching
        // views after the screen is gone.
        mSubscription.clear();
    }

    private void loadList() {
        mSubscription.add(ApiService.getInstance().getZeroLotteryList(new ApiService.ObserverCallBack<List<BaseZeroModel>>() {
            @Override
            public void onError(Throwable throwable) {
                // A failed reload leaves the previous rows on screen.
                ToastUtil.showMessage(ZeroLotteryActivity.this, "网络异常");
            }

            @Override
            public void onNext(List<BaseZeroModel> rows) {
                // Clearing first makes a reload, as after award, replace the rows rather than
                // append to them.
                mRows.clear();
                mRows.addAll(rows);
                // Though named for the broadcast, this is also the only place the adapter is
                // refreshed after a list load.
                showBroadcast();
            }
        }));
    }

    /**
     * Without the broadcast the head shows no lines.
     */
    private void loadBroadcast() {
        mSubscription.add(ApiService.getInstance().getZeroBroadcastList(new ApiService.ObserverCallBack<ZeroHeadModel>() {
            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(ZeroHeadModel model) {
                mBroadcastList = model.broadcastList;
                showBroadcast();
            }
        }));
    }

    /**
     * The list and the broadcast arrive in either order; the head row (always first) takes the
     * broadcast once both are there.
     */
    private void showBroadcast() {
        // With no rows yet or no broadcast yet, only the refresh happens; the later answer redoes
        // the merge.
        if (!mRows.isEmpty() && mBroadcastList != null) {
            ((ZeroHeadModel) mRows.get(0)).setBroadcastList(mBroadcastList);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void award(final ZeroGoodsModel goods) {
        mSubscription.add(ApiService.getInstance().getZeroLotteryRewardList(goods.prizeId, AWARD_TYPE_JOIN,
                new ApiService.ObserverCallBack<BaseResponse<ZeroLotteryCodeBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showMessage(ZeroLotteryActivity.this, "网络异常");
                    }

                    @Override
                    public void onNext(BaseResponse<ZeroLotteryCodeBean> response) {
                        // A code counts as given only when the response is marked successful and
                        // carries a result; anything else shows the server's message or the
                        // default one.
                        if (response.isSuccess() && response.result != null) {
                            ZeroLotteryGuideDialogTwo dialog = ZeroLotteryGuideDialogTwo.getInstance(TAG);
                            dialog.setGoodsInfo(goods, response.result.code);
                            dialog.show(getSupportFragmentManager(), "zero_lottery_guide");
                            // Reloaded so the issued count, the user's code count and the button
                            // state reflect the new code.
                            loadList();
                        } else {
                            ToastUtil.showMessage(ZeroLotteryActivity.this,
                                    TextUtils.isEmpty(response.errMsg) ? "网络异常" : response.errMsg);
                        }
                    }
                }));
    }

    private class ZeroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // The same itemType drives both the layout choice here and the binding below, so the
            // two branches must stay in step.
            return mRows.get(position).itemType;
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            // Type 0 is the head, any odd type a section title and any other even type a goods
            // card; for example 1 gives a title and 2 a goods card.
            if (viewType == 0) {
                layout = R.layout.item_zero_lottery_head;
            } else if (viewType % 2 == 1) {
                layout = R.layout.item_zero_lottery_title;
            } else {
                layout = R.layout.item_zero_lottery_goods;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass holds the view; binding looks
            // the child views up on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BaseZeroModel row = mRows.get(position);
            View view = holder.itemView;
            if (row.itemType == 0) {
                bindHead(view, (ZeroHeadModel) row);
            } else if (row.itemType % 2 == 1) {
                // Type 1 titles the ongoing section, 3 the drawn one and any other odd type the
                // expired one.
                int title = row.itemType == 1 ? R.string.dialogs_zero_lottery_ongoing
                        : row.itemType == 3 ? R.string.dialogs_zero_lottery_finished : R.string.dialogs_zero_lottery_expired;
                ((TextView) view.findViewById(R.id.zero_title)).setText(title);
            } else {
                bindGoods(view, (ZeroGoodsModel) row);
            }
        }

        private void bindHead(View view, ZeroHeadModel head) {
            // Seconds split into hours, minutes and seconds: 3725 gives 3725/3600 = 1, 3725/60 %
            // 60 = 2 and 3725 % 60 = 5, shown as 01:02:05; hours are not capped, so 90000 shows
            // 25:00:00.
            long left = head.leftSeconds;
            ((TextView) view.findViewById(R.id.zero_head_time)).setText(String.format("距本轮结束 %02d:%02d:%02d",
                    left / 3600, left / 60 % 60, left % 60));
            ((TextView) view.findViewById(R.id.zero_head_broadcast)).setText(head.broadcastList == null
                    ? "" : TextUtils.join("\n", head.broadcastList));
        }

        private void bindGoods(View view, final ZeroGoodsModel goods) {
            Glide.with(ZeroLotteryActivity.this).load(goods.imgUrl)
                    .placeholder(R.drawable.zl_prize_default_ic)
                    .error(R.drawable.zl_prize_default_ic)
                    .centerCrop().into((ImageView) view.findViewById(R.id.zero_goods_img));
            ((TextView) view.findViewById(R.id.zero_goods_title)).setText(goods.title);
            ((TextView) view.findViewById(R.id.zero_goods_price)).setText("价值:￥" + goods.price);
            TextView info = view.findViewById(R.id.zero_goods_info);
            TextView action = view.findViewById(R.id.zero_goods_action);
            // Reset on every bind because cards are recycled; a card last used for an ongoing
            // prize would otherwise keep its button on a drawn or expired one.
            action.setVisibility(View.GONE);
            // Type 2 is an ongoing prize: its phase, codes issued out of the total and the user's
            // own codes, plus the claim button.
            if (goods.itemType == 2) {
                info.setText(String.format("第%d期 已发%d/%d 我的幸运码%d个", goods.phase, goods.issuedCodeNum,
                        goods.totalCodeNum, goods.myCodeNum));
                action.setVisibility(View.VISIBLE);
                // Once every code is given out the prize waits for its draw.
                action.setEnabled(goods.leftCodeNum > 0);
                action.setText(goods.leftCodeNum > 0 ? "免费领幸运码" : "等待开奖");
                // The listener itself does not check leftCodeNum; the disabled state is what keeps
                // a sold-out prize from calling award.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        award(goods);
                    }
                });
            } else if (goods.itemType == 4) {
                // Type 4 is a drawn prize: the winning code, with a win note when isWin is set.
                info.setText(String.format("第%d期 中奖幸运码%s%s", goods.phase, goods.luckCode, goods.isWin ? " 你中奖了！" : ""));
            } else {
                // Any other goods type is shown as expired.
                info.setText(String.format("第%d期 已过期", goods.phase));
            }
        }
    }
}
