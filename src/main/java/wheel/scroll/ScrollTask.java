/*
 * Timer task that slides a WheelView by a set number of pixels. Each run moves a tenth of what
 * remains, at least one pixel, and posts a redraw. Once the remainder is within one pixel, the run
 * calls a() and posts MSG_SCROLL_END.
 */
package wheel.scroll;

import com.contrarywind.view.WheelView;

import java.util.TimerTask;

public final class ScrollTask extends TimerTask {
	 public int initialVelocity;
	 public final WheelView wheelView;
	 public int remainingDistance;
	 public int step;

	 public ScrollTask(WheelView wheelView, int initialVelocity) {
		  this.wheelView = wheelView;
		  this.initialVelocity = initialVelocity;
		  // Integer.MAX_VALUE marks the distance as not yet loaded from initialVelocity.
		  this.remainingDistance = Integer.MAX_VALUE;
		  this.step = 0;
	 }

	 @Override
	 public final void run() {
		  if (remainingDistance == Integer.MAX_VALUE) {
				remainingDistance = initialVelocity;
		  }
		  // For example, 25 remaining gives a step of 2, and 9 gives 0, which the check below
		  // turns into 1.
		  step = (int) ((float) remainingDistance * 0.1f);
		  if (step == 0) {
				if (remainingDistance < 0) {
					 step = -1;
				} else {
					 step = 1;
				}
		  }
		  if (Math.abs(remainingDistance) <= 1) {
				wheelView.a();
				wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_SCROLL_END);
		  } else {
				wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
				if (!wheelView.b()) {
					 float itemHeight = wheelView.getItemHeight();
					 float top = (-wheelView.getInitPosition()) * itemHeight;
					 float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
					 if ((wheelView.getTotalScrollY() <= top) || wheelView.getTotalScrollY() >= bottom) {
						  // Undoes this run's step so the offset stays inside the item range, then
						  // ends the scroll.
						  wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
						  wheelView.a();
						  wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_SCROLL_END);
						  return;
					 }
				}
				wheelView.getHandler().sendEmptyMessage(WheelHandler.MSG_INVALIDATE);
				remainingDistance -= step;
		  }
	 }
}
