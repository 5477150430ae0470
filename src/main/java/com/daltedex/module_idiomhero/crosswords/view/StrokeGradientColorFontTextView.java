package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Text with an outline and a top-to-bottom gradient fill (level names, hp counts, buttons). Until
 * setFontTextColor and setBorderColor are called it draws as a plain TextView.
 */
public class StrokeGradientColorFontTextView extends AppCompatTextView {
    private static final float BORDER_WIDTH_DP = 3;

    private int mStartColor;
    private int mEndColor;
    private boolean mHasFontColor;
    private int mBorderColor;
    private boolean mHasBorder;

    public StrokeGradientColorFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fill runs from start at the top to end at the bottom (colour values).
     */
    public void setFontTextColor(int start, int end) {
        mStartColor = start;
        mEndColor = end;
        mHasFontColor = true;
        invalidate();
    }

    /**
     * The outline colour, given as a colour resource.
     */
    public void setBorderColor(int colorRes) {
        mBorderColor = getResources().getColor(colorRes);
        mHasBorder = true;
        invalidate();
    }

    /**
     * TextView sets the paint's colour on every draw, so both passes colour the text through a
     * shader, which takes precedence over the paint colour.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (mHasBorder) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(BORDER_WIDTH_DP * getResources().getDisplayMetrics().density);
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), mBorderColor, mBorderColor, Shader.TileMode.CLAMP));
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setShader(mHasFontColor ? new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP) : null);
        super.onDraw(canvas);
    }
}
