package com.sytalor.app.maincontainer;

import android.view.View;

import butterknife.Unbinder;

/**
 * MainActivity binds no views of its own; the screens' bindings extend this one.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
