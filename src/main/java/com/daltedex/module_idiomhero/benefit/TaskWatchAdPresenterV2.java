package com.daltedex.module_idiomhero.benefit;

/**
 * The watch task with two videos for one fragment (reward type view_v2).
 */
public class TaskWatchAdPresenterV2 extends TaskWatchAdBasePresenter {

    public TaskWatchAdPresenterV2(TaskWatchAdDataCalback listener) {
        super(listener);
    }

    @Override
    protected int getVideoCount() {
        return 2;
    }
}
