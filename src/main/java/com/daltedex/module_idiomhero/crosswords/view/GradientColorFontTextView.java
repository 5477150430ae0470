package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;

/**
 * Text painted with a top-to-bottom colour gradient (the menu buttons' font).
 */
public class GradientColorFontTextView extends AppCompatTextView {

    public GradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPaint().setShader(new LinearGradient(0, 0, 0, h,
                getResources().getColor(R.color.idiom_menu_font_start),
                getResources().getColor(R.color.idiom_menu_font_end), Shader.TileMode.CLAMP));
    }
}
