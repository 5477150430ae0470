/*
 * Click handler for the feedback entry; it keeps the settings menu it was given and hands every
 * click to its sendEmail.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {

    final SettingMenuView settingMenuView;

    FeedbackClickListener(SettingMenuView settingMenuView) {
        this.settingMenuView = settingMenuView;
    }

    @Override
    public void onClick(View v) {
        settingMenuView.sendEmail();
    }
}
