/*
 * Runs the hp calls of ApiService against a test server whose stored hp and clock offset the test
 * sets directly. Each call goes through one helper that waits for the asynchronous callback and
 * fails the test on an error. The tests cover reading, using and adding hp, recovery over time,
 * and the auth token and request sign.
 */
package com.daltedex.module_idiomhero.crosswords.net;

import android.content.Context;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.ServerTestBase;
import com.daltedex.module_idiomhero.crosswords.model.UserHpModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ApiServiceTest extends ServerTestBase {

    /**
     * Keeps whichever of the result or the error arrives, so the helper can tell when the request
     * has finished.
     */
    static class HpCallBack extends SimpleCallBack<UserHpModel> {
        UserHpModel model;
        CooHttpException error;

        @Override
        public void onSuccess(UserHpModel result) {
            model = result;
        }

        @Override
        public void onError(CooHttpException e) {
            error = e;
        }
    }

    /**
     * Starts one request with a fresh callback, such as api::queryUserHp. It waits until either
     * field is set, fails the test on an error, and returns the model.
     */
    private static UserHpModel hp(Consumer<HpCallBack> request) {
        HpCallBack callBack = new HpCallBack();
        request.accept(callBack);
        Await.until(() -> callBack.model != null || callBack.error != null);
        assertNull(callBack.error);
        return callBack.model;
    }

    @Test
    public void hpIsQueriedUsedAndAddedUpToTheCap() {
        ApiService api = ApiService.getInstance();
        // With hp 3 the query reports 3 of a default 10.
        server.core.hp = 3;
        UserHpModel model = hp(api::queryUserHp);
        assertEquals(3, model.cur_hp);
        assertEquals(10, model.default_hp);

        // One use takes a point: 3 becomes 2.
        model = hp(api::useUserHp);
        assertTrue(model.is_ok);
        assertEquals(2, model.cur_hp);

        // One add gives five points: 2 becomes 7.
        model = hp(api::addUserHp);
        assertTrue(model.is_ok);
        assertEquals(7, model.cur_hp);

        // Above the default, an add is refused and hp stays at 99.
        server.core.hp = 99;
        model = hp(api::addUserHp);
        assertFalse(model.is_ok);
        assertEquals(99, model.cur_hp);
    }

    @Test
    public void hpRecoversOnePointPerIntervalUpToDefault() {
        ApiService api = ApiService.getInstance();
        // Starting at 8, the use leaves 7; 310 s later one point is back, giving 8.
        server.core.hp = 8;
        hp(api::useUserHp);
        server.clockOffsetMs = 310_000;
        UserHpModel model = hp(api::queryUserHp);
        assertEquals(8, model.cur_hp);
        // the next point comes at 600 s, 290 s from now
        assertEquals(290, (model.recover_ts - model.cur_ts) % model.hp_recover_time, 3);

        // After 2000 s hp is capped at the default of 10, and with nothing left to recover
        // recover_ts equals cur_ts.
        server.clockOffsetMs = 2_000_000;
        model = hp(api::queryUserHp);
        assertEquals(10, model.cur_hp);
        assertEquals(model.cur_ts, model.recover_ts);

        // With no hp left, a use is refused.
        server.core.hp = 0;
        assertFalse(hp(api::useUserHp).is_ok);
    }

    @Test
    public void authTokenComesFromTheStoredCookieAndSignIsStable() {
        // No cookie is stored yet, so the token is empty.
        assertEquals("", ApiService.getAuthToken());
        // The token is the text between auth_token= and the next semicolon, here tok42.
        RuntimeEnvironment.getApplication().getSharedPreferences("dialer_pref_essential", Context.MODE_PRIVATE)
                .edit().putString("seattle_tp_cookie", "uid=7; auth_token=tok42; path=/").commit();
        assertEquals("tok42", ApiService.getAuthToken());

        // The sign depends only on path and timestamp: the same inputs give the same 12-character
        // value starting with v1. A timestamp one higher gives a different value.
        String sign = ApiService.createSign("yellowpage_v3/x", 1000L);
        assertEquals(sign, ApiService.createSign("yellowpage_v3/x", 1000L));
        assertTrue(sign.startsWith("v1"));
        assertEquals(12, sign.length());
        assertNotEquals(sign, ApiService.createSign("yellowpage_v3/x", 1001L));
    }
}
