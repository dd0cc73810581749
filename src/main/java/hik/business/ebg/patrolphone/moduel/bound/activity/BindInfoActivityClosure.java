/*
 * Holds the state captured for an around advice and, when the advice proceeds, hands the stored
 * activity and join point to BindInfoActivity.startBindCodeActivity.
 */
package hik.business.ebg.patrolphone.moduel.bound.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// AspectJ环绕通知的闭包，执行被织入的原方法
public class BindInfoActivityClosure extends AroundClosure {
    public BindInfoActivityClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        // state[0] must be the BindInfoActivity and state[1] the JoinPoint; the objArr argument to
        // run is not read, and run always returns null.
        BindInfoActivity.startBindCodeActivity((BindInfoActivity) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
