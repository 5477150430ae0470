/*
 * Builds one day cell of a sign-in strip in code: a square image with a day label at its bottom
 * centre, plus optional overlays. The constructor calls render, which creates the image and label
 * that bind later fills, so bind only works after construction. bind marks rewarded days as
 * selected and gives the next day a claim label and a click hint. It puts a double badge on
 * unrewarded double days and swaps the image background for day 14. The overlay helpers add a new
 * child on every call and remove none.
 */
package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.fragment.BenefitDialogFragment;

public class SignInItemView extends RelativeLayout {

    /**
     * bind compares its day argument with this value to pick the box background.
     */
    private static final int LAST_DAY = 14;

    /**
     * Edge length in pixels of the square image, read once when the class loads; addRewardIcon
     * also uses it to place its label.
     */
    private static final int IMG_HEIGHT = DimentionUtil.getDimen(R.dimen.benefit_signin_item_img_height);

    private TextView tv;

    private ImageView iv;

    /**
     * Written on every bind call and true only when day equals LAST_DAY; read at the end of the
     * same call.
     */
    private boolean mIsLastDay;

    public SignInItemView(Context context) {
        super(context);
        render(context);
    }

    /**
     * Example: bind(false, true, 3, true) shows "3天" and leaves the image unselected. It adds the
     * claim label and the click handler, and skips the double badge because that branch runs only
     * when isNextDay is false.
     */
    public void bind(boolean mIsReward, boolean isNextDay, int day, boolean mIsDouble) {
        tv.setText(String.format("%s天", day));
        iv.setSelected(mIsReward);
        if (day == LAST_DAY) {
            mIsLastDay = true;
        } else {
            mIsLastDay = false;
        }
        if (isNextDay) {
            addRewardIcon();
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatRecorder.recordEvent("path_benefit_center", "sign_next_day_click");
                    // Inside the benefit activity a dialog fragment shows the hint; any other host
                    // gets a centred toast with the same text.
                    if (getContext() instanceof BenefitCenterActivity) {
                        BenefitCenterActivity mActivity = (BenefitCenterActivity) getContext();
                        BenefitDialogFragment fragment = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "明天签到可继续领取碎片哦～", "");
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state, but then the dialog is not restored.
                        mActivity.getSupportFragmentManager().beginTransaction().add(fragment, "reward_dialog").commitAllowingStateLoss();
                    } else {
                        ToastUtil.showMessageInCenter(getContext(), "明天签到可继续领取碎片哦～");
                    }
                }
            });
        } else {
            if (!mIsReward && mIsDouble) {
                addDoubleIcon();
            }
        }

        // This runs last, so day 14 replaces the default image background from render whatever the
        // other flags are.
        if (mIsLastDay) {
            iv.setBackgroundResource(R.drawable.benefit_signin_box);
        }
    }

    private void render(Context context) {
        ImageView img = new ImageView(context);
        // addDoubleIcon aligns its badge to this id.
        img.setId(R.id.benefit_signin_item_img);
        img.setBackgroundResource(R.drawable.benefit_signin_item_img_bg);
        addView(img, IMG_HEIGHT, IMG_HEIGHT);
        iv = img;

        TextView tv = new TextView(context);
        tv.setTextColor(context.getResources().getColor(R.color.benefit_signin_item_day_text_color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        addView(tv, lp);
        this.tv = tv;
    }


    public void addRewardIcon() {
        Context context = getContext();
        TextView iv = new TextView(context);
        iv.setText("领取");
        iv.setTextColor(Color.WHITE);
        iv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        iv.setGravity(Gravity.CENTER);
        iv.setBackgroundResource(R.drawable.benefit_signin_item_reward_text_bg);
        LayoutParams lp1 = new LayoutParams(DimentionUtil.getDimen(R.dimen.dimen_33), DimentionUtil.getDimen(R.dimen.dimen_14));
        // A top margin of half the image height puts the label's top edge at the image's vertical
        // midpoint.
        lp1.topMargin = IMG_HEIGHT / 2;
        lp1.addRule(CENTER_HORIZONTAL);
        addView(iv, lp1);
    }

    public void addDoubleIcon() {
        Context context = getContext();
        ImageView iv2 = new ImageView(context);
        iv2.setImageResource(R.drawable.benefit_signin_item_double_ic);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp2.addRule(ALIGN_RIGHT, R.id.benefit_signin_item_img);
        lp2.addRule(ALIGN_BOTTOM, R.id.benefit_signin_item_img);
        addView(iv2, lp2);
    }

    /**
     * Adds a tip image at the top of the cell, centred horizontally.
     */
    public void lastDayIcon() {
        Context context = getContext();
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.benefit_signin_item_box_tip);
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.addRule(CENTER_HORIZONTAL);
        addView(img, lp1);
    }
}
