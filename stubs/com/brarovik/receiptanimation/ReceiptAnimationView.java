// Stand-in for com.brarovik.receiptanimation.ReceiptAnimationView (the maker's receipt animation
// library, not served): shows the receipt's lines while it prints, scrolling them in from the top.
package com.brarovik.receiptanimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.List;

public class ReceiptAnimationView extends TextView {
    private float rate = 1f;
    private Animation animation;

    public ReceiptAnimationView(Context context) {
        super(context);
    }

    public ReceiptAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrintData(List<?> lines) {
        StringBuilder text = new StringBuilder();
        for (Object line : lines) {
            text.append(line).append('\n');
        }
        setText(text);
    }

    /** Lines per second factor: larger is faster. */
    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setFirstMargin(int margin) {
        setPadding(getPaddingLeft(), margin, getPaddingRight(), getPaddingBottom());
    }

    public void startAnimation() {
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration((long) (Math.max(1, getLineCount()) * 100 / rate));
        startAnimation(animation);
    }

    public void stop() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
        clearAnimation();
    }
}
