/*
 * Keeps the target activity and join point in the closure state array; run ignores its argument,
 * passes state[0] and state[1] to the static gotoBindCodeActivity and returns null.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import org.aspectj.lang.JoinPoint;

/** AspectJ around-advice closure that runs the woven BindInfoActivity body. */
public class BindInfoActivityInvoker extends org.aspectj.runtime.internal.AroundClosure {
  public BindInfoActivityInvoker(Object[] argsArray) {
    super(argsArray);
  }

  @Override
  public Object run(Object[] argsArray) {
    BindInfoActivity.gotoBindCodeActivity((BindInfoActivity) this.state[0], (JoinPoint) this.state[1]);
    return null;
  }
}
