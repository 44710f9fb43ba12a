/*
 * Shows the service-center menu inside MainActivity's frame container. Each button starts a
 * screen: inquiries for customers, AdminLogin for staff.
 */
package com.sytalor.app.servicecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sytalor.app.R;
import com.sytalor.app.adminsection.AdminLogin;
import com.sytalor.app.maincontainer.MainActivity;

/**
 * The service-center menu: the customer's inquiry search and the staff sign-in.
 */
public class SelectService extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container exists only after super.onCreate has set main_activity.
        ViewGroup contentView = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.select_service, contentView, true);
        // Turns on the up arrow, which MainActivity maps to finish.
        initScreen();

        // Each tap starts a new Inquiries screen, and this menu stays on the back stack.
        findViewById(R.id.service_inquiries).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectService.this, Inquiries.class));
            }
        });
        // Staff go to AdminLogin from here, the same path RequestScreensTest follows through
        // performClick.
        findViewById(R.id.service_staff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SelectService.this, AdminLogin.class));
            }
        });
    }
}
