/*
 * Connects the table, search button, phone input and table section of an Inquiries screen to their
 * layout views, and releases them on unbind. Both steps chain to MainActivity_ViewBinding.
 */
package com.sytalor.app.servicecenter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import butterknife.internal.Utils;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity_ViewBinding;

public class Inquiries_ViewBinding extends MainActivity_ViewBinding {
  private Inquiries target;

  public Inquiries_ViewBinding(Inquiries target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from source or the view
    // has another type. These fields must be set before Inquiries.onCreate attaches its listeners.
    target.tl = Utils.findRequiredViewAsType(source, R.id.maintable, "field 'tl'", TableLayout.class);
    target.searchphone = Utils.findRequiredViewAsType(source, R.id.searchphone, "field 'searchphone'", Button.class);
    target.phonenumber = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phonenumber'", EditText.class);
    target.tablesection = Utils.findRequiredViewAsType(source, R.id.tablesection, "field 'tablesection'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Inquiries target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.searchphone = null;
    target.phonenumber = null;
    target.tablesection = null;

    super.unbind();
  }
}
