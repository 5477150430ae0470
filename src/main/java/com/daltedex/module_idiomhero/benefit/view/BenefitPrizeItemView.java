/*
 * Builds one prize card: a vertical, horizontally centred column of fixed size with its own
 * background, filled from benefit_prize_item_view with the prize image, title and an
 * ExchangeProgressBar. Each constructor calls render after super, so the child views are found
 * before bind runs.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.dialer.commercial.DimentionUtil;

public class BenefitPrizeItemView extends LinearLayout {

    private ImageView imgIv;
    private TextView titleTv;
    private ExchangeProgressBar progressBar;

    public BenefitPrizeItemView(Context context) {
        super(context);
        render(context);
    }

    public BenefitPrizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    private void render(Context context) {
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(DimentionUtil.getDimen(R.dimen.benefit_prize_item_width), DimentionUtil.getDimen(R.dimen.benefit_prize_item_height)));
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundResource(R.drawable.benefit_prize_item_bg);
        inflate(context, R.layout.benefit_prize_item_view, this);
        imgIv = findViewById(R.id.img);
        titleTv = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress_bar);
    }

    public BenefitPrizeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        render(context);
    }

    public void bind(BenefitPrizeInfo info) {
        // Glide loads imgUrl cropped to fill the image; the default icon shows while loading and
        // stays if loading fails.
        Glide.with(getContext())
                .load(info.imgUrl)
                .centerCrop()
                .placeholder(R.drawable.benefit_prize_default_ic)
                .error(R.drawable.benefit_prize_default_ic)
                .into(imgIv);
        titleTv.setText(info.title);
        // Status, progress drawing and taps are left to the progress bar, which keeps the info for
        // its own clicks.
        progressBar.bind(info);
    }
}
