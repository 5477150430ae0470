/*
 * Builds the models for the level grid from the player's progress and the levels already claimed,
 * and hands them to the callback in display order. query reads curLevel from
 * GamePlayManager.getCurLevelDone() and makes one LevelModel for each of the first 42 REWARD_LEVEL
 * values. It then reorders them and calls onResult synchronously; onFailed is never called here.
 */
package com.daltedex.module_idiomhero.benefit.newtimelimit;

import com.daltedex.module_idiomhero.crosswords.GamePlayManager;

import java.util.ArrayList;
import java.util.List;

public class NewTimeLimitPresenter {

    public interface NewTimeLimitDataCalback {

        void onResult(List<LevelModel> datas, int curLevel);

        void onFailed(String msg);
    }

    private NewTimeLimitDataCalback mListener;

    public NewTimeLimitPresenter(NewTimeLimitDataCalback onResultListener) {
        this.mListener = onResultListener;
    }

    public void query(ArrayList<Integer> getRewardLevelList) {
        int curLevel = GamePlayManager.getCurLevelDone();
        List<LevelModel> firstOrderList = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            LevelModel item = new LevelModel();
            item.level = NewTimeLimitManager.REWARD_LEVEL[i];
            item.hasFinished = getRewardLevelList.contains(item.level);
            // Claimable means reached and not yet claimed. Example: with curLevel 30, an unclaimed
            // level 30 is claimable, level 31 is not.
            item.canReward = curLevel >= item.level && !item.hasFinished;
            item.isDouble = NewTimeLimitManager.getInst().isDoubleRewardLevel(item.level);
            firstOrderList.add(item);
        }

        // Rows of seven, every second row reversed so the levels run in a serpentine path
        List<LevelModel> finalOrderList = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            finalOrderList.add(firstOrderList.get(i));
        }
        // Example: output positions 7 to 13 take indices 13 down to 7, so the eighth item shown is
        // index 13.
        for (int i = 13; i >= 7; i--) {
            finalOrderList.add(firstOrderList.get(i));
        }
        for (int i = 14; i < 21; i++) {
            finalOrderList.add(firstOrderList.get(i));
        }
        for (int i = 27; i >= 21; i--) {
            finalOrderList.add(firstOrderList.get(i));
        }
        for (int i = 28; i < 35; i++) {
            finalOrderList.add(firstOrderList.get(i));
        }
        for (int i = 41; i >= 35; i--) {
            finalOrderList.add(firstOrderList.get(i));
        }
        if (mListener != null) {
            mListener.onResult(finalOrderList, curLevel);
        }
    }

}
