/*
 * Adapts camera results for a PhotoCallback owner: a taken photo file goes straight to the owner's
 * onPhotoTaken, while a cancel goes to CameraHelper.notifyCancel with this bridge instead.
 */
package app.ui.action;

import com.lorlero.pm.ui.activity.CameraActivity;
import com.lorlero.pm.ui.activity.user.PersonalDataActivity;

import app.ui.activity.CameraHelper;

import java.io.File;

public final class CameraFileBridge implements CameraActivity.CameraListener {

    private final PersonalDataActivity.PhotoCallback mOwner;

    public CameraFileBridge(PersonalDataActivity.PhotoCallback owner) {
        mOwner = owner;
    }
    @Override
    public final void onPhotoTaken(File file) {
        mOwner.onPhotoTaken(file);
    }
    @Override
    public void onCancel() {
        CameraHelper.notifyCancel(this);
    }
}
