package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.view.BenefitPrizeItemView;

import java.util.List;

/**
 * One page of the prize pager: a BenefitPrizeItemView for each prize of the page, side by side.
 */
public class PrizeItemFragment extends Fragment {
    private List<BenefitPrizeInfo> mPrizeList;
    private LinearLayout mRoot;

    public static PrizeItemFragment newInstance(List<BenefitPrizeInfo> prizeList) {
        PrizeItemFragment fragment = new PrizeItemFragment();
        fragment.mPrizeList = prizeList;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = new LinearLayout(inflater.getContext());
        mRoot.setGravity(Gravity.CENTER);
        // The list can come before the view (the pager binds its pages as it adds them).
        if (mPrizeList != null) {
            bindData(mPrizeList);
        }
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRoot = null;
    }

    public void bindData(List<BenefitPrizeInfo> prizeList) {
        mPrizeList = prizeList;
        if (mRoot == null) {
            return;
        }
        mRoot.removeAllViews();
        for (BenefitPrizeInfo info : prizeList) {
            BenefitPrizeItemView itemView = new BenefitPrizeItemView(getContext());
            itemView.bind(info);
            mRoot.addView(itemView);
        }
    }
}
