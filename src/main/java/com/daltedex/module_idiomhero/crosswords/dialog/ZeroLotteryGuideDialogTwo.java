/*
 * Shows a non-cancelable full-screen guide dialog for one lottery prize: its picture, title,
 * price, total code count, the user's lucky code and a styled tip. Goods and code are passed in
 * through the fragment arguments and read back in onCreate. The views are bound in onViewCreated,
 * and the window is set up in onActivityCreated. The single button opens the prize detail screen
 * and closes the dialog, logging a stat event as it does when the dialog is shown.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.model.ZeroGoodsModel;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryDetailActivity;

public class ZeroLotteryGuideDialogTwo extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Both fields are reloaded from the arguments in onCreate, so the arguments are their real
     * source.
     */
    private ZeroGoodsModel mGoodsBean;
    private String mMyLuckyCode;
    private Context mContext;
    /**
     * The parent tag goes into the arguments; setGoodsInfo adds goods and code there too, so they
     * are restored when the fragment is recreated.
     */
    public static ZeroLotteryGuideDialogTwo getInstance(String parentTag) {
        ZeroLotteryGuideDialogTwo fragment = new ZeroLotteryGuideDialogTwo();
        Bundle bundle = new Bundle();
        bundle.putString("parent_tag", parentTag);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Call this after getInstance and before the fragment is created: getArguments() is null on
     * any other instance, and onCreate overwrites both fields with null if the keys are absent.
     */
    public void setGoodsInfo(ZeroGoodsModel goodsBean, String code) {
        mGoodsBean = goodsBean;
        mMyLuckyCode = code;
        getArguments().putSerializable("goods", goodsBean);
        getArguments().putString("code", code);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoodsBean = (ZeroGoodsModel) getArguments().getSerializable("goods");
        mMyLuckyCode = getArguments().getString("code");
        // Back press and outside touches do not close the dialog; only the go button dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_zero_lottery_guide_two, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This dialog reuses a layout that has a select button, which is hidden here.
        view.findViewById(R.id.tv_select_btn).setVisibility(View.GONE);
        ImageView ivGoodsPic = view.findViewById(R.id.iv_goods);
        TextView tvGoodsTitle = view.findViewById(R.id.tv_goods);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvMyLuckyCode = view.findViewById(R.id.tv_lucky_code);
        TextView tvTotalCount = view.findViewById(R.id.tv_total_num);
        TextView tvLuckyTips = view.findViewById(R.id.tv_lucky_tips);

        view.findViewById(R.id.btn_go_zero_lottery).setOnClickListener(this);

        // Glide is bound to the attached context; the default prize icon shows while loading and
        // if loading fails.
        Glide.with(mContext).load(mGoodsBean.imgUrl)
                .placeholder(R.drawable.zl_prize_default_ic)
                .error(R.drawable.zl_prize_default_ic)
                .centerCrop().into(ivGoodsPic);
        tvGoodsTitle.setText(mGoodsBean.title);
        tvPrice.setText("价值:￥" + mGoodsBean.price);
        tvMyLuckyCode.setText(mMyLuckyCode);
        // The %s format turns totalCodeNum into text, so a numeric value is never taken by setText
        // as a resource id.
        tvTotalCount.setText(String.format("%s", mGoodsBean.totalCodeNum));

        SpannableString tips = new SpannableString("恭喜！你获得了其中 1 份幸运码！\n" +
                                                       "幸运码越多，中奖率越高！\n" +
                                                       "可通过做任务获得更多幸运码哦~");
        // The offsets are UTF-16 indexes into the tip text: 10–11 is the digit "1", and 32–37 is
        // "通过做任务". Editing the text means recounting them.
        tips.setSpan(new StyleSpan(Typeface.BOLD), 10, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips.setSpan(new StyleSpan(Typeface.BOLD), 32, 37, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ForegroundColorSpan(Color.parseColor("#FED80D")), 10, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tips.setSpan(new ForegroundColorSpan(Color.parseColor("#FED80D")), 32, 37, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvLuckyTips.setText(tips);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, which sets the dialog's
        // content view; requesting a feature after that throws.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        super.onActivityCreated(savedInstanceState);
        if (window == null) {
            return;
        }

        // A transparent background plus match-parent layout lets the layout's own backdrop fill
        // the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //全屏
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        StatRecorder.recordEvent("path_zero_lottery", "key_zero_lottery_guide_two_show");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_go_zero_lottery) {
            // The activity is started from the attached context before the dialog is dismissed;
            // state loss is allowed so a click after onSaveInstanceState does not throw.
            ZeroLotteryDetailActivity.start(mContext, mGoodsBean.prizeId, mGoodsBean.title);
            dismissAllowingStateLoss();
            StatRecorder.recordEvent("path_zero_lottery", "key_zero_lottery_guide_go_task_clk");
        }
    }
}
