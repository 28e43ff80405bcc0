package cn.evlevo.ble.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.evlevo.ble.common.utils.DensityUtil;

/**
 * The dashboard's gear control. Its first child is a knob that the user slides or taps along; when
 * the touch ends, the listener gets the knob's offset from the left edge in pixels.
 */
public class BtnRelativeLayout extends RelativeLayout {
    /** Gear n puts the knob n times this far from the left edge. */
    private static final int LEVEL_STEP_DP = 50;
    private OnCLickListener mListener;

    public BtnRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCLickListener(OnCLickListener listener) {
        mListener = listener;
    }

    public void setLevel(int level) {
        getChildAt(0).setTranslationX(DensityUtil.dip2px(getContext(), LEVEL_STEP_DP * level));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View knob = getChildAt(0);
        float offset = Math.max(0, Math.min(event.getX() - knob.getWidth() / 2f, getWidth() - knob.getWidth()));
        knob.setTranslationX(offset);
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onClick((int) offset);
        }
        return true;
    }

    public interface OnCLickListener {
        void onClick(int level);
    }
}
