/*
 * Shows one service request taken from the launching Intent's extras and, depending on its status
 * and the user type, lets the user change its status, assign it to a technician, or only view it
 * along with its update history. onCreate fills the views, picks the mode and starts requests
 * through handleResponse, which routes each response by its tag: the table tag builds rows with
 * addHeaderRow then addDataRows, the technician tag fills the spinner, and the submit tag shows
 * the server's reply. The submit button posts postParams built from the form fields,
 * selectedStatus and assignee, which the spinner listeners keep current.
 */
package com.sytalor.app.adminsection;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import core.app.base.api.ApiService;
import core.app.base.api.ServiceProvider;
import core.app.base.session.SessionManager;
import core.app.base.network.CallHelper;
import core.app.base.network.ResponseCallback;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request_update extends MainActivity {


    /**
     * Hidden when the request is closed or shown read-only; otherwise a click sends the update.
     */
    Button submit;
    TextView brand, date, problem_des, type, ref_no, req_no, status, warranty, name, phone, alt_phone, email, building, street, zone, status_heading;
    EditText action, remarks;
    Spinner status_spinner;
    /**
     * Sent as P_STATUS; set by the status spinner's listener, or fixed to PENDING when an open
     * request is being assigned.
     */
    String selectedStatus;
    LinearLayout tablesection, action_sec, remarks_sec;
    SessionManager session;
    /**
     * The LinkedHashMap keeps keys in insertion order, and each click overwrites the same six keys
     * rather than adding new ones.
     */
    LinkedHashMap postParams;
    /**
     * Shared by addHeaderRow and addDataRows; each reassigns it to the row it is building before
     * adding that row to tl.
     */
    TableRow row;
    TableLayout tl;
    /**
     * The history array from the last table response, read row by row in addDataRows.
     */
    JSONArray tableData;
    /**
     * The tags are matched case-insensitively in handleResponse; assignee is sent as P_ASSIGNTO,
     * and userType holds the "utype" extra once it is read.
     */
    String assignee, tableTag = "TABLE", techTag = "TECHDTL", submitTag = "SUBMIT", userType;

    ApiService api;


    TextView admin_username;


    // Runs the call and handles the response according to the request tag
    private void handleResponse(Call<ResponseBody> aCall, final String tag) {
        try {
            // The callback receives aData and a success flag; on success each branch parses
            // aData's text as a JSON object, and on failure the text is shown as is.
            CallHelper.enqueue(aCall, new ResponseCallback() {
                @Override
                public void onResult(Object aData, boolean aIsSuccess) {
                    if (aIsSuccess) {
                        if (tag.equalsIgnoreCase(tableTag)) {
                            try {
                                JSONObject jsonObject = new JSONObject(aData.toString());
                                tableData = jsonObject.getJSONArray("data");
                                // An empty data array adds nothing, not even the header, and
                                // leaves the table section as it was.
                                if (tableData.length() > 0) {
                                    addHeaderRow();
                                    addDataRows();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (tag.equalsIgnoreCase(techTag)) {
                            try {
                                JSONObject jsonObject = new JSONObject(aData.toString());
                                JSONArray techArray = jsonObject.getJSONArray("data");
                                List<String> technicians = new ArrayList<String>();
                                JSONObject techjson;
                                // Each entry becomes "USERID - TECHNAME"; for example USERID T7
                                // and TECHNAME X give "T7 - X", and the listener below recovers
                                // the id from that text.
                                for (int i = 0; i < techArray.length(); i++) {
                                    techjson = techArray.getJSONObject(i);
                                    technicians.add(techjson.getString("USERID") + " - " + techjson.getString("TECHNAME"));
                                }
                                // Creating adapter for spinner
                                ArrayAdapter dataAdapter = new ArrayAdapter(Request_update.this, R.layout.text, technicians);

                                // Drop down layout style
                                dataAdapter.setDropDownViewResource(R.layout.text);

                                // attaching data adapter to spinner
                                status_spinner.setAdapter(dataAdapter);
                                // This listener takes the place of any earlier one, so in
                                // assignment mode a selection sets assignee and never
                                // selectedStatus, which stays PENDING.
                                status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        String item = parent.getSelectedItem().toString();
                                        // Splitting on " - " and keeping the first part turns "T7
                                        // - X" into "T7", the id sent as P_ASSIGNTO.
                                        assignee = item.split(" - ")[0];
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (tag.equalsIgnoreCase(submitTag)) {
                            try {
                                JSONObject jsonObject = new JSONObject(aData.toString());
                                // The message comes from the server's "message" field.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Request_update.this);

                                builder.setTitle(getResources().getString(R.string.request_submit));

                                builder.setMessage(jsonObject.getString("message"));
                                // The dialog cannot be cancelled, so its OK button is the only
                                // path that clears the form and opens the history list, closing
                                // this screen.
                                builder.setCancelable(false);

                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {

                                            brand.setText("");
                                            date.setText("");
                                            problem_des.setText("");
                                            type.setText("");
                                            ref_no.setText("");
                                            req_no.setText("");
                                            status.setText("");
                                            remarks.setText("");
                                            action.setText("");
                                            name.setText("");
                                            phone.setText("");
                                            alt_phone.setText("");
                                            email.setText("");
                                            building.setText("");
                                            street.setText("");
                                            zone.setText("");
                                            status_spinner.setEnabled(false);

                                            dialog.dismiss();
                                            // Submit is released here as well, so the button is
                                            // usable again before the list screen takes over.
                                            submit.setClickable(true);

                                            Intent history = new Intent(Request_update.this, Request_table.class);
                                            // userType, the "utype" extra, is passed on to the
                                            // list screen.
                                            history.putExtra("type", userType);
                                            startActivity(history);
                                            // Calling finish removes this screen from the back
                                            // stack, so going back does not return to the cleared
                                            // form.
                                            finish();


                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }


                                    }
                                });


                                builder.show();


                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A success body that is not JSON, or that lacks "message", is
                                // shown raw and the button is released so the update can be sent
                                // again.
                                Toast.makeText(Request_update.this, aData.toString(), Toast.LENGTH_LONG).show();
                                submit.setClickable(true);
                            }


                        }
                    } else {
                        // Any failed call, whatever its tag, also releases the submit button.
                        Toast.makeText(Request_update.this, aData.toString(), Toast.LENGTH_LONG).show();
                        submit.setClickable(true);

                    }
                }
            }, Request_update.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one row per history entry to tl with four columns: UPDATED_ON, UPDATED_BY, STATUS
     * and REMARKS. getString throws when a key is missing; handleResponse catches that, so rows
     * already added stay in the table while the section below is not made visible.
     */
    private void addDataRows() throws JSONException {


        for (int i = 0; i < tableData.length(); i++) {
            JSONObject tabledetails;


            tabledetails = tableData.getJSONObject(i);
            row = new TableRow(this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.MATCH_PARENT);
            row.setLayoutParams(lp);

            // These locals shadow the activity fields date, status and remarks, so the form's own
            // views are untouched here.
            TextView date = new TextView(this);
            // The server may send the text "null"; it is shown blank here and for UPDATED_BY,
            // while STATUS and REMARKS are shown as received.
            if ((tabledetails.getString("UPDATED_ON").equalsIgnoreCase("null"))) {
                date.setText("");
            } else {
                date.setText(tabledetails.getString("UPDATED_ON"));
            }
            date.setTextSize(12);
            date.setTextColor(Color.BLACK);
            // Heights are 90 pixels, since LayoutParams sizes are in pixels, while width fills the
            // row.
            TableRow.LayoutParams dateparams = new
                    TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    90);
            date.setLayoutParams(dateparams);
            date.setPadding(10, 10, 10, 10);
            //Border to table text view
            date.setBackgroundResource(R.drawable.textview_border);
            date.setGravity(Gravity.CENTER);
            row.addView(date);

            TextView updatedby = new TextView(this);
            if ((tabledetails.getString("UPDATED_BY").equalsIgnoreCase("null"))) {
                updatedby.setText("");
            } else {
                updatedby.setText(tabledetails.getString("UPDATED_BY"));
            }
            updatedby.setTextSize(12);
            updatedby.setTextColor(Color.BLACK);
            TableRow.LayoutParams updatedbyparams = new
                    TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    90);
            updatedby.setLayoutParams(updatedbyparams);
            updatedby.setPadding(10, 10, 10, 10);
            //Border to table text view
            updatedby.setBackgroundResource(R.drawable.textview_border);
            updatedby.setGravity(Gravity.CENTER);
            row.addView(updatedby);

            TextView status = new TextView(this);
            status.setText(tabledetails.getString("STATUS"));
            status.setTextSize(12);
            status.setTextColor(Color.BLACK);
            TableRow.LayoutParams statusparams = new
                    TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    90);
            status.setLayoutParams(statusparams);
            status.setPadding(10, 10, 10, 10);
            //Border to table text view
            status.setBackgroundResource(R.drawable.textview_border);
            status.setGravity(Gravity.CENTER);
            row.addView(status);

            TextView remarks = new TextView(this);
            remarks.setText(tabledetails.getString("REMARKS"));
            remarks.setTextSize(12);
            // Remarks cells are shown upper-case; the header and other columns are not.
            remarks.setAllCaps(true);
            remarks.setTextColor(Color.BLACK);
            TableRow.LayoutParams remarksparams = new
                    TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    90);
            remarks.setLayoutParams(remarksparams);
            remarks.setPadding(10, 10, 10, 10);
            //Border to table text view
            remarks.setBackgroundResource(R.drawable.textview_border);
            remarks.setGravity(Gravity.CENTER);
            row.addView(remarks);



            tl.addView(row, new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
        }

        tablesection.setVisibility(View.VISIBLE);


    }

    /**
     * Builds the bold title row from string resources in the same column order and 90-pixel height
     * as addDataRows, and is called first so it sits above the data rows. Its bottom padding is 0
     * where data cells use 10.
     */
    private void addHeaderRow() {


        row = new TableRow(this);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(lp);


        TextView date = new TextView(this);
        date.setText(getResources().getString(R.string.date));
        date.setTextColor(Color.BLACK);
        date.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        TableRow.LayoutParams dateparams = new
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                90);
        date.setLayoutParams(dateparams);
        date.setPadding(10, 10, 10, 0);
        //Border to table text view
        date.setBackgroundResource(R.drawable.textview_border);
        date.setGravity(Gravity.CENTER);
        row.addView(date);

        TextView updatedby = new TextView(this);
        updatedby.setText(getResources().getString(R.string.updatedby));
        updatedby.setTextColor(Color.BLACK);
        TableRow.LayoutParams updatedbyparams = new
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                90);
        updatedby.setLayoutParams(updatedbyparams);
        updatedby.setPadding(10, 10, 10, 0);
        updatedby.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        //Border to table text view
        updatedby.setBackgroundResource(R.drawable.textview_border);
        updatedby.setGravity(Gravity.CENTER);
        row.addView(updatedby);

        TextView status = new TextView(this);
        status.setText(getResources().getString(R.string.status));
        status.setTextColor(Color.BLACK);
        TableRow.LayoutParams statusparams = new
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                90);
        status.setLayoutParams(statusparams);
        status.setPadding(10, 10, 10, 0);
        //Border to table text view
        status.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        status.setBackgroundResource(R.drawable.textview_border);
        status.setGravity(Gravity.CENTER);
        row.addView(status);

        TextView remaks = new TextView(this);
        remaks.setText(getResources().getString(R.string.remarks));
        remaks.setTextColor(Color.BLACK);
        TableRow.LayoutParams remarksparams = new
                TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                90);
        remaks.setLayoutParams(remarksparams);
        remaks.setPadding(10, 10, 10, 0);
        //Border to table text view
        remaks.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        remaks.setBackgroundResource(R.drawable.textview_border);
        remaks.setGravity(Gravity.CENTER);
        row.addView(remaks);



        tl.addView(row, new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is looked up after super.onCreate has set the base content view; the
        // detail layout is inflated into it before ButterKnife.bind, so the inflated views exist
        // when the fields are bound.
        ViewGroup contentFrameLayout = findViewById(R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.request_status_detail, contentFrameLayout, true);
        ButterKnife.bind(this);
        initScreen();
        // The session supplies the name shown in the header and the P_USERID sent on submit.
        session = new SessionManager(Request_update.this);

        postParams = new LinkedHashMap();

        // The header name is set only when the session holds one.
        if (session.getUserName() != null) {
            admin_username.setText(session.getUserName());
        }


        // api must exist before any handleResponse call below.
        api = ServiceProvider.getInstance(this).create(ApiService.class);

        brand.setText(getIntent().getStringExtra("brand"));
        date.setText(getIntent().getStringExtra("date"));
        problem_des.setText(getIntent().getStringExtra("des"));
        type.setText(getIntent().getStringExtra("type"));
        // The extras ref, remarks, action, alt and assign must be present, since equals is called
        // on them; the literal text "null" stands for no value and is shown blank.
        if(getIntent().getStringExtra("ref").equals("null"))
        {
            ref_no.setText("");
        }
        else
        {
            ref_no.setText(getIntent().getStringExtra("ref"));
        }
        req_no.setText(getIntent().getStringExtra("req"));
        status.setText(getIntent().getStringExtra("status"));
        warranty.setText(getIntent().getStringExtra("warranty"));
        if(getIntent().getStringExtra("remarks").equals("null"))
        {
            remarks.setText("");
        }
        else
        {
            remarks.setText(getIntent().getStringExtra("remarks"));
        }
        if(getIntent().getStringExtra("action").equals("null"))
        {
            action.setText("");
        }
        else
        {
            action.setText(getIntent().getStringExtra("action"));
        }

        name.setText(getIntent().getStringExtra("name"));
        phone.setText(getIntent().getStringExtra("mob"));
        if(getIntent().getStringExtra("alt").equals("null"))
        {
            alt_phone.setText("");
        }
        else
        {
            alt_phone.setText(getIntent().getStringExtra("alt"));
        }
        Log.i("obj_res", " - " + getIntent().getStringExtra("assign"));
        // A missing assignee becomes an empty string, which is what P_ASSIGNTO sends unless a
        // technician is picked.
        if(getIntent().getStringExtra("assign").equals("null"))
        {
            assignee = "";
        }
        else
        {
            assignee = getIntent().getStringExtra("assign");
        }
        email.setText(getIntent().getStringExtra("email"));
        building.setText(getIntent().getStringExtra("build"));
        street.setText(getIntent().getStringExtra("street"));
        zone.setText(getIntent().getStringExtra("zone"));

        // status_array feeds only the read-only view; the two lists are the choices offered to
        // technicians and to supervisors.
        String[] status_array = getResources().getStringArray(R.array.status);
        List<String> tech_status = new ArrayList<String>();
        tech_status.add("PENDING");
        tech_status.add("COMPLETED");

        List<String> sup_status = new ArrayList<String>();
        sup_status.add("PENDING");
        sup_status.add("CLOSED");
        sup_status.add("COMPLETED");

        // With "update", closed requests are locked, open ones go to assignment, and any other
        // status allows a status change.
        if (getIntent().hasExtra("update")) {
            if (status.getText().toString().equalsIgnoreCase("closed")) {
                submit.setVisibility(View.GONE);
                action.setEnabled(false);
                remarks.setEnabled(false);
                status_spinner.setSelection(2);
                status_spinner.setEnabled(false);
            } else if (status.getText().toString().equalsIgnoreCase("open")) {
                // Open requests get assigned to a technician instead of a status change
                handleResponse(api.getTechnicians(), techTag);
                userType = getIntent().getStringExtra("utype");
                action_sec.setVisibility(View.GONE);
                remarks_sec.setVisibility(View.GONE);
                status_heading.setText(getResources().getString(R.string.assignto));
                // Assigning a request always sends PENDING as its status.
                selectedStatus = "PENDING";
            } else {
                submit.setVisibility(View.VISIBLE);
                action.setEnabled(true);
                remarks.setEnabled(true);
                status_spinner.setEnabled(true);


                // If utype is missing or is neither technician nor supervisor, no adapter is set
                // here and the spinner keeps whatever it already held.
                if (getIntent().hasExtra("utype")) {
                    userType = getIntent().getStringExtra("utype");
                    Log.i("obj_res_map", "type " + userType);
                    if (userType.equalsIgnoreCase("technician")) {
                        Log.i("obj_res_map", "in tech");
                        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.text, tech_status);

                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.text);
                        status_spinner.setAdapter(dataAdapter);
                    }
                    if (userType.equalsIgnoreCase("supervisor")) {
                        Log.i("obj_res_map", "in sup");
                        ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.text, sup_status);

                        // Drop down layout style
                        dataAdapter.setDropDownViewResource(R.layout.text);
                        status_spinner.setAdapter(dataAdapter);
                    }
                }
                // Every choice updates selectedStatus, which the submit click sends as P_STATUS.
                status_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedStatus = parent.getSelectedItem().toString();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }


        } else {
            // Read-only view: show the request history table
            submit.setVisibility(View.GONE);
            action.setEnabled(false);
            remarks.setEnabled(false);
            ArrayAdapter dataAdapter = new ArrayAdapter(this, R.layout.text, status_array);
            dataAdapter.setDropDownViewResource(R.layout.text);
            status_spinner.setSelection(Arrays.asList(status_array).indexOf(status.getText().toString()));
            status_spinner.setEnabled(false);
            // The history is looked up by the request number shown on screen; its rows arrive
            // later under tableTag.
            handleResponse(api.getRequestHistory(req_no.getText().toString()), tableTag);
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each value is read at click time, so edits made after the screen opened are the
                // ones sent.
                postParams.put("P_REQNO", req_no.getText());
                postParams.put("P_USERID", session.getUserId());
                postParams.put("P_ACTIONTAKEN", action.getText());
                postParams.put("P_REMARKS", remarks.getText());
                postParams.put("P_STATUS", selectedStatus);
                postParams.put("P_ASSIGNTO", assignee);
                Log.i("paratopost", "" + postParams);

                handleResponse(api.updateRequest(postParams), submitTag);
                // Submit is turned off until the answer comes; a failed call turns it back on so
                // the update can be sent again.
                submit.setClickable(false);
            }
        });
    }

    /**
     * Reuses the product menu but hides its cart and search items; returning true lets the menu
     * show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_product, menu);

        MenuItem item = menu.findItem(R.id.MageNative_action_cart);
        MenuItem itemsearch = menu.findItem(R.id.MageNative_action_search);

        item.setVisible(false);
        itemsearch.setVisible(false);

        return true;
    }


}
