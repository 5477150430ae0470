package com.daltedex.dialer.commercial;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * Stand-in for the maker's dimension helper (not available): a dimension resource in whole pixels,
 * read from the application context.
 */
public class DimentionUtil {

    public static int getDimen(int id) {
        return BaseUtil.getAppContext().getResources().getDimensionPixelSize(id);
    }
}
