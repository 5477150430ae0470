package com.daltedex.module_idiomhero;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.crosswords.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher screen on the stand-in server, for a signed-in user; the start-up benefit dialog is
 * switched off in the config unless a test switches it on.
 */
public abstract class HomeTestBase extends ServerTestBase {
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity activity;

    @Before
    public void signIn() {
        // The framework's clock (DateUtils.isToday) starts at 1970 under Robolectric; the app's
        // own code reads the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        RuntimeEnvironment.getApplication().getSharedPreferences("dialer_pref_essential", Context.MODE_PRIVATE)
                .edit().putString("seattle_tp_cookie", "auth_token=player1").commit();
        config("benefit", false);
    }

    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Sets a switch of the server's config and fetches the config as the app does at start. */
    protected void config(String key, boolean on) {
        server.core.switches.put(key, on);
        PrefUtil.setKey("idiom_hero_config", "{\"use_limit\":-1}");
        IdiomHeroEntry.fetchConfig();
        Await.until(() -> IdiomHeroEntry.useLimit() != -1);
    }

    /** Opens the launcher screen and waits for the HP from the server. */
    protected void open() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        Await.until(() -> text(R.id.heroticket).length() > 0);
    }

    protected Fragment home() {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    protected void idleFor(long ms) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen opened last, asserted to be of the class given. */
    protected Intent started(Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
