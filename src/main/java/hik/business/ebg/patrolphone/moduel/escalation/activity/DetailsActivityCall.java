/*
 * AspectJ around-advice closure that resumes the advised call: state holds the
 * EscalationDetailsActivity and the JoinPoint, which run passes to proceedAroundBody before
 * returning null.
 */
package hik.business.ebg.patrolphone.moduel.escalation.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DetailsActivityCall extends AroundClosure {
    public DetailsActivityCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EscalationDetailsActivity.proceedAroundBody((EscalationDetailsActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
