/*
 * A settings panel built as a custom layout: it inflates its menu, reads the stored music and
 * sound flags to label two toggle buttons, and attaches one click listener per entry. The
 * listeners receive this view and call back into it: the toggles call renderMusicSwitch and
 * renderSoundSwitch, and the feedback entry calls sendEmail. sendEmail builds a send intent whose
 * text comes from getAppInfo, with app, device and account details. When Build.BRAND matches, it
 * targets a brand-specific compose screen, and it always shows a toast with the feedback address.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingMenuView extends RelativeLayout {

    private View rootView;
    private GradientColorFontTextView musicSwitch;
    private GradientColorFontTextView soundSwitch;

    private GradientColorFontTextView privacyOpen;
    private GradientColorFontTextView userOpen;

    private GradientColorFontTextView feedback;
    private GradientColorFontTextView realAuth;

    /**
     * Made clickable in init so taps on the panel are consumed here rather than passing to views
     * beneath it.
     */
    private View settingContainer;

    private Context mContext;
    public SettingMenuView(Context context) {
        this(context, null);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so init runs exactly once per instance whichever one the
     * system or code calls.
     */
    public SettingMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // With this view as the root, the layout is attached as children and inflate returns this
        // view, so every lookup below searches the panel itself.
        rootView = inflate(mContext, R.layout.view_setting_menu, this);

        musicSwitch = rootView.findViewById(R.id.open_music);
        soundSwitch = rootView.findViewById(R.id.open_sound);

        privacyOpen = rootView.findViewById(R.id.open_privacy);
        userOpen = rootView.findViewById(R.id.open_user);

        feedback = rootView.findViewById(R.id.feedback);
        realAuth = rootView.findViewById(R.id.real_auth);

        settingContainer = rootView.findViewById(R.id.setting_container);
        settingContainer.setClickable(true);

        // These keys and true defaults must match the ones the toggle listeners read, or the first
        // label and the first click would disagree.
        boolean isMusicOpen = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        boolean isSoundOpen = PrefUtil.getKeyBoolean("PLAY_SHORT", true);

        renderMusicSwitch(isMusicOpen);
        renderSoundSwitch(isSoundOpen);

        // Each listener keeps a reference to this view so it can re-render a toggle or start the
        // feedback mail.
        musicSwitch.setOnClickListener(new MusicSwitchClickListener(this));
        soundSwitch.setOnClickListener(new SoundSwitchClickListener(this));
        privacyOpen.setOnClickListener(new PrivacyClickListener(this));
        userOpen.setOnClickListener(new UserPolicyClickListener(this));
        feedback.setOnClickListener(new FeedbackClickListener(this));
        realAuth.setOnClickListener(new RealAuthClickListener(this));
    }

    // The button offers the opposite action of the current state
    final void renderMusicSwitch(boolean isMusicOn) {
        // For example, true shows the close-music text with the music-off icon on the left; the
        // zeros leave the other three sides without a drawable.
        if (isMusicOn) {
            musicSwitch.setText(getResources().getString(R.string.idiom_close_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_off, 0, 0, 0);

        } else {
            musicSwitch.setText(getResources().getString(R.string.idiom_open_bgm));
            musicSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_music_on, 0, 0, 0);
        }
    }

    final void renderSoundSwitch(boolean isSoundOpen) {
        // Same inverted labelling as the music button: true shows the close-sound text and the
        // sound-off icon.
        if (isSoundOpen) {
            soundSwitch.setText(getResources().getString(R.string.idiom_close_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_off, 0, 0, 0);
        } else {
            soundSwitch.setText(getResources().getString(R.string.idiom_open_short));
            soundSwitch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.idiom_setting_sound_on, 0, 0, 0);
        }
    }

    /**
     * 发送反馈邮件
     */
    final void sendEmail() {
        String emailContent = getAppInfo();
        String gmail = "com.android.email";
        String gmailClass = "com.android.email.activity.MessageCompose";

        String mxClass = "com.kingsoft.mail.compose.ComposeActivity";
        String samsumgClass = "com.samsung.android.email.composer.activity.MessageCompose";
        String samsung = "com.samsung.android.email";

        String gmailInfo[] = new String[]{gmail, gmailClass};
        String mxInfo[] = new String[]{gmail, mxClass};
        String samsungInfo[] = new String[]{samsung + ".provider", samsumgClass};

        final String emailSp[] = {"support@mail.example"};
        // If anything in the branded path throws, for example when the named component cannot be
        // started, the catch rebuilds the intent without an explicit component and lets the system
        // choose a handler.
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, emailSp);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, emailContent);
            i.putExtra(Intent.EXTRA_SUBJECT, "【成语大侠】反馈邮件");

            // The brand is upper-cased before contains, so any case matches. Branches are tried in
            // order, and a brand matching none keeps the intent implicit.
            if (Build.BRAND.toUpperCase().contains("HONOR") || Build.BRAND.toUpperCase().contains("HUAWEI") || Build.BRAND.toUpperCase().contains("NUBIA")) {
                i.setClassName(gmailInfo[0], gmailInfo[1]);
            } else if (Build.BRAND.toUpperCase().contains("XIAOMI") || Build.BRAND.toUpperCase().contains("REDMI")) {
                i.setClassName(mxInfo[0], mxInfo[1]);
                // This branch sends HTML, so each line break becomes a tag: "a\nb" turns into
                // "a<br>b".
                String replace = emailContent.replace("\n", "<br>");
                i.setType("text/html");
                i.putExtra(Intent.EXTRA_TEXT, replace);
            } else if (Build.BRAND.toUpperCase().contains("SAMSUNG")) {
                i.setClassName(samsungInfo[0], samsungInfo[1]);
            }
            // Checking resolveActivity first avoids starting an intent nothing can handle. The
            // toast with the address appears in both branches, so the user can still write by
            // hand.
            if (i.resolveActivity(mContext.getPackageManager()) != null) {
                Toast.makeText(mContext, "请通过邮箱进行反馈：support@mail.example", Toast.LENGTH_SHORT).show();
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, "请通过邮箱进行反馈：support@mail.example", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, emailSp);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, emailContent);
            i.putExtra(Intent.EXTRA_SUBJECT, "【成语大侠】反馈邮件");

            if (i.resolveActivity(mContext.getPackageManager()) != null) {
                Toast.makeText(mContext, "请通过邮箱进行反馈：support@mail.example", Toast.LENGTH_SHORT).show();
                mContext.startActivity(i);
            } else {
                Toast.makeText(mContext, "请通过邮箱进行反馈：support@mail.example", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Collects the app version, label and metadata channel code, the first-start time, a hashed
     * account ID and device details into newline-separated lines for the mail body.
     */
    private String getAppInfo() {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi = null;
        String version = null;
        String appname = null;
        String channelcode = null;
        // If the package lookup fails, version, appname and channelcode stay null and appear as
        // the text "null" in the result.
        try {
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName;
            appname = (String) pi.applicationInfo.loadLabel(pm);

            ApplicationInfo applicationInfo = pm
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            channelcode = bundle.getString("EdenActiveCode");
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("FeedbackDialog", "sendEmail: " + e);
            e.printStackTrace();
        }
        // A missing preference gives 0, which formats as the epoch instant in the device's default
        // time zone.
        long longKeyLong = PrefUtil.getKeyLong("tp_app_first_startup_time", 0L);
        Date date = new Date(longKeyLong);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String time = format.format(date);

        String authToken = AccountUtil.getAuthToken();
        // The ID is the token's MD5, so the mail carries no credential.
        String id = MD5Util.getMD5(authToken);

        // Every field ends with a newline, which the HTML branch of sendEmail later turns into
        // line-break tags.
        String s = "为了方便客服人员帮您尽快定位问题，请保留以下内容\n" +
                "-ID：" + id + "\n" +
                "-appname：" + channelcode + "\n" +
                "-应用名：" + appname + "\n" +
                "-手机型号：" + Build.BRAND + " " + Build.MODEL + "\n" +
                "-手机系统：" + Build.VERSION.RELEASE + "\n" +
                "-客户端版本号：" + version + "\n" +
                "-channel_code：" + IdiomHeroEntry.getChannelCode() + "\n" +
                "-激活时间：" + time + "\n";
        return s;
    }
}
