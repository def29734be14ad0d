/*
 * Queues dialogs per lifecycle owner so they appear one at a time. getInstance hands out one
 * manager per owner from a static map. addShow appends a dialog and shows the head if it is not up
 * yet, and onDismiss drops the closed dialog and shows the next waiting one. Each manager observes
 * its owner's lifecycle. On ON_DESTROY it removes itself from the map, stops observing and closes
 * or discards whatever is queued.
 */
package com.lorlero.pm.manager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对话框队列：同一页面加入的对话框一个接一个显示，前一个关闭后才显示下一个；页面销毁时清空
 */
public final class DialogManager implements LifecycleEventObserver, BaseDialog.OnDismissListener {

    private static final HashMap<LifecycleOwner, DialogManager> DIALOG_MANAGER = new HashMap<>();

    /**
     * The first call for an owner creates the manager, and its constructor starts observing that
     * owner's lifecycle.
     */
    public static DialogManager getInstance(LifecycleOwner lifecycleOwner) {
        DialogManager dialogManager = DIALOG_MANAGER.get(lifecycleOwner);
        if (dialogManager == null) {
            dialogManager = new DialogManager(lifecycleOwner);
            DIALOG_MANAGER.put(lifecycleOwner, dialogManager);
        }
        return dialogManager;
    }

    /**
     * Index 0 is the dialog on screen or about to be; the copy-on-write list lets onDismiss
     * iterate over a snapshot while entries change.
     */
    private final List<BaseDialog> mDialogs = new CopyOnWriteArrayList<>();

    private DialogManager(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    /** 排队显示：前面没有对话框时马上显示 */
    public void addShow(BaseDialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            throw new IllegalStateException("the dialog is missing or already showing");
        }
        mDialogs.add(dialog);
        // Only the head is shown here: adding A to an empty queue shows A, while adding B while A
        // is up leaves B waiting.
        BaseDialog firstDialog = mDialogs.get(0);
        if (!firstDialog.isShowing()) {
            firstDialog.addOnDismissListener(this);
            firstDialog.show();
        }
    }

    /** 关闭正在显示的对话框，丢掉排队的 */
    public void clearShow() {
        if (mDialogs.isEmpty()) {
            return;
        }
        BaseDialog firstDialog = mDialogs.get(0);
        if (firstDialog.isShowing()) {
            // The listener is removed before dismissing, so onDismiss does not run and show a
            // queued dialog that the clear below is about to drop.
            firstDialog.removeOnDismissListener(this);
            firstDialog.dismiss();
        }
        mDialogs.clear();
    }

    @Override
    public void onDismiss(BaseDialog dialog) {
        dialog.removeOnDismissListener(this);
        mDialogs.remove(dialog);
        // Shows the first queued dialog that is not already showing, then stops; an empty queue
        // shows nothing.
        for (BaseDialog nextDialog : mDialogs) {
            if (!nextDialog.isShowing()) {
                nextDialog.addOnDismissListener(this);
                nextDialog.show();
                break;
            }
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return;
        }
        // Drops the static map's reference to the destroyed owner before the queue is cleared.
        DIALOG_MANAGER.remove(source);
        source.getLifecycle().removeObserver(this);
        clearShow();
    }
}
