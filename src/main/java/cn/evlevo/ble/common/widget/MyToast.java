package cn.evlevo.ble.common.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a toast.
 */
public class MyToast {
    private Context mContext;

    public MyToast(Context context) {
        mContext = context;
    }

    public void showinfo(String info) {
        Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
    }
}
