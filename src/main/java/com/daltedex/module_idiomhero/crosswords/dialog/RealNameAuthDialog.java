/*
 * Shows a full-screen, non-cancelable dialog that takes a real name and an ID card number and
 * checks them with IdCardUtil. On success it saves both under the global_real_name and
 * global_identity_card preference keys and sends the birthday and gender taken from the ID number,
 * AES-encrypted, through UserInfoService. When a name is already saved, onViewCreated fills and
 * locks the fields and the submit button, so the dialog only displays the stored data. The close
 * button dismisses it and, when newInstance was given true, ends the process, while StatRecorder
 * logs each step under path_fangchenmi.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.crosswords.net.UserInfoService;
import com.daltedex.module_idiomhero.crosswords.utils.AesUtil;
import com.daltedex.module_idiomhero.crosswords.utils.IdCardUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameAuthDialog extends DialogFragment implements View.OnClickListener {

    private EditText etName;
    private EditText etNum;
    private ImageView ivClose;
    private ImageView ivSubmit;
    /**
     * Read from the arguments in onCreate; when true, tapping close terminates the app through
     * System.exit after dismissing.
     */
    private boolean isExit;

    public static RealNameAuthDialog newInstance(boolean isExit) {
        RealNameAuthDialog dialog = new RealNameAuthDialog();
        // Kept in the arguments, so a recreated dialog still exits on close.
        Bundle args = new Bundle();
        args.putBoolean("is_exit", isExit);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle that newInstance attaches, which keeps the flag across
        // fragment recreation.
        isExit = getArguments().getBoolean("is_exit");
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        // Back presses and outside touches do not cancel it, leaving the close and submit buttons
        // as the way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_real_name_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        ivSubmit = view.findViewById(R.id.iv_submit);
        ivSubmit.setOnClickListener(this);
        etName = view.findViewById(R.id.et_name);
        etNum = view.findViewById(R.id.et_num);
        TextView tvDescTip = view.findViewById(R.id.tv_desc_tip);
        // fromHtml renders the markup held in the tip string resource instead of showing the raw
        // tags.
        tvDescTip.setText(Html.fromHtml(getString(R.string.idiom_auth_tips)));
        ImageView ivSubmitContent = view.findViewById(R.id.iv_submit_content);
        String realName = PrefUtil.getKeyString("global_real_name", "");
        String identityCard = PrefUtil.getKeyString("global_identity_card", "");
        // Already authenticated: show the saved data read-only
        if (!TextUtils.isEmpty(realName)) {
            etName.setText(realName);
            // Only realName decides the read-only mode; the ID number is shown and locked whatever
            // value it holds.
            etName.setEnabled(false);
            etNum.setText(identityCard);
            etNum.setEnabled(false);
            ivSubmitContent.setImageResource(R.drawable.idiom_btn_text_1);
            ivSubmit.setImageResource(R.drawable.idiom_submit_unable_bg);
            ivSubmit.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        StatRecorder.recordEvent("path_fangchenmi", "show_auth_dialog");
    }

    @Override
    public void onClick(View v) {
        if (ivSubmit == v) {
            StatRecorder.recordEvent("path_fangchenmi", "click_auth_dialog_submit");
            String name = etName.getText().toString().trim();
            String num = etNum.getText().toString().trim();
            // This message appears only when both fields are blank; a single blank field falls
            // through to the validity checks below and gets the second message if it fails them.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(num)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请填写身份证信息");
                return;
            }
            if (!IdCardUtil.checkName(name) || !IdCardUtil.isIdCard(num)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请输入正确的身份证信息");
                return;
            }
            // The upload is asynchronous, so the values are saved and the dialog dismissed without
            // waiting for the server; a failed upload is only logged and the local data stays
            // saved.
            StatRecorder.recordEvent("path_fangchenmi", "click_auth_dialog_submit_success");
            uploadUserInfo(num);
            PrefUtil.setKey("global_real_name", name);
            PrefUtil.setKey("global_identity_card", num);
            dismissAllowingStateLoss();
        } else if (ivClose == v) {
            StatRecorder.recordEvent("path_fangchenmi", "close_auth_dialog");
            dismissAllowingStateLoss();
            // System.exit(0) ends the process at once, so nothing queued after the dismiss gets to
            // run.
            if (isExit) {
                System.exit(0);
            }
        }
    }

    private void uploadUserInfo(String idCard) {
        // The request runs on the io scheduler and reports on the main thread; onNext and onError
        // only log, so neither the UI nor the preferences react to the result.
        UserInfoService userInfoService = NetHandler.createService(UserInfoService.class);
        userInfoService.uploadUserInfo(AccountUtil.getAuthToken(), getBody(idCard))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.i("word_test", "e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            TLog.i("word_test", "baseResponse=" + baseResponse);
                        }
                    }
                });
    }

    // Builds the encrypted request body with birthday and gender taken from the ID card number
    private String getBody(String idCard) {
        // If a put throws JSONException, the trace is printed and the partly filled object is
        // still encrypted and returned.
        JSONObject nodeData = new JSONObject();
        try {
            nodeData.put("birth", IdCardUtil.getBirthdayByIdCard(idCard));
            nodeData.put("sex", IdCardUtil.getGenderByIdCard(idCard));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // String.valueOf yields the JSON text of nodeData, which is what gets encrypted and
        // logged.
        String data = AesUtil.encrypt(String.valueOf(nodeData));
        TLog.i("word_test", "word1=%s", data);
        return data;
    }
}
