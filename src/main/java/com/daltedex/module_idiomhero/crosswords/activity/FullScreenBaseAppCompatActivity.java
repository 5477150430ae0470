package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;

/**
 * Base of the module's screens that cover the whole display, status bar included.
 */
public class FullScreenBaseAppCompatActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
