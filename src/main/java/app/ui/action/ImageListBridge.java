/*
 * Adapts image-selection results for a PhotoCallback owner: the selected list goes unchanged to
 * the owner's onImagesSelected, and a cancel goes to ImageSelectHelper.notifyCancel with this
 * bridge, not to the owner.
 */
package app.ui.action;

import com.lorlero.pm.ui.activity.ImageSelectActivity;
import com.lorlero.pm.ui.activity.user.PersonalDataActivity;

import app.ui.activity.ImageSelectHelper;

import java.util.List;

public final class ImageListBridge implements ImageSelectActivity.ImageSelectListener {

    private final PersonalDataActivity.PhotoCallback mOwner;

    public ImageListBridge(PersonalDataActivity.PhotoCallback owner) {
        mOwner = owner;
    }
    @Override
    public final void onImagesSelected(List data) {
        mOwner.onImagesSelected(data);
    }
    @Override
    public void onCancel() {
        ImageSelectHelper.notifyCancel(this);
    }
}
