// Stand-in for the PinLockView library's com.andrognito.pinlockview.PinLockView: a number pad of
// rows 1-2-3, 4-5-6, 7-8-9 and (blank)-0-delete, of keys KEY_SIZE_DP square, that builds a PIN of
// the set length. Until the app sets a delete drawable, the delete key shows the word "Delete".
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out twelve keys in four rows of three, each KEY_SIZE_DP square, and grows the PIN by one
 * digit per key press; a digit is dropped once the PIN has pinLength digits, and delete does
 * nothing on an empty PIN. Each change fills the attached dots and calls onPinChange, then
 * onComplete when the PIN fills or onEmpty when it empties, with no null checks, so
 * attachIndicatorDots and setPinLockListener must come before any key press, and the dots before
 * resetPinLockView.
 */
public class PinLockView extends LinearLayout {

    private static final int KEY_SIZE_DP = 56;

    private final List<Button> digitButtons = new ArrayList<>();
    private final ImageButton deleteButton;
    private int pinLength = 4;
    private String pin = "";
    private PinLockListener pinLockListener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context) {
        this(context, null);
    }

    public PinLockView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        deleteButton = new ImageButton(context);
        deleteButton.setOnClickListener(v -> deleteDigit());
        deleteButton.setImageDrawable(new WordDrawable("Delete", 14 * getResources().getDisplayMetrics().scaledDensity));
        int keySize = Math.round(KEY_SIZE_DP * getResources().getDisplayMetrics().density);
        String keys = "123456789 0";
        LinearLayout row = null;
        for (int i = 0; i < 12; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View key;
            if (i == 9) {
                key = new View(context);
            } else if (i == 11) {
                key = deleteButton;
            } else {
                final String digit = String.valueOf(keys.charAt(i));
                Button button = new Button(context);
                button.setText(digit);
                button.setOnClickListener(v -> addDigit(digit));
                digitButtons.add(button);
                key = button;
            }
            row.addView(key, new LayoutParams(keySize, keySize));
        }
    }

    private void addDigit(String digit) {
        if (pin.length() >= pinLength) return;
        pin = pin + digit;
        indicatorDots.setFilled(pin.length());
        pinLockListener.onPinChange(pin.length(), pin);
        if (pin.length() == pinLength) pinLockListener.onComplete(pin);
    }

    private void deleteDigit() {
        if (pin.isEmpty()) return;
        pin = pin.substring(0, pin.length() - 1);
        indicatorDots.setFilled(pin.length());
        pinLockListener.onPinChange(pin.length(), pin);
        if (pin.isEmpty()) pinLockListener.onEmpty();
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        if (indicatorDots != null) indicatorDots.setPinLength(pinLength);
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        this.pinLockListener = pinLockListener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
        indicatorDots.setPinLength(pinLength);
    }

    public void resetPinLockView() {
        pin = "";
        indicatorDots.setFilled(0);
    }

    public void setButtonBackgroundDrawable(Drawable drawable) {
        for (Button button : digitButtons) {
            button.setBackground(drawable.getConstantState().newDrawable());
        }
    }

    public void setDeleteButtonDrawable(Drawable drawable) {
        deleteButton.setImageDrawable(drawable);
    }

    /** A word drawn in the middle of its bounds. */
    private static class WordDrawable extends Drawable {
        private final String word;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        WordDrawable(String word, float textSize) {
            this.word = word;
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawText(word, getBounds().exactCenterX(),
                    getBounds().exactCenterY() - (paint.ascent() + paint.descent()) / 2, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
