package com.daltedex.module_idiomhero.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the module's meta-data from the manifest's application element.
 */
public class ManifestMetaInfoUtil {

    /**
     * TU_PREFIX: the number every ad TU of AdConstants is offset from.
     */
    public static int getTuPrefix(Context context) {
        return getMetaData(context).getInt("TU_PREFIX");
    }

    /**
     * CHANNEL_CODE: the distribution channel, e.g. "010000" (a string resource in the manifest,
     * so that its leading zero stays).
     */
    public static String getChannelCode(Context context) {
        return getMetaData(context).getString("CHANNEL_CODE");
    }

    private static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The module's own package is always installed.
            throw new IllegalStateException(e);
        }
    }
}
