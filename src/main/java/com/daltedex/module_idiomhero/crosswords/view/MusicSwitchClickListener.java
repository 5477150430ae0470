/*
 * Toggles background music from the settings menu. It reads the stored state, asks the sound
 * manager for the opposite state, updates the button label and records a stat event.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.manager.SoundManager;

class MusicSwitchClickListener implements View.OnClickListener {

    final SettingMenuView settingMenuView;

    MusicSwitchClickListener(SettingMenuView settingMenuView) {
        this.settingMenuView = settingMenuView;
    }

    @Override
    public void onClick(View v) {
        // The default of true matches the one init uses, so an unset preference counts as on in
        // both places.
        boolean isMusicOpen = PrefUtil.getKeyBoolean("PLAY_BGM", true);
        SoundManager.getSoundManager().switchBGM(!isMusicOpen);

        settingMenuView.renderMusicSwitch(!isMusicOpen);
        SoundManager.getSoundManager().playClickEnter();

        // The stat value is the new state: a stored true leads to switchBGM(false), and "off" is
        // recorded.
        String isMusicOnStatus = isMusicOpen ? "off" : "on";
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_click_music_switch", isMusicOnStatus);
    }
}
