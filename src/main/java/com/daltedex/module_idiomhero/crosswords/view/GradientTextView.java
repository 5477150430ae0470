package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.daltedex.module_idiomhero.R;

/**
 * Text painted with a top-to-bottom gradient from white to gold (counters and dialog buttons);
 * subclasses give other colours.
 */
public class GradientTextView extends AppCompatTextView {
    private final int mStartColorRes;
    private final int mEndColorRes;

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.color.dialogs_gradient_text_start, R.color.dialogs_gradient_text_end);
    }

    /**
     * The gradient runs between two colour resources.
     */
    protected GradientTextView(Context context, AttributeSet attrs, int startColorRes, int endColorRes) {
        super(context, attrs);
        mStartColorRes = startColorRes;
        mEndColorRes = endColorRes;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getPaint().setShader(new LinearGradient(0, 0, 0, h,
                getResources().getColor(mStartColorRes),
                getResources().getColor(mEndColorRes), Shader.TileMode.CLAMP));
    }
}
