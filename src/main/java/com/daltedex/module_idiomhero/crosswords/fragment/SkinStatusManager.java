package com.daltedex.module_idiomhero.crosswords.fragment;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The state of the three skins, kept in preferences. Types: 0 role, 1 background, 2 level page.
 * Status: 0 locked, 1 in use, 2 owned but not in use.
 */
public class SkinStatusManager {
    private static final int TYPE_COUNT = 3;
    private static final int STATUS_LOCKED = 0;

    private static final String KEY_SKIN_STATUS = "key_skin_status_";

    private static final SkinStatusManager sInstance = new SkinStatusManager();

    public static SkinStatusManager getInstance() {
        return sInstance;
    }

    public int getStatus(int type) {
        return PrefUtil.getKeyInt(KEY_SKIN_STATUS + type, STATUS_LOCKED);
    }

    public void setStatus(int type, int status) {
        PrefUtil.setKey(KEY_SKIN_STATUS + type, status);
    }

    /**
     * True when no skin is locked any more.
     */
    public boolean getAllUnlocked() {
        for (int type = 0; type < TYPE_COUNT; type++) {
            if (getStatus(type) == STATUS_LOCKED) {
                return false;
            }
        }
        return true;
    }
}
