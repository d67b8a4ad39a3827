/*
 * Names each available animation and builds a new instance of its animator class by reflection on
 * every getAnimator call; a class that cannot be instantiated raises an Error.
 */
package com.mibevo.internal.utilities.animation;

public enum Techniques {

    ZoomIn(ZoomInAnimator.class),
    ZoomOut(ZoomOutAnimator.class)
    ;

    private Class animatorClazz;

    private Techniques(Class clazz) {
        animatorClazz = clazz;
    }

    public final BaseAnimator getAnimator() {
        try {
            return (BaseAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }

}
