package com.daltedex.module_idiomhero.benefit.model;

/**
 * Today's benefit tasks: the reward videos watched, and the wulin task's state (1 still to play,
 * 2 played and claimable, 3 claimed).
 */
public class BenefitTaskInfo {
    public int watchCount;
    public int wulinState;
}
