/*
 * Draws each frame in two passes: its layout stroked in mBorderColor straight onto the canvas,
 * then super.onDraw filling the glyphs on top. The outline therefore shows only outside the glyph
 * edges. The border colour starts as the text colour, so the outline blends into the fill until
 * setBorderColor is called.
 */
package com.daltedex.module_idiomhero.crosswords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * Text with an outline: the text is drawn once stroked in the border colour, then filled over it.
 */
public class StrokeTextView extends AppCompatTextView {
    private int mBorderColor;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderColor = getCurrentTextColor();
    }

    /**
     * @param colorRes a colour resource id
     */
    public void setBorderColor(int colorRes) {
        mBorderColor = getResources().getColor(colorRes);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first layout there is nothing to stroke, so only the plain text is drawn.
        if (getLayout() != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width follows the text size, so 40 px text gets a 5 px stroke.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(mBorderColor);
            canvas.save();
            // Shifts the canvas to where TextView places its layout, so the outline lines up with
            // the fill that super.onDraw draws.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
