/*
 * run ignores its arguments, passes the captured state[0] as the TaskAdapter and state[1] as the
 * join point to proceedCallback, and always returns null.
 */
package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original method body.
public class CallbackInvokerB extends AroundClosure {

    public CallbackInvokerB(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskAdapters.TaskAdapter.proceedCallback((TaskAdapters.TaskAdapter) state[0], (JoinPoint) state[1]);
        return null;
    }
}
