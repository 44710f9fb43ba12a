/*
 * Connects the eight text fields of a Detail to the views with the matching inquiry ids, and later
 * releases them. Both steps chain to MainActivity_ViewBinding for the inherited views.
 */
package com.sytalor.app.servicecenter;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity_ViewBinding;

public class Detail_ViewBinding extends MainActivity_ViewBinding {
  private Detail target;

  public Detail_ViewBinding(Detail target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent from source or
    // the view found is not a TextView.
    target.brand = Utils.findRequiredViewAsType(source, R.id.inquiry_brand, "field 'brand'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.inquiry_date, "field 'date'", TextView.class);
    target.problem_des = Utils.findRequiredViewAsType(source, R.id.inquiry_problem_des, "field 'problem_des'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.inquiry_product_type, "field 'type'", TextView.class);
    target.ref_no = Utils.findRequiredViewAsType(source, R.id.inquiry_reference_no, "field 'ref_no'", TextView.class);
    target.req_no = Utils.findRequiredViewAsType(source, R.id.inquiry_request_number, "field 'req_no'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.inquiry_status, "field 'status'", TextView.class);
    target.warranty = Utils.findRequiredViewAsType(source, R.id.inquiry_warranty, "field 'warranty'", TextView.class);
  }

  @Override
  public void unbind() {
    Detail target = this.target;
    // Clearing target first makes a second unbind throw instead of running again. The super call
    // comes last, after this class's fields are dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.brand = null;
    target.date = null;
    target.problem_des = null;
    target.type = null;
    target.ref_no = null;
    target.req_no = null;
    target.status = null;
    target.warranty = null;

    super.unbind();
  }
}
