/*
 * Keeps the target activity and join point in the closure state array; run ignores its argument,
 * passes state[0] and state[1] to the static doInitScanQrcode and always returns null.
 */
package hik.business.ebg.patrolphone.moduel.V1_4;

import org.aspectj.lang.JoinPoint;

/** AspectJ around-advice closure that runs the woven CheckPointActivity body. */
public class CheckPointActivityInvoker extends org.aspectj.runtime.internal.AroundClosure {
  public CheckPointActivityInvoker(Object[] argsArray) {
    super(argsArray);
  }

  @Override
  public Object run(Object[] argsArray) {
    CheckPointActivity.doInitScanQrcode((CheckPointActivity) this.state[0], (JoinPoint) this.state[1]);
    return null;
  }
}
