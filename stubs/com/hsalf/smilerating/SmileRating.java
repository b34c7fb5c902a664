// Stand-in for the smiley rating bar library: five levels side by side. A touch picks level 1 to 5
// from where it lands, shows it filled, and tells the listener (reselected for the same level).
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {
    public interface OnRatingSelectedListener {
        void onRatingSelected(int level, boolean reselected);
    }

    private static final int LEVELS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRatingSelectedListener listener;
    private int level = 0;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRatingSelectedListener(OnRatingSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int picked = Math.min(LEVELS, Math.max(1, (int) (event.getX() * LEVELS / getWidth()) + 1));
            boolean reselected = picked == level;
            level = picked;
            invalidate();
            if (listener != null) {
                listener.onRatingSelected(picked, reselected);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws five plain circles, filled up to the chosen level, where the library draws smiley
        // faces.
        float cell = getWidth() / (float) LEVELS;
        float radius = Math.min(cell, getHeight()) * 0.4f;
        for (int i = 1; i <= LEVELS; i++) {
            paint.setStyle(i <= level ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i <= level ? Color.rgb(255, 179, 0) : Color.GRAY);
            canvas.drawCircle(cell * (i - 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
