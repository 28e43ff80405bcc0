/*
 * Builds each dialog by putting a layout into an MDialog, or a plain Dialog with the dialog_bg
 * style, wiring its buttons and showing it before returning it. Waiting dialogs go into a static
 * map keyed by context, so another class can close one later with nothing but that context.
 */
package cn.evlevo.ble.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evlevo.ble.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and shows the app's dialogs. Each context has at most one waiting dialog, which dismiss
 * closes.
 */
public class CreateDialog {
    /**
     * A second waitingDialog for the same context replaces the stored entry, so dismiss then
     * closes only the newer dialog; an entry stays, holding its context, until dismiss removes it.
     */
    private static Map<Context, Dialog> waitings = new HashMap<Context, Dialog>();

    /**
     * The caller's listeners are set as given and neither button closes the dialog by itself, so
     * onCancel and onConfirm must dismiss it.
     */
    public static MDialog alertDialog(Context context, String title, String cancel, String confirm,
                                      View.OnClickListener onCancel, View.OnClickListener onConfirm) {
        MDialog dialog = new MDialog(context);
        dialog.setContentView(R.layout.dialog_alert);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
        cancelView.setText(cancel);
        cancelView.setOnClickListener(onCancel);
        TextView confirmView = (TextView) dialog.findViewById(R.id.confirm);
        confirmView.setText(confirm);
        confirmView.setOnClickListener(onConfirm);
        dialog.show();
        return dialog;
    }

    /**
     * A dialog with a password field that takes at most maxLength characters; its confirm hands the
     * text to the dialog's listener.
     */
    public static MDialog pswDialog(Context context, int maxLength) {
        final MDialog dialog = new MDialog(context);
        dialog.setContentView(R.layout.dialog_psw);
        final EditText psw = (EditText) dialog.findViewById(R.id.psw);
        psw.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Confirm does not close the dialog; it only passes the text, which may be empty, to the
        // listener set through OnListClickItem.
        dialog.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.onListClicked(psw.getText().toString());
            }
        });
        dialog.show();
        return dialog;
    }

    public static Dialog waitingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialog_bg);
        dialog.setContentView(R.layout.dialog_waiting);
        // Not cancelable, so the back key cannot close it; only dismiss for the same context does.
        dialog.setCancelable(false);
        dialog.show();
        waitings.put(context, dialog);
        return dialog;
    }

    public static void dismiss(Context context) {
        // remove both fetches and forgets the entry, so a repeated dismiss, or one for a context
        // with no waiting dialog, does nothing.
        Dialog dialog = waitings.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
