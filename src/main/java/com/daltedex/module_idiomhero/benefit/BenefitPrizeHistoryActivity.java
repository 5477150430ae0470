/*
 * Shows the user's exchanged prizes as plain text rows in a ListView. onCreate starts a single
 * ApiService.getBenefitPrizeHistory request, and a valid answer goes to bindData. bindData turns
 * each item into one row and shows the empty view when there are no rows. Any failure only shows a
 * toast and leaves the list unset. onDestroy cancels a request still in flight.
 */
package com.daltedex.module_idiomhero.benefit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeHistory;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The prizes the user exchanged in the benefit center, newest first.
 */
public class BenefitPrizeHistoryActivity extends BaseAppCompatActivity {
    private ListView mListView;
    private View mEmptyView;
    private Subscription mSubscription;

    /**
     * Needs no extras, so any Context can start it.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BenefitPrizeHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.benefit_prize_history_activity);
        mListView = findViewById(R.id.list);
        mEmptyView = findViewById(R.id.empty);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The history loads once per creation, with no retry. The user has to reopen the screen to
        // load it again.
        mSubscription = ApiService.getInstance().getBenefitPrizeHistory(new ApiService.ObserverCallBack<BaseResponse<BenefitPrizeHistory>>() {
            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showMessage(BenefitPrizeHistoryActivity.this, "网络异常，请稍候重试～");
            }

            @Override
            public void onNext(BaseResponse<BenefitPrizeHistory> response) {
                // A missing response, a code other than CODE_SUCCESS or a missing result all get
                // the same network toast.
                if (response == null || response.resultCode != BaseResponse.CODE_SUCCESS || response.result == null) {
                    ToastUtil.showMessage(BenefitPrizeHistoryActivity.this, "网络异常，请稍候重试～");
                    return;
                }
                bindData(response.result.list);
            }
        });
    }

    /**
     * A null list is treated like an empty one. For example, two items give two rows and hide
     * mEmptyView; a null list gives zero rows and shows it.
     */
    private void bindData(List<BenefitPrizeHistory.Item> items) {
        List<String> rows = new ArrayList<>();
        if (items != null) {
            for (BenefitPrizeHistory.Item item : items) {
                rows.add(String.format("%s  兑换%s", item.time, item.title));
            }
        }
        mEmptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops onNext from binding views after the activity is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
