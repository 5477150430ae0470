package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;

/**
 * Text painted with a top-to-bottom brown gradient (the menu buttons' font).
 */
public class GradientColorFontTextView extends GradientTextView {

    public GradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.color.idiom_menu_font_start, R.color.idiom_menu_font_end);
    }
}
