// Stand-in for the SuperDialog library (com.mylhyl.superdialog): no registry serves it, so this
// small version is compiled with the app. Written from the app's callers.
package com.mylhyl.superdialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A rounded message dialog with one positive button, built through {@link Builder} and shown as a
 * DialogFragment of the activity.
 */
public class SuperDialog extends DialogFragment {

    private int radius;
    private String message;
    private int messageColor;
    private String positiveText;
    private int positiveColor;
    private OnClickPositiveListener positiveListener;

    public interface OnClickPositiveListener {
        void onClick(View v);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        root.setBackgroundDrawable(background);

        int padding = dp(20);
        TextView messageView = new TextView(getActivity());
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(messageColor);
        messageView.setText(message);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(getActivity());
        divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView positiveView = new TextView(getActivity());
        positiveView.setGravity(Gravity.CENTER);
        positiveView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        positiveView.setTextColor(positiveColor);
        positiveView.setText(positiveText);
        positiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveListener.onClick(v);
                dismiss();
            }
        });
        root.addView(positiveView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 90% of the screen width, as tall as its content.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public static class Builder {
        private final FragmentActivity activity;
        private int radius;
        private String message;
        private int messageColor = Color.BLACK;
        private String positiveText;
        private int positiveColor = Color.BLACK;
        private OnClickPositiveListener positiveListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        /** Corner radius in pixels. */
        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setMessage(String message, int color) {
            this.message = message;
            this.messageColor = color;
            return this;
        }

        public Builder setPositiveButton(String text, int color, OnClickPositiveListener listener) {
            this.positiveText = text;
            this.positiveColor = color;
            this.positiveListener = listener;
            return this;
        }

        /** Creates the dialog and shows it on the activity. */
        public SuperDialog build() {
            SuperDialog dialog = new SuperDialog();
            dialog.radius = radius;
            dialog.message = message;
            dialog.messageColor = messageColor;
            dialog.positiveText = positiveText;
            dialog.positiveColor = positiveColor;
            dialog.positiveListener = positiveListener;
            dialog.show(activity.getSupportFragmentManager(), "SuperDialog");
            return dialog;
        }
    }
}
