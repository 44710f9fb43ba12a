/*
 * Binds each view field of Request_update to its view in the inflated layout by resource id and
 * checked type, and clears those fields again on unbind. The constructor first lets the parent
 * binding handle its own fields, then looks up each view in source; unbind reverses this, nulling
 * this class's fields before calling the parent's unbind.
 */
package com.sytalor.app.adminsection;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity_ViewBinding;

public class Request_update_ViewBinding extends MainActivity_ViewBinding {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private Request_update target;

  public Request_update_ViewBinding(Request_update target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field text names the
    // field in the error raised when it does not.
    target.brand = Utils.findRequiredViewAsType(source, R.id.inquiry_brand, "field 'brand'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.inquiry_date, "field 'date'", TextView.class);
    target.problem_des = Utils.findRequiredViewAsType(source, R.id.inquiry_problem_des, "field 'problem_des'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.inquiry_product_type, "field 'type'", TextView.class);
    target.ref_no = Utils.findRequiredViewAsType(source, R.id.inquiry_reference_no, "field 'ref_no'", TextView.class);
    target.req_no = Utils.findRequiredViewAsType(source, R.id.inquiry_request_number, "field 'req_no'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.inquiry_status, "field 'status'", TextView.class);
    target.warranty = Utils.findRequiredViewAsType(source, R.id.inquiry_warranty, "field 'warranty'", TextView.class);
    target.action_sec = Utils.findRequiredViewAsType(source, R.id.inquiry_action_sec, "field 'action_sec'", LinearLayout.class);
    target.remarks_sec = Utils.findRequiredViewAsType(source, R.id.inquiry_remarks_sec, "field 'remarks_sec'", LinearLayout.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.inquiry_action, "field 'action'", EditText.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.inquiry_remarks, "field 'remarks'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.inquiry_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.inquiry_phone, "field 'phone'", TextView.class);
    target.alt_phone = Utils.findRequiredViewAsType(source, R.id.inquiry_alternate_num, "field 'alt_phone'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.inquiry_email, "field 'email'", TextView.class);
    target.building = Utils.findRequiredViewAsType(source, R.id.inquiry_building, "field 'building'", TextView.class);
    target.street = Utils.findRequiredViewAsType(source, R.id.inquiry_street, "field 'street'", TextView.class);
    target.zone = Utils.findRequiredViewAsType(source, R.id.inquiry_zone, "field 'zone'", TextView.class);
    target.status_spinner = Utils.findRequiredViewAsType(source, R.id.inquiry_status_final, "field 'status_spinner'", Spinner.class);
    target.status_heading = Utils.findRequiredViewAsType(source, R.id.final_status_heading, "field 'status_heading'", TextView.class);
    target.tablesection = Utils.findRequiredViewAsType(source, R.id.reqtablesection, "field 'tablesection'", LinearLayout.class);
    target.tl = Utils.findRequiredViewAsType(source, R.id.reqtable, "field 'tl'", TableLayout.class);
    target.admin_username = Utils.findRequiredViewAsType(source, R.id.admin_username, "field 'admin_username'", TextView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.admin_savedata, "field 'submit'", Button.class);
  }

  @Override
  public void unbind() {
    Request_update target = this.target;
    // A second unbind fails at once instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any code still reading these fields sees null, so nothing in the activity may
    // touch its views once unbind has run.
    target.brand = null;
    target.date = null;
    target.problem_des = null;
    target.type = null;
    target.ref_no = null;
    target.req_no = null;
    target.status = null;
    target.warranty = null;
    target.action_sec = null;
    target.remarks_sec = null;
    target.action = null;
    target.remarks = null;
    target.name = null;
    target.phone = null;
    target.alt_phone = null;
    target.email = null;
    target.building = null;
    target.street = null;
    target.zone = null;
    target.status_spinner = null;
    target.status_heading = null;
    target.tablesection = null;
    target.tl = null;
    target.admin_username = null;
    target.submit = null;

    // The parent's fields are cleared last, the reverse of the constructor, which bound them
    // first.
    super.unbind();
  }
}
