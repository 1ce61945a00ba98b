// Stand-in for the NineOldAndroids ObjectAnimator that the app carries repackaged under
// com.pelsavio.socialprivacyscanner.nineoldandroids (an animation backport library). The platform
// ObjectAnimator (API 11+) does the same, so this one hands the calls to it.
package com.pelsavio.socialprivacyscanner.nineoldandroids.animation;

public final class ObjectAnimator {
    private final android.animation.ObjectAnimator animator;

    private ObjectAnimator(android.animation.ObjectAnimator animator) {
        this.animator = animator;
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }
}
