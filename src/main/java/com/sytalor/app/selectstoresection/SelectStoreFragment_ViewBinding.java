/*
 * Binds SelectStoreFragment's five image fields to views in its inflated layout and clears them on
 * unbind; the fragment receives it from ButterKnife.bind(this, v) as its Unbinder.
 */
package com.sytalor.app.selectstoresection;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytalor.app.R;

public class SelectStoreFragment_ViewBinding implements Unbinder {
  private SelectStoreFragment target;

  public SelectStoreFragment_ViewBinding(SelectStoreFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is absent from the layout or the
    // view is not an ImageView.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.imgstore1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.imgstore2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.imgstore3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.imgstore4, "field 'img4'", ImageView.class);
    target.img5 = Utils.findRequiredViewAsType(source, R.id.imgstore5, "field 'img5'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectStoreFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means a repeated call fails the check above.
    this.target = null;

    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.img5 = null;
  }
}
