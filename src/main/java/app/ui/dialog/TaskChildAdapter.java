package app.ui.dialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-advice closure that runs the original method body.
public class TaskChildAdapter extends AroundClosure {

    public TaskChildAdapter(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the task adapter and state[1] the join point; both casts fail if the closure
        // was built with another layout.
        Object[] objArr = this.state;
        TaskAdapters.TaskAdapter.proceedTask((TaskAdapters.TaskAdapter) objArr[0], (JoinPoint) objArr[1]);
        return null;
    }
}
