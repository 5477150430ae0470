/*
 * Collects delivery details for one prize and posts them through
 * ApiService.postZeroLotteryExchange. A caller opens it with startBenefitExchangeActivity, which
 * packs the prize id, title and image URL into the intent. onCreate reads these back, shows the
 * title and picture, and connects the submit and back buttons. submit checks the four fields,
 * sends them and, on success, returns RESULT_EXCHANGED and closes. The pending request is kept in
 * mSubscription so onDestroy can cancel it and no callback reaches a destroyed screen.
 */
package com.daltedex.module_idiomhero.benefit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.ExchangeInfo;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.HashMap;

import rx.Subscription;

/**
 * The delivery form of a completed prize: name, phone, address and ID number go to the server
 * with type "benefit". A successful exchange answers RESULT_EXCHANGED, which makes the benefit
 * center reload.
 */
public class BenefitExchangeActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * The caller matches onActivityResult against REQUEST_CODE. RESULT_EXCHANGED is set only after
     * a successful exchange; leaving with back sets no result, so Android reports RESULT_CANCELED.
     */
    static final int REQUEST_CODE = 8001;
    static final int RESULT_EXCHANGED = 9001;

    /**
     * Intent extra keys, written only by startBenefitExchangeActivity and read only by onCreate.
     */
    private static final String EXTRA_PRIZE_ID = "extra_prize_id";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_IMG_URL = "extra_img_url";

    /**
     * Sent as "prize_id". It is 0 when the intent carries no prize id extra.
     */
    private int mPrizeId;
    private EditText mNameEt, mPhoneEt, mAddressEt, mIdNumEt;
    private View mSubmitBtn;
    /**
     * Held only so onDestroy can unsubscribe from a request still in flight.
     */
    private Subscription mSubscription;

    /**
     * Must be given an Activity, because the result comes back through startActivityForResult.
     */
    public static void startBenefitExchangeActivity(Activity activity, int prizeId, String title, String imgUrl) {
        Intent intent = new Intent(activity, BenefitExchangeActivity.class);
        intent.putExtra(EXTRA_PRIZE_ID, prizeId);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMG_URL, imgUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.benefit_exchange_activity);
        mPrizeId = getIntent().getIntExtra(EXTRA_PRIZE_ID, 0);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The placeholder and the error image are the same drawable, so a missing or failing URL
        // still shows the default prize icon.
        Glide.with(this)
                .load(getIntent().getStringExtra(EXTRA_IMG_URL))
                .placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic)
                .into((ImageView) findViewById(R.id.img));
        mNameEt = findViewById(R.id.name);
        mPhoneEt = findViewById(R.id.phone);
        mAddressEt = findViewById(R.id.address);
        mIdNumEt = findViewById(R.id.id_num);
        mSubmitBtn = findViewById(R.id.submit);
        mSubmitBtn.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.submit) {
            submit();
        }
    }

    private void submit() {
        // Trimmed values, so a field holding only spaces counts as empty.
        String name = mNameEt.getText().toString().trim();
        String phone = mPhoneEt.getText().toString().trim();
        String address = mAddressEt.getText().toString().trim();
        String idNum = mIdNumEt.getText().toString().trim();
        // All four fields are required. The early return sends nothing and leaves the button
        // enabled.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address) || TextUtils.isEmpty(idNum)) {
            ToastUtil.showMessageInCenter(this, "请填写完整的领奖信息");
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "benefit");
        map.put("prize_id", mPrizeId);
        map.put("name", name);
        map.put("phone", phone);
        map.put("address", address);
        map.put("id_num", idNum);
        // One request at a time: the button comes back only when the exchange fails.
        mSubmitBtn.setEnabled(false);
        // The request is kept in mSubscription for onDestroy. Only onNext and onError are
        // overridden here.
        mSubscription = ApiService.getInstance().postZeroLotteryExchange(map, new ApiService.ObserverCallBack<BaseResponse<ExchangeInfo>>() {
            @Override
            public void onNext(BaseResponse<ExchangeInfo> response) {
                // Success needs a response, a result and is_ok true. The activity then finishes
                // without enabling the button again.
                if (response != null && response.result != null && response.result.is_ok) {
                    ToastUtil.showMessage(BenefitExchangeActivity.this, "提交成功，奖品将尽快寄出");
                    setResult(RESULT_EXCHANGED);
                    finish();
                    return;
                }
                mSubmitBtn.setEnabled(true);
                // When the server sent a result, its msg is shown after the failure prefix; a
                // missing response or result gets the generic network message instead.
                if (response != null && response.result != null) {
                    ToastUtil.showMessage(BenefitExchangeActivity.this, String.format("兑换失败，%s", response.result.msg));
                } else {
                    ToastUtil.showMessage(BenefitExchangeActivity.this, "网络异常，请稍候重试～");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Enabling the button again lets the user retry after a transport error.
                mSubmitBtn.setEnabled(true);
                ToastUtil.showMessage(BenefitExchangeActivity.this, "网络异常，请稍候重试～");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unsubscribing lets a second call do nothing.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }
}
