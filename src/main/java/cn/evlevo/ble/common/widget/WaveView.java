/*
 * Paints one translucent disc that fills the smaller side of the view, and lets a view animation
 * scale and fade it. The view stays invisible except between startWaveAnimation and
 * stopWaveAnimation.
 */
package cn.evlevo.ble.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * The waves around the search button: while a scan runs, a disc grows from the centre and fades,
 * over and over.
 */
public class WaveView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x661565C0);
        setVisibility(INVISIBLE);
    }

    public void startWaveAnimation() {
        AnimationSet wave = new AnimationSet(true);
        // Scale grows from 40% to full size about the view's centre while alpha fades from opaque
        // to clear; each part lasts 1500 ms and is set to repeat without end.
        Animation[] parts = {new ScaleAnimation(0.4f, 1f, 0.4f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f), new AlphaAnimation(1f, 0f)};
        for (Animation part : parts) {
            part.setDuration(1500);
            part.setRepeatCount(Animation.INFINITE);
            wave.addAnimation(part);
        }
        setVisibility(VISIBLE);
        startAnimation(wave);
    }

    public void stopWaveAnimation() {
        // clearAnimation ends the repeating set, and hiding the view keeps the still disc from
        // showing afterwards.
        clearAnimation();
        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
