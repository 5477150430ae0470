package com.daltedex.module_idiomhero;

import android.app.Application;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

/**
 * The module's start: hands the app context to BaseUtil and fetches the server config once.
 */
public class IdiomHeroApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        BaseUtil.init(this);
        IdiomHeroEntry.fetchConfig();
    }
}
