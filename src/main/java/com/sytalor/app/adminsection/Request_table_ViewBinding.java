/*
 * Assigns Request_table's view fields from the bound layout by id, after MainActivity's own
 * bindings, and sets them back to null on unbind.
 */
package com.sytalor.app.adminsection;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity_ViewBinding;

public class Request_table_ViewBinding extends MainActivity_ViewBinding {
    private Request_table target;

    /**
     * findRequiredViewAsType throws, naming the field, if an id is absent or the view has another
     * type, so every id listed here must exist in the bound layout.
     */
    public Request_table_ViewBinding(Request_table target, View source) {
        super(target, source);
        this.target = target;

        // Some ids differ from their field names: tablesection is requesttablesection, status is
        // reqstatus and tl is reqmaintable.
        target.tablesection = Utils.findRequiredViewAsType(source, R.id.requesttablesection, "field 'tablesection'", LinearLayout.class);
        target.datesection = Utils.findRequiredViewAsType(source, R.id.datesection, "field 'datesection'", LinearLayout.class);

        target.fromdate = Utils.findRequiredViewAsType(source, R.id.fromdate, "field 'fromdate'", TextView.class);
        target.todate = Utils.findRequiredViewAsType(source, R.id.todate, "field 'todate'", TextView.class);

        target.allcalls = Utils.findRequiredViewAsType(source, R.id.allcalls, "field 'allcalls'", CheckBox.class);
        target.assigntome = Utils.findRequiredViewAsType(source, R.id.assigntome, "field 'assigntome'", CheckBox.class);

        target.status = Utils.findRequiredViewAsType(source, R.id.reqstatus, "field 'status'", Spinner.class);

        target.tl = Utils.findRequiredViewAsType(source, R.id.reqmaintable, "field 'tl'", TableLayout.class);
        target.admin_username = Utils.findRequiredViewAsType(source, R.id.admin_username, "field 'admin_username'", TextView.class);
        target.admin_logout = Utils.findRequiredViewAsType(source, R.id.admin_logout, "field 'admin_logout'", TextView.class);
    }

    @Override
    public void unbind() {
        Request_table target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tablesection = null;
        target.datesection = null;

        target.fromdate = null;
        target.todate = null;

        target.allcalls = null;
        target.assigntome = null;

        target.status = null;

        target.tl = null;
        target.admin_username = null;
        target.admin_logout = null;

        // The parent's bindings are cleared last, after this class's fields.
        super.unbind();
    }
}
