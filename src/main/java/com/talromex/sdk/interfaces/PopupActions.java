/*
 * Single callback that hands over an int position for a popup action.
 */
package com.talromex.sdk.interfaces;

public interface PopupActions {
    public void onPopupActions(int position);
}
