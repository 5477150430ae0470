package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;

/**
 * Dialogs opened from several places of the home screen.
 */
public class DialogManager {

    /**
     * The jianghu title dialog: the current title, every title with the finished levels it needs
     * (the ones taken marked), and how many levels are left to the next one.
     */
    public static void showJiangHuTouXianDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.dialog_scale);
        dialog.setContentView(R.layout.dialog_jianghu_title);
        TitleManager titleManager = TitleManager.getInstance();
        String current = titleManager.getCurrentTitle();
        ((TextView) dialog.findViewById(R.id.title_current))
                .setText(TextUtils.isEmpty(current) ? "暂无头衔" : "当前头衔：" + current);
        int finished = GamePlayManager.getCurLevelDone();
        int toNext = titleManager.getToNextCount(finished);
        TextView next = dialog.findViewById(R.id.title_next);
        if (titleManager.canUpgrade(finished)) {
            next.setText("可以晋升新头衔了");
        } else if (toNext > 0) {
            next.setText(String.format("再通过%d关可获得新头衔", toNext));
        } else {
            next.setText("已获得全部头衔");
        }
        LinearLayout list = dialog.findViewById(R.id.title_list);
        LayoutInflater inflater = LayoutInflater.from(activity);
        boolean taken = !TextUtils.isEmpty(current);
        for (int i = 0; i < TitleManager.TITLES.length; i++) {
            View row = inflater.inflate(R.layout.item_jianghu_title, list, false);
            ((TextView) row.findViewById(R.id.title_name)).setText(TitleManager.TITLES[i]);
            ((TextView) row.findViewById(R.id.title_level)).setText(String.format("通过%d关", TitleManager.TITLE_LEVELS[i]));
            // Titles are taken in order, so every title up to the current one is taken.
            row.setSelected(taken);
            if (TitleManager.TITLES[i].equals(current)) {
                taken = false;
            }
            list.addView(row);
        }
        dialog.findViewById(R.id.title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
