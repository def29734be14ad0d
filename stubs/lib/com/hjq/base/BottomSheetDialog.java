// Stand-in for the AndroidProject base module BottomSheetDialog: a full-window BaseDialog whose content sits in a
// bottom sheet (material BottomSheetBehavior); dragged away or a tap above it cancels it.
package com.hjq.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class BottomSheetDialog extends BaseDialog {

    private final BottomSheetBehavior<FrameLayout> mBehavior = new BottomSheetBehavior<>();
    private final CoordinatorLayout mContainer;
    private final FrameLayout mSheet;
    private boolean mCancelOnTouchOutside = true;

    public BottomSheetDialog(Context context, int themeId) {
        super(context, themeId);
        mContainer = new CoordinatorLayout(getContext());
        mSheet = new FrameLayout(getContext());
        mSheet.setClickable(true);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setBehavior(mBehavior);
        mContainer.addView(mSheet, params);
        mContainer.setOnClickListener(v -> {
            if (mCancelOnTouchOutside) {
                cancel();
            }
        });
        // Always hideable here, so dragging the sheet away cancels even a dialog set not
        // cancelable; material's BottomSheetDialog turns hiding off along with cancelable.
        mBehavior.setHideable(true);
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int state) {
                if (state == BottomSheetBehavior.STATE_HIDDEN) {
                    cancel();
                }
            }

            @Override
            public void onSlide(@NonNull View sheet, float offset) {
            }
        });
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() {
        return mBehavior;
    }

    @Override
    public void setContentView(@NonNull View view) {
        mSheet.removeAllViews();
        mSheet.addView(view);
        super.setContentView(mContainer);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // A later setCancelable(true) does not bring outside taps back here, unlike material,
        // which keeps that setting apart from cancelable.
        mCancelOnTouchOutside &= flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mCancelOnTouchOutside = cancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
