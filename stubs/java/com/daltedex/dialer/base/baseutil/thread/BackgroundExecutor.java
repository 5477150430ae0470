package com.daltedex.dialer.base.baseutil.thread;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the maker's thread library (not available): the rx schedulers its callers run on.
 */
public class BackgroundExecutor {

    /**
     * For work whose result is then posted to the UI, such as a network request.
     */
    public static Scheduler postui() {
        return Schedulers.io();
    }

    /**
     * For timers that tick while a screen is in the foreground.
     */
    public static Scheduler intervalFg() {
        return Schedulers.computation();
    }
}
