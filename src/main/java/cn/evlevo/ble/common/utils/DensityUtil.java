package cn.evlevo.ble.common.utils;

import android.content.Context;

/**
 * Converts between dp and pixels by the screen's density, rounding to the nearest whole pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
