/*
 * Shows prizes two to a page in a ViewPager with a CircleTabView page indicator, and opens the
 * prize history from a detail button. The list comes from newInstance or, when that is null or
 * empty, from a BenefitService query. A successful query result goes through bindData, and any
 * failure goes through bindError as a centered toast. bindData derives the page count, installs an
 * adapter that slices the list into PrizeItemFragment pages, and keeps the indicator following
 * page selection. onDestroyView unsubscribes any query still running.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitConstant;
import com.daltedex.module_idiomhero.benefit.BenefitPrizeHistoryActivity;
import com.daltedex.module_idiomhero.benefit.BenefitService;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeInfo;
import com.daltedex.module_idiomhero.benefit.model.BenefitPrizeListWrapper;
import com.daltedex.module_idiomhero.benefit.view.CircleTabView;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PrizeFragment extends Fragment implements View.OnClickListener{
    private ViewPager mViewPager;
    private CircleTabView mTabLayout;
    /**
     * Set directly by newInstance rather than through arguments, so a fragment recreated by the
     * system starts with null here and falls back to fetchData.
     */
    private List<BenefitPrizeInfo> mPrizeList;
    private int mPageCount;
    private Subscription mSubscription;

    public static PrizeFragment newInstance(List<BenefitPrizeInfo> prizeList){
        PrizeFragment fragment = new PrizeFragment();
        fragment.mPrizeList = prizeList;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_benefit_prize , null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.detail_btn).setOnClickListener(this);
        mViewPager = view.findViewById(R.id.viewpager);
        mTabLayout = view.findViewById(R.id.tab_layout);
        if(mPrizeList == null || mPrizeList.size() <= 0){
            fetchData();
        }else{
            bindData(mPrizeList);
        }

    }

    private void fetchData() {
        // The request is subscribed on the BackgroundExecutor.postui scheduler and delivered on
        // the main thread, where bindData touches the views.
        mSubscription = NetHandler.createService(BenefitService.class).queryPrizeList(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<BenefitPrizeListWrapper>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        bindError("网络异常，请稍候重试");
                    }

                    @Override
                    public void onNext(BaseResponse<BenefitPrizeListWrapper> response) {
                        // Binds only a non-null response with the success code, a non-null result
                        // and a non-null list. When BenefitConstant.MOCK is set, the result is
                        // swapped for mock data before binding. A non-null failure toasts its
                        // result code, and a null response gets its own message.
                        if (response != null && response.resultCode == BaseResponse.CODE_SUCCESS
                                && response.result != null && response.result.list != null) {
                            if(BenefitConstant.MOCK){
                                response.result = BenefitPrizeListWrapper.mock();
                            }
                            bindData(response.result.list);
                        } else if(response != null){
                            bindError(String.format("服务器错误，请稍候重试，错误码:%s", response.resultCode));
                        }else{
                            bindError("请求返回为空，请稍候重试");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A prize list still on its way binds no views that are gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            return;
        }
        if(v.getId() == R.id.detail_btn){
            StatRecorder.recordEvent("path_benefit_center","benefit_center_detail_btn_click");
            BenefitPrizeHistoryActivity.start(getContext());
        }
    }



    public void bindData(List<BenefitPrizeInfo> prizeList){
        mPrizeList = prizeList;
        // Ceiling division by the page size of two: 5 prizes give (5 + 1) / 2 = 3 pages, 4 give 2,
        // and an empty list gives 0.
        mPageCount = (prizeList.size() + 2 - 1) / 2;
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 2 of a 5-prize list starts at index 4 and ends at min(6, 5) = 5, so the
                // last page holds one prize.
                final int from = position * 2;
                final int count = 2;
                final int idx = Math.min(from + count, mPrizeList.size());
                List<BenefitPrizeInfo> data = mPrizeList.subList(from, idx);
                return PrizeItemFragment.newInstance(data);
            }

            @Override
            public int getCount() {
                return mPageCount;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter calls getItem only when its FragmentManager has no fragment
                // for the position. Rebinding the slice here updates a fragment that is reused
                // after bindData runs with a new list.
                PrizeItemFragment fragment = (PrizeItemFragment) super.instantiateItem(container, position);
                final int from = position * 2;
                final int count = 2;
                final int idx = Math.min(from + count, mPrizeList.size());
                List<BenefitPrizeInfo> data = mPrizeList.subList(from, idx);
                fragment.bindData(data);
                return fragment;
            }
        });
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mViewPager.setCurrentItem(0);
        // A limit one below the page count keeps every page attached once created.
        mViewPager.setOffscreenPageLimit(mPageCount - 1);
        mTabLayout.render(mPageCount);
        mTabLayout.selectTab(0);
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Moves the tab indicator to the page the user settled on, after bindData has rendered
            // one tab per page.
            mTabLayout.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void bindError(String content){
        ToastUtil.showMessageInCenter(getContext() , content);
    }
}
