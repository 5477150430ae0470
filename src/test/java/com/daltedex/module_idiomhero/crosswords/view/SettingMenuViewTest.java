/*
 * Drives the home screen's settings menu end to end. The tests toggle music and sound effects and
 * check both the label and the stored preference, then open the privacy and user-policy pages in
 * WebActivity. They send feedback by mail intent and fill in the real-name dialog. The real-name
 * test covers validation toasts, the encrypted upload to the test server, the saved name, and the
 * read-only view on reopening.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.advertisement.util.MD5Util;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.HomeTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.activity.WebActivity;
import com.daltedex.module_idiomhero.crosswords.utils.AesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingMenuViewTest extends HomeTestBase {

    @Test
    public void theSettingsMenuTogglesSoundsAndOpensItsPages() throws Exception {
        open();
        click(R.id.settings_entry);
        TextView music = activity.findViewById(R.id.open_music);
        assertTrue(music.isShown());
        assertEquals("关闭音乐", music.getText().toString());
        // The click flips the label and stores false under PLAY_BGM; the default of true makes the
        // check prove the value was written.
        click(R.id.open_music);
        assertEquals("开启音乐", music.getText().toString());
        assertFalse(PrefUtil.getKeyBoolean("PLAY_BGM", true));
        click(R.id.open_sound);
        assertEquals("开启音效", text(R.id.open_sound));
        assertFalse(PrefUtil.getKeyBoolean("PLAY_SHORT", true));

        // Activities started through the application context are recorded on its shadow and read
        // back in order.
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(R.id.open_privacy);
        Intent web = app.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(IdiomConstants.PRIVACY_URL, web.getStringExtra(WebActivity.EXTRA_URL));
        click(R.id.open_user);
        assertEquals(IdiomConstants.USER_POLICY_URL, app.getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));

        // Registers an activity that answers ACTION_SEND for text/plain in the default category,
        // so the feedback intent resolves to it.
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(mail, filter);
        click(R.id.feedback);
        // The mail intent is read from the activity's shadow, not the application's.
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The signed-in token "player1" stays out of the mail, reversed or not.
        String body = send.getStringExtra(Intent.EXTRA_TEXT);
        // The ID line carries the MD5 of the token instead of the token itself.
        assertTrue(body.contains("-ID：" + MD5Util.getMD5("player1") + "\n"));
        assertFalse(body.contains("player1") || body.contains("1reyalp"));
    }

    /**
     * Opens the real-name dialog and returns the view of its fragment, found by tag.
     */
    private View realName() {
        click(R.id.real_auth);
        return activity.getSupportFragmentManager().findFragmentByTag("real name dialog").getView();
    }

    /**
     * Fills both fields and presses submit on the given dialog view.
     */
    private void submit(View auth, String name, String num) {
        ((EditText) auth.findViewById(R.id.et_name)).setText(name);
        ((EditText) auth.findViewById(R.id.et_num)).setText(num);
        auth.findViewById(R.id.iv_submit).performClick();
    }

    @Test
    public void theRealNameIsCheckedUploadedAndThenShownReadOnly() {
        open();
        click(R.id.settings_entry);
        View auth = realName();
        // Empty fields give one toast; a number with a wrong check character gives another.
        submit(auth, "", "");
        assertEquals("请填写身份证信息", ShadowToast.getTextOfLatestToast());
        submit(auth, "张三", "110105194912310021");
        assertEquals("请输入正确的身份证信息", ShadowToast.getTextOfLatestToast());

        submit(auth, "张三", "11010519491231002X");
        // The upload is asynchronous, so the test waits for the server to record it.
        Await.until(() -> server.zero.antiAddictionUploads.size() == 1);
        // Only the birthday and gender taken from the number are uploaded, AES-encrypted as JSON,
        // not the name or the number.
        assertEquals(AesUtil.encrypt("{\"birth\":\"19491231\",\"sex\":2}"), server.zero.antiAddictionUploads.get(0));
        assertEquals("张三", PrefUtil.getKeyString("global_real_name", ""));
        // A successful submit dismisses the dialog.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("real name dialog"));

        View reopened = realName();
        EditText num = reopened.findViewById(R.id.et_num);
        assertEquals("11010519491231002X", num.getText().toString());
        // Reopened, the dialog shows the saved number with the field and the submit button
        // disabled.
        assertFalse(num.isEnabled() || reopened.findViewById(R.id.iv_submit).isEnabled());
    }
}
