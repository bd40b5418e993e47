/*
 * Draws a grey ring with a red progress arc and centred text. update stores the sweep in degrees
 * and the label, and invalidate leads to a new onDraw.
 */
package com.hymodule.rl.CircleProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int degree;
    private String text = "";

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void update(int degree, String text) {
        this.degree = degree;
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is one twelfth of the width, and the oval is inset by the stroke on each
        // side. For example, a 120-pixel-wide view gives stroke 10 and an oval from 10 to 110.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFEEEEEE);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFC62828);
        // The arc starts at -90 degrees, the top of the ring, and sweeps clockwise by degree, so
        // 360 fills the whole ring.
        canvas.drawArc(oval, -90, degree, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 4f);
        // Adding a third of the text size to the centre lowers the baseline, so the glyphs sit
        // near the vertical middle.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
