/*
 * Handles staff sign-in. A tap on sign-in posts the typed id and password to the login call, and
 * CallHelper hands back the reply's text on the main thread. On success the JSON reply's USERID
 * and NAME are saved with SessionManager, and Request_table starts with the reply's TYPE. On
 * failure the reply's text is shown in a toast and nothing is saved.
 */
package com.sytalor.app.adminsection;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;

import core.app.base.api.ApiService;
import core.app.base.api.ServiceProvider;
import core.app.base.network.CallHelper;
import core.app.base.network.ResponseCallback;
import core.app.base.session.SessionManager;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Staff sign-in: a right id and password keep the user in the session and open the request list
 * for the user's type.
 */
public class AdminLogin extends MainActivity {

    /**
     * AdminLogin_ViewBinding fills these three fields when ButterKnife.bind runs. They are
     * package-private, so tests in this package set them directly.
     */
    EditText userid;
    EditText password;
    Button signin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first, because it sets main_activity, which holds the frame
        // container this layout is inflated into.
        ViewGroup contentView = (ViewGroup) findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.admin_login, contentView, true);
        // Binding runs after inflation, since the binding looks up admin_userid, admin_password
        // and admin_signin as required views.
        ButterKnife.bind(this);
        initScreen();

        // ServiceProvider reuses one Retrofit client, so its callbacks always arrive through its
        // main-thread executor.
        final ApiService api = ServiceProvider.getInstance(this).create(ApiService.class);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The field texts are read at tap time, not at creation, so each tap sends what is
                // typed then.
                CallHelper.enqueue(api.login(userid.getText().toString(), password.getText().toString()), new ResponseCallback() {
                    @Override
                    public void onResult(Object response, boolean isSuccessful) {
                        // A non-2xx reply, such as 401 with body "Wrong user id or password",
                        // arrives here as that body text and only shows a toast.
                        if (!isSuccessful) {
                            Toast.makeText(AdminLogin.this, response.toString(), Toast.LENGTH_LONG).show();
                            return;
                        }
                        try {
                            JSONObject user = new JSONObject(response.toString());
                            // The user is saved before the next screen opens, so Request_table can
                            // read the name from the session.
                            new SessionManager(AdminLogin.this).setUser(user.getString("USERID"), user.getString("NAME"));
                            Intent intent = new Intent(AdminLogin.this, Request_table.class);
                            // TYPE travels as the "type" extra, which Request_table uses as the
                            // user's role, for example "technician" or "manager".
                            intent.putExtra("type", user.getString("TYPE"));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, AdminLogin.this);
            }
        });
    }
}
