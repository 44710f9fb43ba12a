/*
 * Shows one service inquiry. It inflates its layout into the container that MainActivity provides,
 * binds eight text views, and fills each one from a string extra of the launching intent. The
 * extra keys are the ones Inquiries puts in when its check cell is tapped. The options menu hides
 * the cart and search items.
 */
package com.sytalor.app.servicecenter;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity;

public class Detail extends MainActivity {

    /**
     * These fields are set by Detail_ViewBinding from the inquiry_* ids and stay null until
     * ButterKnife.bind runs in onCreate.
     */
    TextView brand;
    TextView date;
    TextView problem_des;
    TextView type;
    TextView ref_no;
    TextView req_no;
    TextView status;
    TextView warranty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentView = findViewById(
                R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.activity_detail,
                contentView, true);

        // Binding must come after the inflate, because the views are looked up in the activity's
        // hierarchy. It must also come before the setText calls below, which need the fields to be
        // set.
        ButterKnife.bind(this);
        initScreen();

        brand.setText(getIntent().getStringExtra("brand"));
        date.setText(getIntent().getStringExtra("date"));
        problem_des.setText(getIntent().getStringExtra("des"));
        type.setText(getIntent().getStringExtra("type"));
        // A missing reference number arrives as the text "null"
        if(getIntent().getStringExtra("ref").equalsIgnoreCase("null"))
            ref_no.setText("");
        else
            ref_no.setText(getIntent().getStringExtra("ref"));
        req_no.setText(getIntent().getStringExtra("req"));
        status.setText(getIntent().getStringExtra("status"));
        warranty.setText(getIntent().getStringExtra("warranty"));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product, menu);
        MenuItem cartItem = menu.findItem(R.id.MageNative_action_cart);
        MenuItem searchitem = menu.findItem(R.id.MageNative_action_search);
        cartItem.setVisible(false);
        searchitem.setVisible(false);
        return true;
    }
}
