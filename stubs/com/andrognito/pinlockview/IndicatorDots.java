// Stand-in for the PinLockView library's com.andrognito.pinlockview.IndicatorDots: one dot per PIN
// digit, filled for the digits entered so far.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Each PIN digit gets a 24dp cell, the row of cells is centred in the view, and each dot is half a
 * cell wide; dots below the filled count are solid and the rest are outlined, and setPinLength
 * also asks for a new measure.
 */
public class IndicatorDots extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cell = 24 * getResources().getDisplayMetrics().density;
    private int pinLength;
    private int filled;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF607D8B);
        paint.setStrokeWidth(cell / 12);
    }

    void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        requestLayout();
        invalidate();
    }

    void setFilled(int filled) {
        this.filled = filled;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (cell * pinLength), widthMeasureSpec),
                resolveSize((int) cell, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = (getWidth() - cell * pinLength) / 2;
        for (int i = 0; i < pinLength; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(left + cell * i + cell / 2, getHeight() / 2f, cell / 4, paint);
        }
    }
}
