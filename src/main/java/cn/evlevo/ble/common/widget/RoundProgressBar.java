/*
 * Draws everything in onDraw from max and value; both setters call invalidate so the next frame
 * shows the new numbers. The stroke width also serves as the inset that keeps the ring inside the
 * view's bounds.
 */
package cn.evlevo.ble.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.evlevo.ble.common.utils.DensityUtil;

/**
 * The check screen's round progress: a grey ring, an arc from the top for value out of max, and
 * the percentage in the middle.
 */
public class RoundProgressBar extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int max = 100;
    private int value;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(DensityUtil.dip2px(context, 8));
        mPaint.setTextSize(DensityUtil.dip2px(context, 28));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the oval's edge, so insetting by half of it keeps the 8 dp ring
        // from being clipped.
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(0xFF1565C0);
        // The sweep is proportional and runs clockwise from -90 degrees, the top: value 25 of max
        // 100 sweeps 90 degrees.
        canvas.drawArc(mOval, -90, 360f * value / max, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // Integer percentage, truncated: value 2 of max 3 shows 66%. The baseline sits one stroke
        // width below the centre, and the text takes the arc's colour.
        canvas.drawText(value * 100 / max + "%", getWidth() / 2f, getHeight() / 2f + half * 2, mPaint);
    }
}
