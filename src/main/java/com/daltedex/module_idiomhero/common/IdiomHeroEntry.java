package com.daltedex.module_idiomhero.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.daltedex.android.http.callback.SimpleCallBack;
import com.daltedex.android.http.exception.CooHttpException;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.crosswords.activity.WebActivity;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.utils.ManifestMetaInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The module's switches and host calls. The switches are the server's config, fetched once at
 * start (fetchConfig, called by the Application) and kept in PrefUtil. Its shape, the "result" of
 * ApiService.getInitConfig:
 * <pre>
 * {
 *   "switches": {"ad": true, "benefit": true, "zero_lottery": true, "lottery": true,
 *                "auth_dialog": false, "young_limit": true, "idiomsword_buttonbreathe": true},
 *   "controller": {"video_change": "reward"},
 *   "use_limit": 3600
 * }
 * </pre>
 * A switch the config lacks is off; a controller key it lacks gives null. use_limit is the total
 * play time in seconds allowed without a real name, 0 for no limit. Until a config has been
 * fetched, the values above (DEFAULT_CONFIG, the server's defaults too) answer.
 */
public class IdiomHeroEntry {
    private static final String DEFAULT_CONFIG = "{\"switches\":{\"ad\":true,\"benefit\":true,"
            + "\"zero_lottery\":true,\"lottery\":true,\"auth_dialog\":false,\"young_limit\":true,"
            + "\"idiomsword_buttonbreathe\":true},\"controller\":{\"video_change\":\"reward\"},"
            + "\"use_limit\":3600}";

    private static final String KEY_CONFIG = "idiom_hero_config";
    private static final String CONFIG_TYPE = "idiom_master";

    private static class Config {
        Map<String, Boolean> switches = new HashMap<>();
        Map<String, String> controller = new HashMap<>();
        long use_limit;
    }

    /**
     * Asks the server for the config and keeps the answer; on an error the config kept before
     * (or the default) stays in force.
     */
    public static void fetchConfig() {
        ApiService.getInstance().getInitConfig(CONFIG_TYPE, getVersionName(), new SimpleCallBack<JsonObject>() {
            @Override
            public void onSuccess(JsonObject config) {
                PrefUtil.setKey(KEY_CONFIG, config.toString());
            }

            @Override
            public void onError(CooHttpException e) {
                TLog.printStackTrace(e);
            }
        });
    }

    private static Config getConfig() {
        return new Gson().fromJson(PrefUtil.getKeyString(KEY_CONFIG, DEFAULT_CONFIG), Config.class);
    }

    public static boolean canShow(String key) {
        return Boolean.TRUE.equals(getConfig().switches.get(key));
    }

    public static boolean shouldShowAd() {
        return canShow("ad");
    }

    public static boolean canShowBenefit() {
        return canShow("benefit");
    }

    public static boolean canShowZeroLottery() {
        return canShow("zero_lottery");
    }

    public static boolean canShowLottery() {
        return canShow("lottery");
    }

    /**
     * Whether the real-name dialog asks a user without a saved ID card.
     */
    public static boolean canShowAuthDialog() {
        return canShow("auth_dialog");
    }

    /**
     * Whether the screen-time limit for minors is in force.
     */
    public static boolean canShowYoungLimit() {
        return canShow("young_limit");
    }

    /**
     * Total play time in seconds allowed without a real name; 0 means no limit.
     */
    public static long useLimit() {
        return getConfig().use_limit;
    }

    public static String getControllerResult(String key) {
        return getConfig().controller.get(key);
    }

    public static String getChannelCode() {
        return ManifestMetaInfoUtil.getChannelCode(BaseUtil.getAppContext());
    }

    public static void launchWebActivity(String url) {
        WebActivity.start(BaseUtil.getAppContext(), url);
    }

    private static String getVersionName() {
        Context context = BaseUtil.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The module's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
