package cn.evlevo.ble.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.evlevo.ble.R;

/**
 * The app's dialog, built by CreateDialog. The text entered in a password dialog goes to whoever
 * was set with OnListClickItem.
 */
public class MDialog extends Dialog {
    private OnListClickedInterface mListener;

    public MDialog(Context context) {
        super(context, R.style.dialog_bg);
    }

    public void OnListClickItem(OnListClickedInterface listener) {
        mListener = listener;
    }

    void onListClicked(String text) {
        if (mListener != null) {
            mListener.OnListClicked(text);
        }
    }

    /** The password dialog's success state: the field and its button give way to the message. */
    public void onSuccess() {
        ((TextView) findViewById(R.id.title)).setText(R.string.psw_right);
        findViewById(R.id.psw).setVisibility(View.GONE);
        findViewById(R.id.confirm).setVisibility(View.GONE);
    }

    public interface OnListClickedInterface {
        void OnListClicked(String text);
    }
}
