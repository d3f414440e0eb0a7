/*
 * Spins the layout's first three children forever with linear rotation animators, each wheel
 * started by its own method. All of them are cancelled when the view leaves the window.
 */
package com.calrarix.ingress.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** Three wheels, the layout's first three children, each turning once started. */
public class NemesisIndeterminateProgressBar extends LinearLayout {

  private final List<ValueAnimator> turning = new ArrayList<>();

  public NemesisIndeterminateProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void startFirstWheel() {
    // Periods are 1.5, 2 and 2.5 seconds per turn; the second wheel turns the other way, to -360
    // degrees.
    turn(0, 0f, 360f, 1500);
  }

  public void startSecondWheel() {
    turn(1, 0f, -360f, 2000);
  }

  public void startThirdWheel() {
    turn(2, 0f, 360f, 2500);
  }

  private void turn(int wheel, float from, float to, long periodMs) {
    // wheel is a child index, so startThirdWheel needs at least three children.
    ObjectAnimator animator = ObjectAnimator.ofFloat(getChildAt(wheel), View.ROTATION, from, to);
    animator.setDuration(periodMs);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setInterpolator(new LinearInterpolator());
    animator.start();
    // Kept so onDetachedFromWindow can cancel it; calling a start method twice stacks a second
    // animator on the same wheel.
    turning.add(animator);
  }

  @Override
  protected void onDetachedFromWindow() {
    for (ValueAnimator animator : turning) {
      animator.cancel();
    }
    turning.clear();
    super.onDetachedFromWindow();
  }
}
