/*
 * Stand-in for com.kaopiz:kprogresshud, which no registry here serves: a plain progress dialog
 * (a spinner and a label) with only the members this app calls.
 */
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {
    /** The only style this app asks for: an endless spinner. */
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog dialog;
    private final TextView label;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.addView(new ProgressBar(context));
        label = new TextView(context);
        box.addView(label);
        dialog.setContentView(box);
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /** The spinner is the only style drawn. */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String text) {
        label.setText(text);
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        dialog.setCancelable(cancellable);
        return this;
    }

    /** The spinner turns at the platform's speed. */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        dialog.getWindow().setDimAmount(dimAmount);
        return this;
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
