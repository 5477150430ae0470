package com.daltedex.module_idiomhero.crosswords.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.module_idiomhero.R;

/**
 * Base of the screens the module opens but does not hold (the games, the lottery, the pet list):
 * each shows which screen it is and what it was opened with, and a button back.
 */
public abstract class PlainScreenActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_screen);
        ((TextView) findViewById(R.id.plain_screen_title)).setText(getScreenTitle());
        ((TextView) findViewById(R.id.plain_screen_detail)).setText(getScreenDetail());
        findViewById(R.id.plain_screen_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The string resource naming the screen.
     */
    protected abstract int getScreenTitle();

    /**
     * What the screen was opened with; empty when nothing.
     */
    protected String getScreenDetail() {
        return "";
    }
}
