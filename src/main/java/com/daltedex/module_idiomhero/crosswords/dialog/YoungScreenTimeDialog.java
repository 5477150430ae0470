/*
 * Shows a full-screen dialog fragment that logs an event when its view is created and can only be
 * left through its exit button, which closes the dialog and finishes the host activity.
 */
package com.daltedex.module_idiomhero.crosswords.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;

/**
 * For players under 18: today's play time is used up or it is a limited hour. It cannot be closed
 * by back or outside taps; its button leaves the game.
 */
public class YoungScreenTimeDialog extends BaseDialogFragment {

    public static YoungScreenTimeDialog newInstance() {
        return new YoungScreenTimeDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run here, before the dialog itself is created, for the frameless
        // full-screen theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        // With this off, back presses and outside taps do nothing, so the exit button is the only
        // way out.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_young_screen_time, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged on every view creation, so a recreated dialog counts as shown again.
        StatRecorder.recordEvent("path_fangchenmi", "show_young_dialog");
        view.findViewById(R.id.young_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatRecorder.recordEvent("path_fangchenmi", "click_young_dialog_exit");
                // The state-loss variant avoids an exception if the activity's state was already
                // saved; the activity is finished right after.
                dismissAllowingStateLoss();
                getActivity().finish();
            }
        });
    }
}
