/*
 * Binds InstagramFragment's six image fields to views in its inflated layout and clears them
 * again; ButterKnife.bind(this, v) in the fragment creates it and hands it back as the fragment's
 * Unbinder.
 */
package com.sytalor.app.selectstoresection;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytalor.app.R;

public class InstagramFragment_ViewBinding implements Unbinder {
  private InstagramFragment target;

  public InstagramFragment_ViewBinding(InstagramFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field from the quoted text,
    // when the id is absent from the layout or the view is not an ImageView.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.imgstore1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.imgstore2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.imgstore3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.imgstore4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.imgstore5, "field 'img5'", ImageView.class);
    target.img6 = Utils.findRequiredViewAsType(source, R.id.imgstore6, "field 'img6'", ImageView.class);
  }

  @Override
  public void unbind() {
    InstagramFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
    target.img6 = null;
  }
}
