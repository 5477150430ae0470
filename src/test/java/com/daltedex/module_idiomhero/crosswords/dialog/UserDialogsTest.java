package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.utils.AesUtil;
import com.daltedex.stubserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDialogsTest {
    private GameServer server;
    private FragmentActivity activity;

    @Before
    public void setUp() {
        server = GameServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View openAuth() {
        RealNameAuthDialog.newInstance(false).show(activity.getSupportFragmentManager(), "auth");
        shadowOf(Looper.getMainLooper()).idle();
        return ((RealNameAuthDialog) activity.getSupportFragmentManager().findFragmentByTag("auth")).getView();
    }

    private static void submit(View view, String name, String num) {
        ((EditText) view.findViewById(R.id.et_name)).setText(name);
        ((EditText) view.findViewById(R.id.et_num)).setText(num);
        view.findViewById(R.id.iv_submit).performClick();
    }

    @Test
    public void realNameIsCheckedUploadedAndThenShownReadOnly() {
        View view = openAuth();
        submit(view, "", "");
        assertEquals("请填写身份证信息", ShadowToast.getTextOfLatestToast());
        submit(view, "张三", "110105194912310021");
        assertEquals("请输入正确的身份证信息", ShadowToast.getTextOfLatestToast());

        submit(view, "张三", "11010519491231002X");
        Await.until(() -> server.zero.antiAddictionUploads.size() == 1);
        assertEquals(AesUtil.encrypt("{\"birth\":\"19491231\",\"sex\":2}"), server.zero.antiAddictionUploads.get(0));
        assertEquals("张三", PrefUtil.getKeyString("global_real_name", ""));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("auth"));

        view = openAuth();
        EditText num = view.findViewById(R.id.et_num);
        assertEquals("11010519491231002X", num.getText().toString());
        assertFalse(num.isEnabled() || view.findViewById(R.id.iv_submit).isEnabled());
    }

    @Test
    public void petBookGetsAPetForCoinsAndReportsTheCount() {
        server.core.ingot = 1000;
        int[] count = new int[1];
        PetlllustrationDialog dialog = new PetlllustrationDialog(activity, null);
        dialog.setPetIIIustration(amount -> count[0] = amount);
        dialog.show();
        LinearLayout list = dialog.findViewById(R.id.pet_list);
        TextView fox = list.getChildAt(0).findViewById(R.id.pet_get);
        fox.performClick();
        Await.until(() -> count[0] == 1);
        assertEquals("已拥有", fox.getText().toString());
        assertFalse(fox.isEnabled());
        assertEquals(700, server.core.ingot);

        list.getChildAt(5).findViewById(R.id.pet_get).performClick();
        Await.until(() -> "元宝不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, count[0]);
    }
}
