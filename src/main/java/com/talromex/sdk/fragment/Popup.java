/*
 * Shows a caller's layout, given by resource id, inside a full-width dialog anchored to the bottom
 * of the screen, with a close button. newInstance stores the id in the arguments Bundle and in a
 * static field, and onCreate copies it back from the arguments. onCreateDialog inflates the frame,
 * adds the caller's view to its container and then calls onFragmentCreateView on the host
 * activity, or on the parent fragment when the static flag is set. onStart sizes and places the
 * window once it exists, and onClick dismisses the fragment when the close button is tapped.
 */
package com.talromex.sdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.talromex.sdk.R;

import org.jetbrains.annotations.NotNull;

/**
 * Hosts a caller-supplied layout inside a bottom-aligned popup frame. The parent flag is static, so
 * the latest newInstance call applies to every Popup instance.
 */
public class Popup extends DialogFragment implements View.OnClickListener {
    private static final String VIEW_RESOURCE = "viewResource";
    /**
     * createView inflates whatever this holds. It must therefore be a real layout id when
     * onCreateDialog runs.
     */
    private static int viewResource;
    /**
     * When true, onCreateDialog takes its listener from getParentFragment() rather than the
     * activity. newInstance and getDialog both reset it to false.
     */
    private static boolean parentFragmentExists;
    /**
     * Built in onCreateDialog. onStart checks it for null before touching the window.
     */
    private Dialog dialog;
    private Context context;
    private View layoutView;
    private Window dialogWindow;
    private RelativeLayout containerView;
    private ImageButton closeButton;
    /**
     * Set in onAttach only when the context implements the listener interface, and cleared in
     * onDetach.
     */
    private Popup.OnFragmentInteractionListener mListener;

    /**
     * The layout id goes into the arguments Bundle, which a recreated Popup gets back, and onCreate
     * reads it into the static field.
     */
    public static Popup newInstance(int customViewId) {
        Popup fragment = new Popup();
        Bundle args = new Bundle();
        args.putInt(VIEW_RESOURCE, customViewId);
        // The static is written at once, so a second newInstance call made before the first Popup
        // is created overwrites the id for both.
        viewResource = customViewId;
        parentFragmentExists = false;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only for a Popup built without newInstance. In that case the static
        // keeps its last value.
        if (getArguments() != null) {
            viewResource = getArguments().getInt(VIEW_RESOURCE);
        }
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog is built here and returned, so DialogFragment uses it in place of its own
        // default dialog.
        dialog = new Dialog(getActivity());
        dialogWindow = dialog.getWindow();
        // This must happen before setContentView. Requesting a window feature after content is
        // added throws AndroidRuntimeException.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        createView(getActivity().getLayoutInflater(), null);
        OnFragmentInteractionListener interactionListener;
        // The host must implement OnFragmentInteractionListener, or this cast throws
        // ClassCastException.
        if (parentFragmentExists)
            interactionListener = (Popup.OnFragmentInteractionListener) getParentFragment();
        else
            interactionListener = (Popup.OnFragmentInteractionListener) getActivity();

        dialog.setContentView(layoutView);
        // This runs after setContentView, so the listener can already reach the inflated views
        // through getLayoutView().
        interactionListener.onFragmentCreateView();
        return dialog;
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        layoutView = inflater.inflate(R.layout.fragment_popup, container, false);
        View promptView = inflater.inflate(viewResource, container, false);
        // The prompt is inflated with a null root, so its XML layout_width and layout_height are
        // dropped. Full width and content height are set here before it joins the container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        promptView.setLayoutParams(layoutParams);
        // These must run before addView. containerView and closeButton stay null until
        // initializeViews looks them up.
        initializeViews();
        registerEvents();
        containerView.addView(promptView);
        return layoutView;
    }

    private void initializeViews() {
        containerView = layoutView.findViewById(R.id.container);
        closeButton = layoutView.findViewById(R.id.close_popup);
    }

    private void registerEvents() {
        closeButton.setOnClickListener(this);
    }

    private void closeDialog() {
        dismiss();
    }

    /**
     * Each call also resets the shared view resource to 0, until the next onCreate reads it again,
     * and the parent flag to false.
     */
    public Dialog getDialog() {
        parentFragmentExists = false;
        viewResource = 0;
        return dialog;
    }

    public View getLayoutView() {
        return layoutView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        if (context instanceof Popup.OnFragmentInteractionListener) {
            mListener = (Popup.OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog != null) {
            // This runs after super.onStart(), which shows the dialog. A transparent background
            // lets the frame's own drawing show, and bottom gravity pins the full-width window to
            // the screen's lower edge.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialog.setCanceledOnTouchOutside(true);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // Only the close button's id dismisses the dialog. Other views sharing this listener are
        // ignored.
        if (v.getId() == R.id.close_popup) {
            closeDialog();
        }
    }

    /**
     * Its one method is called once per onCreateDialog, after the popup content is in place.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentCreateView();
    }
}
