package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;

/**
 * Text painted with a top-to-bottom gradient from white to gold (counters and dialog buttons).
 */
public class GradientTextView extends AppCompatTextView {

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPaint().setShader(new LinearGradient(0, 0, 0, h,
                getResources().getColor(R.color.dialogs_gradient_text_start),
                getResources().getColor(R.color.dialogs_gradient_text_end), Shader.TileMode.CLAMP));
    }
}
