/*
 * Shows the real-name authentication dialog from the settings menu, finding the hosting fragment
 * activity from the clicked view's context.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.crosswords.dialog.RealNameAuthDialog;
import com.daltedex.module_idiomhero.utils.ContextUtil;

class RealAuthClickListener implements View.OnClickListener {

    final SettingMenuView settingMenuView;

    RealAuthClickListener(SettingMenuView settingMenuView) {
        this.settingMenuView = settingMenuView;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded before the activity check, so a click still counts when no dialog
        // can be shown.
        StatRecorder.recordEvent("path_fangchenmi", "click_setting_show_auth_dialog");
        FragmentActivity activity = ContextUtil.getFragmentActivity(v.getContext());
        // Without a fragment activity there is no support fragment manager to host the dialog, so
        // the click ends quietly.
        if (activity == null) {
            return;
        }
        RealNameAuthDialog dialog = RealNameAuthDialog.newInstance(false);
        dialog.show(activity.getSupportFragmentManager(), "real name dialog");
    }
}
