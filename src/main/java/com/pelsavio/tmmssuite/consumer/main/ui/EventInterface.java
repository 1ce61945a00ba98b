/*
 * Declares two touch-event hooks, the second also taking the current screen.
 */
package com.pelsavio.tmmssuite.consumer.main.ui;

import android.view.MotionEvent;

public interface EventInterface {
   public  boolean myOnInterceptTouchEvent(MotionEvent ev);
   public boolean myOnTouchEvent(MotionEvent ev, int curScreen);
}
