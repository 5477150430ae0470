package com.daltedex.module_idiomhero.crosswords.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.HomeTestBase;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.crosswords.activity.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
        click(R.id.open_music);
        assertEquals("开启音乐", music.getText().toString());
        assertFalse(PrefUtil.getKeyBoolean("PLAY_BGM", true));
        click(R.id.open_sound);
        assertEquals("开启音效", text(R.id.open_sound));
        assertFalse(PrefUtil.getKeyBoolean("PLAY_SHORT", true));

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        click(R.id.open_privacy);
        Intent web = app.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(IdiomConstants.PRIVACY_URL, web.getStringExtra(WebActivity.EXTRA_URL));
        click(R.id.open_user);
        assertEquals(IdiomConstants.USER_POLICY_URL, app.getNextStartedActivity().getStringExtra(WebActivity.EXTRA_URL));

        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName mail = new ComponentName("mail.app", "mail.app.Compose");
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(mail, filter);
        click(R.id.feedback);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        click(R.id.real_auth);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("real name dialog"));
    }
}
