package com.daltedex.module_idiomhero.benefit.newtimelimit;

/**
 * One level cell of the new-user grid.
 */
public class LevelModel {
    public int level;
    /** The reward of this level has been claimed. */
    public boolean hasFinished;
    /** The level is done and its reward not yet claimed. */
    public boolean canReward;
    public boolean isDouble;
}
