/*
 * Wraps a call to the static LoginActivity.login as an AspectJ around closure whose run ignores
 * its own argument.
 */
package app.ui.action;

import android.content.Context;

import com.lorlero.pm.ui.activity.user.LoginActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginTask extends AroundClosure {
    public LoginTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] args = state;
        // Reads the array given to the constructor back through state; its elements must be
        // Context, String, String and JoinPoint in that order, or these casts throw.
        LoginActivity.login(((Context) (args[0])), ((String) (args[1])), ((String) (args[2])), ((JoinPoint) (args[3])));
        return null;
    }
}
