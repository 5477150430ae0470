/*
 * Builds one row per prize at construction, each with its image loaded by Glide and a default
 * image while loading or on failure. The list is read only once, so later changes to it do not
 * show. An empty list gives a panel holding only the button.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;

import java.util.List;

/**
 * Shows the prize fragments a reward gave, one row each ("title碎片 x count"), closed by its
 * button.
 */
public class GetBenefitPrizeDialog extends Dialog {

    public GetBenefitPrizeDialog(Context context, List<BenefitRewardPrize> prizes) {
        super(context, R.style.dialog_scale);
        setContentView(R.layout.dialog_get_benefit_prize);
        LinearLayout list = findViewById(R.id.benefit_prize_list);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows appear in the list's order.
        for (BenefitRewardPrize prize : prizes) {
            // Inflated against the list without attaching, so the row keeps its layout parameters,
            // then added explicitly below.
            View row = inflater.inflate(R.layout.item_benefit_prize_reward, list, false);
            Glide.with(context).load(prize.imgUrl)
                    .placeholder(R.drawable.benefit_prize_default_ic)
                    .error(R.drawable.benefit_prize_default_ic)
                    .into((ImageView) row.findViewById(R.id.benefit_prize_img));
            ((TextView) row.findViewById(R.id.benefit_prize_text)).setText(String.format("%s碎片 x%d", prize.title, prize.count));
            list.addView(row);
        }
        findViewById(R.id.benefit_prize_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
