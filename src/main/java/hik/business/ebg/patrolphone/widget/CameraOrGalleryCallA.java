/*
 * AspectJ around-closure that ignores its run arguments and calls CameraOrGalleryUtils.aroundBody0
 * with the captured instance and join point, then returns null.
 */
package hik.business.ebg.patrolphone.widget;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CameraOrGalleryCallA extends AroundClosure {


    public CameraOrGalleryCallA(Object[] objects) {
        super(objects);
    }

    @Override()
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State index 0 must hold the target and index 1 the join point, or these casts throw.
        CameraOrGalleryUtils t = (CameraOrGalleryUtils) state[0];
        JoinPoint p = (JoinPoint) state[1];
        CameraOrGalleryUtils.aroundBody0(t, p);
        return null;
    }

}
