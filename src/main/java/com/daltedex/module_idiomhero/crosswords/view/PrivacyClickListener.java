/*
 * Opens the privacy policy URL constant in the app's web activity through a static entry helper
 * when the matching settings entry is clicked, without calling back into the menu view.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.module_idiomhero.common.IdiomConstants;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;

class PrivacyClickListener implements View.OnClickListener {

    final SettingMenuView settingMenuView;

    PrivacyClickListener(SettingMenuView settingMenuView) {
        this.settingMenuView = settingMenuView;
    }

    @Override
    public void onClick(View v) {
        IdiomHeroEntry.launchWebActivity(IdiomConstants.PRIVACY_URL);
    }
}
