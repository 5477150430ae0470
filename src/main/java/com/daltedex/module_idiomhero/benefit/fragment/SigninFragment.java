/*
 * Shows the user's sign-in streak as two rows of days and two progress bars, and handles the
 * reward for a new sign-in. On view creation it asks SignPresenter for the sign state, and the
 * answer comes back through mSignDataListener. That listener binds the rows, bars and hint text.
 * When the answer carries rewards, it also records a stat, shows a reward dialog and asks the host
 * activity to reload. refresh() runs the same query again.
 */
package com.daltedex.module_idiomhero.benefit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.benefit.BenefitCenterActivity;
import com.daltedex.module_idiomhero.benefit.SignPresenter;
import com.daltedex.module_idiomhero.benefit.model.BenefitRewardPrize;
import com.daltedex.module_idiomhero.benefit.model.SignResult;
import com.daltedex.module_idiomhero.benefit.view.SignProgressBar;
import com.daltedex.module_idiomhero.benefit.view.SigninRowView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SigninFragment extends Fragment {

    /**
     * Created in onCreateView, so onCreateView must run before fetchData.
     */
    private SignPresenter mPresenter;

    private SigninRowView mRow1, mRow2;
    private SignProgressBar mProgressBar1, mProgressBar2;
    private TextView mHintTv;
    private ImageView mSigninBoxTip;

    public static SigninFragment newInstance() {
        SigninFragment f = new SigninFragment();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_benefit_signin, null);
        // The listener field is set at construction, so it is already non-null when passed here.
        mPresenter = new SignPresenter(mSignDataListener);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRow1 = view.findViewById(R.id.signin_row_1);
        mRow2 = view.findViewById(R.id.signin_row_2);
        mProgressBar1 = view.findViewById(R.id.progress_bar_1);
        mProgressBar2 = view.findViewById(R.id.progress_bar_2);
        mHintTv = view.findViewById(R.id.hint);
        mSigninBoxTip = view.findViewById(R.id.signin_last_item_tip);
        mSigninBoxTip.setVisibility(View.VISIBLE);

        fetchData();
    }

    private void fetchData() {
        mPresenter.query();
    }


    private SignPresenter.SignDataCalback mSignDataListener = new SignPresenter.SignDataCalback() {
        @Override
        public void onResult(SignResult signInfo) {
            // The answer can come after the screen is left; the fragment then has no host.
            if (!isAdded()) {
                return;
            }
            // Row 1 gets the start offset 1 and row 2 gets 8; what each row draws from that is
            // decided in SigninRowView.
            mRow1.bind(signInfo, 1);
            mRow2.bind(signInfo, 8);
            // Counts only completed days: with signin = 5 and no sign-in today, this gives 4.
            int signin = signInfo.isTodaySign ? signInfo.signin : signInfo.signin - 1;
            // Caps the first bar at its top value 6: signin 4 gives 3, and signin 10 gives
            // min(7,10)-1 = 6.
            int p1 = Math.min(7, signin) - 1;
            mProgressBar1.bind(6, p1);
            // The second bar starts from day 8: signin 10 gives 2; counts under 8 pass a negative
            // value to SignProgressBar.
            mProgressBar2.bind(6, signin - 8);
            List<BenefitRewardPrize> prizeList = signInfo.rewardList;
            // A null or empty reward list skips the stat, dialog and host reload, but the hint
            // below is still updated.
            if (prizeList != null && prizeList.size() > 0) {
                Map<String, Object> map = new HashMap<>();
                map.put("event", "sign_suc");
                map.put("day", signInfo.signin);
                StatRecorder.record("path_benefit_center", map);

                String rewardContent = "";
                // With two or more prizes, only the first two are written into the text.
                if (prizeList.size() == 1) {
                    rewardContent = prizeList.get(0).generateSignRewardContent();

                } else {
                    // Below 14 days the text adds a line about signing in tomorrow; from day 14 it
                    // is left out.
                    if (signInfo.signin < 14) {
                        rewardContent = String.format("今日获得%s碎片*%s，\n%s碎片*%s，\n明天签到可继续领取碎片哦～",
                                prizeList.get(0).title, prizeList.get(0).count, prizeList.get(1).title, prizeList.get(1).count);
                    } else {
                        rewardContent = String.format("今日获得%s碎片*%s，\n%s碎片*%s", prizeList.get(0).title, prizeList.get(0).count, prizeList.get(1).title, prizeList.get(1).count);
                    }
                }

                BenefitDialogFragment dialog = BenefitDialogFragment.newInstance(R.drawable.benefit_sign_reward_dialog_top_ic, "签到成功", rewardContent);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // commitAllowingStateLoss lets the dialog be added even if the answer arrives
                // after the state was saved, where a plain commit would throw.
                ft.add(dialog, "reward_dialog").commitAllowingStateLoss();
                // Without the benefit-center host, the balance cannot be reloaded here, so the
                // user is told to leave and come back.
                if (getActivity() instanceof BenefitCenterActivity) {
                    ((BenefitCenterActivity) getActivity()).fetchData();
                } else {
                    ToastUtil.showMessage(getContext(), "成功领取，请退出当前页面再进来刷新下");
                }
            }
            // Uses the raw signin, not the adjusted count; from 14 days on, the hint drops the
            // reminder not to break the streak.
            if (signInfo.signin > 13) {
                mHintTv.setText("你已经签到" + signInfo.signin + "天");
            } else {
                mHintTv.setText("你已经签到" + signInfo.signin + "天，别中断哟");
            }
        }

        @Override
        public void onFailed(String msg) {
            ToastUtil.showMessageInCenter(getContext(), msg);
        }
    };

    /**
     * Public so the host can re-query the sign state.
     */
    public void refresh() {
        fetchData();
    }
}
