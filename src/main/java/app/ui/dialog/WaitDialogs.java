/*
 * Shows a wait dialog with no background dimming whose image spins from construction until dismiss
 * stops the animation.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.lorlero.pm.R;

import com.hjq.base.BaseDialog;

public final class WaitDialogs
{
	public static final class WaitDialog extends BaseDialog.Builder<WaitDialog>
	{
		public final ImageView refreshImage;

		public WaitDialog(Context context)
		{
			super(context);
			setContentView(R.layout.wait2_dialog);
			setAnimStyle(android.R.style.Animation_Toast);
			setBackgroundDimEnabled(false);
			setCanceledOnTouchOutside(false);

			refreshImage = findViewById(R.id.img_refresh);
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
			LinearInterpolator interpolator = new LinearInterpolator();
			// The linear interpolator keeps the rotation at an even speed.
			animation.setInterpolator(interpolator);
			refreshImage.startAnimation(animation);
		}

		@Override
		public void dismiss()
		{
			super.dismiss();

			// Clearing the animation stops the rotation started in the constructor once the dialog
			// closes.
			if(refreshImage != null)
				refreshImage.clearAnimation();
		}
	}
}
