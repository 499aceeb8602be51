/*
 * Shows a banner-style dialog at the top of the screen, with no dim and a transparent window,
 * styled for success or failure, and hides it again after 5000 ms. The constructor inflates the
 * layout, builds the dialog and sets the style by type one time only. After that, showDialog
 * changes only the text and shows the same dialog again. hide() is used instead of dismiss(), so
 * one instance can be shown many times.
 */
package com.talromex.sdk.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talromex.sdk.R;
import com.talromex.sdk.utils.Constants;

/**
 * Success Failure Toaster Class
 */
public class SuccessFailureToaster {

    private final String statusInfo;
    private final AlertDialog infoDialog;
    private final View layout;
    private TextView textView;
    private ImageView imageView;
    private RelativeLayout parentRelative;
    // Handler() binds to the calling thread's looper, so build and show this on the main thread.
    private final Handler handler = new Handler();

    public SuccessFailureToaster(Context context, String type) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        statusInfo = type;
        // The layout is inflated with no parent, so its root layout params are dropped. setLayout
        // below sets the window to full width and wrap-content height.
        layout = mInflater.inflate(R.layout.fragment_success_failure_toaster, null);
        findViews();

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context)
                .setView(layout);
        infoDialog = mBuilder.create();

        // An alpha of 0 makes the window background fully transparent, so only the layout's own
        // drawable shows.
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 255, 255, 255)));
        infoDialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        // A dim amount of 0 leaves the screen behind the banner undimmed.
        infoDialog.getWindow().setDimAmount(0);
        infoDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoDialog.getWindow().setGravity(Gravity.TOP);

        setStatusInfoTextImage();
    }


    private void findViews() {
        imageView = layout.findViewById(R.id.iv_success);
        textView = layout.findViewById(R.id.tv_success);
        parentRelative = layout.findViewById(R.id.relative_parent);
    }

    /**
     * A type that matches neither constant keeps the layout's default background and icon. A null
     * type throws here.
     */
    private void setStatusInfoTextImage() {
        if (statusInfo.equals(Constants.SUCCESS)) {
            parentRelative.setBackgroundResource(R.drawable.success_drawable);
            imageView.setImageResource(R.drawable.ic_popup_success);
        } else if (statusInfo.equals(Constants.FAILURE)) {
            parentRelative.setBackgroundResource(R.drawable.failure_drawable);
            imageView.setImageResource(R.drawable.ic_popup_error);
        }
    }

    /**
     * text is a string resource id, and setText(int) resolves it.
     */
    public void showDialog(int text) {
        textView.setText(text);
        autoHideDialog();
    }

    private void autoHideDialog() {
        // Hiding first makes isShowing false, so each call shows again and posts its own 5000 ms
        // hide; an earlier posted hide is removed first.
        dismissDialog();
        if (infoDialog != null && !infoDialog.isShowing()) {
            infoDialog.show();
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            }, 5000);
        }
    }

    /**
     * This does not remove the hide already posted. That hide later calls hide() again, which has
     * no visible effect unless the dialog was shown again without going through showDialog.
     */
    public void dismissDialog() {
        if (infoDialog != null) {
            infoDialog.hide();
        }
    }
}
