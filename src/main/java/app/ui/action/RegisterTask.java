/*
 * Wraps a call to the static RegisterActivity.register as an AspectJ around closure; run ignores
 * its own argument and uses the array given to the constructor.
 */
package app.ui.action;

import com.lorlero.pm.ui.activity.user.RegisterActivity;

import com.hjq.base.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RegisterTask extends AroundClosure {
    public RegisterTask(Object[] objects) {
        super(objects);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = state;
        // The state array must hold exactly BaseActivity, String, String, RegisterListener and
        // JoinPoint in this order, or a cast throws.
        RegisterActivity.register(
                (BaseActivity) args[0],
                (String) args[1],
                (String) args[2],
                (RegisterActivity.RegisterListener) args[3],
                (JoinPoint) args[4]
        );
        return null;
    }
}
