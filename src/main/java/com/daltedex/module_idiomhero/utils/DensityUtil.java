package com.daltedex.module_idiomhero.utils;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class DensityUtil {

    /**
     * Density-independent pixels to pixels on this screen, rounded.
     */
    public static int dp2px(float dp) {
        float density = BaseUtil.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }
}
