/*
 * Connects AdminLogin's three views to its fields after MainActivity_ViewBinding has done its
 * part, and nulls them again on unbind.
 */
package com.sytalor.app.adminsection;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.internal.Utils;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity_ViewBinding;

/**
 * Binds AdminLogin's id and password fields and its sign-in button.
 */
public class AdminLogin_ViewBinding extends MainActivity_ViewBinding {
  private AdminLogin target;

  /**
   * The base constructor runs first. Each lookup throws if its id is missing from the inflated
   * layout or has a different view type.
   */
  public AdminLogin_ViewBinding(AdminLogin target, View source) {
    super(target, source);
    this.target = target;

    target.userid = Utils.findRequiredViewAsType(source, R.id.admin_userid, "field 'userid'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.admin_password, "field 'password'", EditText.class);
    target.signin = Utils.findRequiredViewAsType(source, R.id.admin_signin, "field 'signin'", Button.class);
  }

  /**
   * Unbind works once. The target is cleared first, so a second call throws "Bindings already
   * cleared." before anything else is touched.
   */
  @Override
  public void unbind() {
    AdminLogin target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userid = null;
    target.password = null;
    target.signin = null;

    // The base binding is cleared last, after this class's own fields.
    super.unbind();
  }
}
