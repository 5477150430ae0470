package com.daltedex.module_idiomhero.benefit.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The bar between the video icons of the watch task: bind(max, progress) as SignProgressBar.
 */
public class TaskWatchProgressBar extends SignProgressBar {

    public TaskWatchProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
