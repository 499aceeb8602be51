/*
 * Builds a two-button alert dialog and shows it inside the constructor, so callers never call
 * show. Both buttons go through handleButtonClick, which passes the button constant to
 * PopupActions and then dismisses the dialog.
 */
package com.talromex.sdk.component;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.talromex.sdk.interfaces.PopupActions;

public class ConfirmationComponent extends AlertDialog.Builder {

    private final PopupActions popupActions;

    public ConfirmationComponent(@NonNull Context context, int themeResId, String title, String message, Boolean isCancelable, String positiveBtnText, String negativeBtnText, PopupActions popupActions) {
        super(context, themeResId);
        this.popupActions = popupActions;
        // The buttons are set before initPopup because create() builds the dialog from the
        // builder's state at that moment. Buttons added afterwards would not appear.
        setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handleButtonClick(dialog, which);
            }
        });
        setNegativeButton(negativeBtnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handleButtonClick(dialog, which);
            }
        });
        initPopup(title, message, isCancelable);
    }

    private void initPopup(String title, String message, Boolean isCancelable) {
        setPopupProperties(title, message, isCancelable);
        showPopup();
    }

    private void setPopupProperties(String title, String message, Boolean isCancelable) {
        setTitle(title);
        setMessage(message);
        // isCancelable is unboxed here, so it must not be null.
        setCancelable(isCancelable);
    }

    private void showPopup() {
        final AlertDialog dialogue = create();
        dialogue.show();
        // Align the button bar to the end and hide its spacer
        Button neutralBtn = dialogue.getButton(DialogInterface.BUTTON_NEUTRAL);
        LinearLayout parent = (LinearLayout) neutralBtn.getParent();
        parent.setGravity(Gravity.END);
        // Child index 1 of the button bar is taken to be the spacer.
        View leftSpacer = parent.getChildAt(1);
        leftSpacer.setVisibility(View.GONE);
    }

    /**
     * which is DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2), and it goes to the
     * callback as it is.
     */
    private void handleButtonClick(DialogInterface dialog, int which) {
        popupActions.onPopupActions(which);
        dialog.dismiss();
    }
}
