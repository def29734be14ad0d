/*
 * Receives the codes posted from the timer tasks and acts on the WheelView on this handler's
 * thread: it redraws, calls a with FLING, or calls c.
 */
package wheel.scroll;

import android.os.Handler;
import android.os.Message;

import com.contrarywind.view.WheelView;

public final class WheelHandler extends Handler {

	 public static final int MSG_INVALIDATE = 1000;
	 public static final int MSG_SCROLL_LOOP = 2000;
	 public static final int MSG_SCROLL_END = 3000;
	 public final WheelView wheelView;

	 /**
	  * The implicit no-argument Handler constructor binds this handler to the Looper of the thread
	  * that creates it.
	  */
	 public WheelHandler(WheelView wheelView) {
		  this.wheelView = wheelView;
	 }

	 @Override
	 public final void handleMessage(Message msg) {
		  switch (msg.what) {
		  case MSG_INVALIDATE:
				wheelView.invalidate();
				break;

		  case MSG_SCROLL_LOOP:
				wheelView.a(WheelView.b_2.FLING);
				break;

		  case MSG_SCROLL_END:
				wheelView.c();
				break;
		  }
	 }
}
