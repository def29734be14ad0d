/*
 * Timer task that moves a WheelView by a fading velocity, one tick per run. Each run subtracts
 * velocity/100 from the scroll offset, reduces the velocity's size by 20 and posts a redraw. Once
 * that size is 20 or less, the run calls wheelView.a() and posts MSG_SCROLL_LOOP. For example, a
 * velocity of 3000 is capped to 2000 and then moves 20, 19, 19 and so on pixels until it falls to
 * 20.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class FlingTask extends TimerTask {
	 public final WheelView wheelView;
	 public final float velocity;
	 public float remainingVelocity;

	 public FlingTask(WheelView wheelView, float velocity) {
		  this.wheelView = wheelView;
		  this.velocity = velocity;
		  // Integer.MAX_VALUE marks the velocity as not yet initialized
		  this.remainingVelocity = Integer.MAX_VALUE;
	 }

	 @Override
	 public final void run() {
		  if (remainingVelocity == Integer.MAX_VALUE) {
				float abs = Math.abs(this.velocity);
				if(abs>2000){
					 remainingVelocity = this.velocity > 0 ? 2000 : -2000;
				}else{
					 remainingVelocity = this.velocity;
				}
		  }
		  if (Math.abs(remainingVelocity) >= 0 && Math.abs(remainingVelocity) <= 20F) {
				wheelView.a();
				wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_SCROLL_LOOP);
				return;
		  }
		  int step = (int) (remainingVelocity / 100F);
		  wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
		  if (!wheelView.b()) {
				float itemHeight = wheelView.getItemHeight();
				float top = (-wheelView.getInitPosition()) * itemHeight;
				float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
				// Near an end, the limit becomes totalScrollY + step, which is the offset before
				// this run's move.
				if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top)
					 top = wheelView.getTotalScrollY() + step;
				else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
					 bottom = wheelView.getTotalScrollY() + step;

				if (wheelView.getTotalScrollY() <= top) {
					 // 40 minus the 20 taken below leaves 20, so the next run stops.
					 this.remainingVelocity = 40F;
					 wheelView.setTotalScrollY((int) top);
				} else if (wheelView.getTotalScrollY() >= bottom) {
					 wheelView.setTotalScrollY((int) bottom);
					 this.remainingVelocity = -40F;
				}
		  }
		  if (remainingVelocity < 0.0F)
				remainingVelocity = remainingVelocity + 20F;
		  else
				remainingVelocity = remainingVelocity - 20F;
		  wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
	 }
}
