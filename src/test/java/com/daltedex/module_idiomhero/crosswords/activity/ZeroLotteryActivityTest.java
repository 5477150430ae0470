/*
 * Drives the zero-lottery screen through Robolectric against the test server. The first test
 * checks the row layout and the broadcast header. It then takes a lucky code from a prize row,
 * keeps the guide fragment across a recreate and follows its button to the prize detail screen.
 * The second test closes a prize by issuing its last code and then checks that a stale tap is
 * refused.
 */
package com.daltedex.module_idiomhero.crosswords.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daltedex.module_idiomhero.Await;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.ServerTestBase;
import com.daltedex.module_idiomhero.zerolottery.ZeroLotteryDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ZeroLotteryActivityTest extends ServerTestBase {
    private RecyclerView list;

    /**
     * Reads a TextView inside the row bound at a position; the row must already be laid out, or
     * the view holder is null and this throws.
     */
    private String text(int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheRoundAndAwardsACodeThatLeadsToThePrize() {
        server.zero.luckCodeLines.add("A");
        server.zero.luckCodeLines.add("B");
        ActivityController<ZeroLotteryActivity> controller = Robolectric.buildActivity(ZeroLotteryActivity.class).setup();
        ZeroLotteryActivity activity = controller.get();
        list = activity.findViewById(R.id.zero_lottery_list);
        // Eight rows, a bound header and a filled broadcast together mean the list data has
        // arrived, not only the adapter.
        Await.until(() -> list.getAdapter().getItemCount() == 8 && list.findViewHolderForAdapterPosition(0) != null
                && !text(0, R.id.zero_head_broadcast).isEmpty());
        StringBuilder types = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            types.append(list.getAdapter().getItemViewType(i));
        }
        // One view-type digit per row: header 0, round title 1, two prize rows of type 2, then one
        // row each of types 3 to 6.
        assertEquals("01223456", types.toString());
        // The drawn prizes come after the first three lucky-code lines.
        assertEquals("玩家1***8获得了蓝牙耳机幸运码10010356\n玩家5***2获得了充电宝幸运码20010480\nA\n"
                + "保温杯第1期已开奖，中奖幸运码30010128\nB", text(0, R.id.zero_head_broadcast));
        assertEquals("进行中", text(1, R.id.zero_title));
        assertEquals("蓝牙耳机", text(2, R.id.zero_goods_title));

        // Taps the first prize row's action, which asks the server for a lucky code and shows the
        // guide fragment.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.zero_goods_action).performClick();
        Await.until(() -> activity.getSupportFragmentManager().findFragmentByTag("zero_lottery_guide") != null
                && text(2, R.id.zero_goods_info).endsWith("我的幸运码1个"));
        // The guide keeps its prize and code when the screen is recreated.
        ZeroLotteryActivity recreated = controller.recreate().get();
        View guide = recreated.getSupportFragmentManager().findFragmentByTag("zero_lottery_guide").getView();
        // The recreated guide still shows the code that this tap awarded.
        assertEquals("10010357", ((TextView) guide.findViewById(R.id.tv_lucky_code)).getText().toString());
        guide.findViewById(R.id.btn_go_zero_lottery).performClick();
        Intent detail = shadowOf(recreated).getNextStartedActivity();
        assertEquals(ZeroLotteryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the intent that the guide started, so it shows the prize
        // and the number that the intent carries.
        ZeroLotteryDetailActivity screen = Robolectric.buildActivity(ZeroLotteryDetailActivity.class, detail).setup().get();
        assertEquals("奖品：蓝牙耳机（编号1）", ((TextView) screen.findViewById(R.id.plain_screen_detail)).getText().toString());
    }

    @Test
    public void thePrizesLastCodeClosesItForTheDraw() {
        // Row 3 shows the second prize; with 499 codes issued, one tap issues its last code, as
        // the test name says.
        server.zero.prizes.get(1).issuedCodeNum = 499;
        ZeroLotteryActivity activity = Robolectric.buildActivity(ZeroLotteryActivity.class).setup().get();
        list = activity.findViewById(R.id.zero_lottery_list);
        Await.until(() -> list.findViewHolderForAdapterPosition(3) != null);
        // The view is kept so that it can be tapped again after its row turns disabled.
        View action = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.zero_goods_action);
        action.performClick();
        Await.until(() -> "等待开奖".equals(text(3, R.id.zero_goods_action)));
        assertFalse(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.zero_goods_action).isEnabled());
        // A tap on the stale row is refused by the server.
        action.performClick();
        Await.until(() -> "本期幸运码已发完".equals(ShadowToast.getTextOfLatestToast()));
    }
}
