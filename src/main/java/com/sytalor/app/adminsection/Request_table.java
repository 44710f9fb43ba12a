/*
 * Shows service requests from the server in a table that the user narrows by owner, status and
 * date range, and from which one request's details or update screen is opened. onCreate binds the
 * views, shows the loading dialog and wires up the two checkboxes, the status spinner and the two
 * date pickers. Each of these clears the table and calls fetchRequests, which downloads the full
 * list, filters it on the device and hands the rows it keeps to populateTable. The chosen status
 * lives in the statusMode field and the chosen dates only in the text of the two date views, so
 * every fetch reads them back from there.
 */
package com.sytalor.app.adminsection;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import core.app.base.api.ApiService;
import core.app.base.api.ServiceProvider;
import core.app.base.dialog.LoadingDialog;
import core.app.base.network.CallHelper;
import core.app.base.network.ResponseCallback;
import core.app.base.session.SessionManager;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity;

import okhttp3.ResponseBody;
import retrofit2.Call;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws its own layout inside MainActivity's frame container, and the bound view fields below are
 * assigned by Request_table_ViewBinding when onCreate calls ButterKnife.bind.
 */
public class Request_table extends MainActivity {
    /**
     * Container of the table, made visible once populateTable has drawn rows.
     */
    LinearLayout tablesection;

    /**
     * Row holding the two date views, shown only while the selected status is closed or completed.
     */
    LinearLayout datesection;

    /**
     * Shows the placeholder R.string.fromdate until a date is picked; fetchRequests compares the
     * text with that placeholder to tell whether a start date is set, and otherwise parses it as
     * the start date.
     */
    TextView fromdate;

    /**
     * Same rule as fromdate, with the placeholder R.string.todate, for the end of the range.
     */
    TextView todate;

    /**
     * With assigntome, one of two checkboxes whose listeners keep them in opposite states.
     */
    CheckBox allcalls;

    CheckBox assigntome;

    /**
     * Its selected text is copied into statusMode on every selection.
     */
    Spinner status;

    /**
     * Cleared before every fetch and refilled by populateTable.
     */
    TableLayout tl;

    TextView admin_username;

    TextView admin_logout;

    /**
     * Shown in onCreate and dismissed when a fetch answers.
     */
    LoadingDialog progressDialog;
    SessionManager session;
    ApiService apiService;
    /**
     * Row being built, shared by addHeaderRow and populateTable and replaced for each new row.
     */
    TableRow currentRow;
    /**
     * Raw data array from the last successful response, before any filtering.
     */
    JSONArray requests;
    /**
     * Taken from the type intent extra; manager, in any case, hides the update link, and the value
     * is forwarded to the update screen.
     */
    String userType;

    /**
     * Mode tags passed to fetchRequests and compared ignoring case to choose the filter branch.
     */
    String allCallsMode = "ALL_CALLS";
    String assignToMeMode = "ASSIGN_TO_ME";
    /**
     * Starts as STATUS and is replaced by the spinner's text; only the exact text ALL skips the
     * status check, and any other value must match a row's STATUS ignoring case.
     */
    String statusMode = "STATUS";

    /**
     * Appends a header row and then one row per object to tl without clearing it, so callers
     * remove old rows first; then shows the table section and dismisses the loading dialog. Each
     * row holds REQNO, REQDATE and PRODCATDESC cells followed by an action cell.
     */
    private void populateTable(JSONArray requests) throws JSONException {

        addHeaderRow();

        for (int i = 0; i < requests.length(); i++) {

            // Final so that this row's click listeners keep their own object instead of whichever
            // object the loop reaches last.
            final JSONObject requestObject = requests.getJSONObject(i);
            currentRow = new TableRow(this);
            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

            TextView name = new TextView(this);
            name.setText(requestObject.getString("REQNO"));
            name.setTextSize(12f);
            name.setTextColor(Color.BLACK);
            // The height of 90 is a raw pixel size, as TableRow.LayoutParams takes; every cell in
            // this row and in the header uses it.
            name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
            name.setPadding(10, 10, 10, 10);
            name.setBackgroundResource(R.drawable.textview_border);
            name.setGravity(Gravity.CENTER);
            currentRow.addView(name);

            TextView type = new TextView(this);
            type.setText(requestObject.getString("REQDATE"));
            type.setTextSize(12f);
            type.setTextColor(Color.BLACK);
            type.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
            type.setPadding(10, 10, 10, 10);
            type.setBackgroundResource(R.drawable.textview_border);
            type.setGravity(Gravity.CENTER);
            currentRow.addView(type);

            TextView brand = new TextView(this);
            brand.setText(requestObject.getString("PRODCATDESC"));
            brand.setTextSize(12f);
            brand.setTextColor(Color.BLACK);
            brand.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
            brand.setPadding(10, 10, 10, 10);
            brand.setBackgroundResource(R.drawable.textview_border);
            brand.setGravity(Gravity.CENTER);
            currentRow.addView(brand);

            // Action cell with a view link and, except for managers, an update link; both are
            // plain text views made clickable by their listeners.
            LinearLayout actionCell = new LinearLayout(this);
            actionCell.setOrientation(LinearLayout.HORIZONTAL);

            final TextView update = new TextView(this);
            update.setText(" " + getResources().getString(R.string.update) + " ");
            update.setTextSize(12f);

            final TextView view = new TextView(this);
            view.setText(" " + getResources().getString(R.string.view) + " ");
            view.setTextSize(12f);

            Log.i("usertypeis", "typ -- " + userType);

            // userType is dereferenced here, so the activity must be started with the type extra;
            // any casing of manager leaves out the update link.
            if (!userType.equalsIgnoreCase("manager")) {
                actionCell.addView(update);
            }

            actionCell.addView(view);

            actionCell.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
            actionCell.setPadding(10, 10, 10, 10);
            actionCell.setBackgroundResource(R.drawable.textview_border);
            actionCell.setGravity(Gravity.CENTER);

            // Opens Request_update with eighteen extras copied from this row's object, without the
            // update and utype extras that the update link adds.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    try {
                        intent = new Intent(Request_table.this, Request_update.class);
                        intent.putExtra("brand", requestObject.getString("PRODBRNDDESC"));
                        intent.putExtra("date", requestObject.getString("REQDATE"));
                        intent.putExtra("des", requestObject.getString("PROBLEDESC"));
                        intent.putExtra("type", requestObject.getString("PRODCATDESC"));
                        // REFNO is read with get and joined to an empty string, so whatever value
                        // is stored, such as a number, is passed as its text; ALTMOBILENO is
                        // handled the same way.
                        intent.putExtra("ref", requestObject.get("REFNO") + "");
                        intent.putExtra("req", requestObject.getString("REQNO"));
                        intent.putExtra("status", requestObject.getString("STATUS"));

                        intent.putExtra("warranty", requestObject.getString("ISWARRANTY"));
                        intent.putExtra("action", requestObject.getString("ACTIONTAKEN"));
                        intent.putExtra("remarks", requestObject.getString("REMARKS"));
                        intent.putExtra("assign", requestObject.getString("ASSIGNTO"));

                        intent.putExtra("name", requestObject.getString("CUSTNAME"));
                        intent.putExtra("mob", requestObject.getString("MOBILENO"));
                        intent.putExtra("alt", requestObject.get("ALTMOBILENO") + "");
                        intent.putExtra("email", requestObject.getString("EMAILID"));
                        intent.putExtra("build", requestObject.getString("BUILDINGNO"));
                        intent.putExtra("street", requestObject.getString("STREETNO"));
                        intent.putExtra("zone", requestObject.getString("ZONENO"));

                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Same extras as the view link plus update set to true and utype carrying userType,
            // which lets Request_update tell the two launches apart.
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    try {
                        intent = new Intent(Request_table.this, Request_update.class);
                        intent.putExtra("update", "true");
                        intent.putExtra("utype", userType);

                        intent.putExtra("brand", requestObject.getString("PRODBRNDDESC"));
                        intent.putExtra("date", requestObject.getString("REQDATE"));
                        intent.putExtra("des", requestObject.getString("PROBLEDESC"));
                        intent.putExtra("type", requestObject.getString("PRODCATDESC"));
                        intent.putExtra("ref", requestObject.get("REFNO") + "");
                        intent.putExtra("req", requestObject.getString("REQNO"));
                        intent.putExtra("status", requestObject.getString("STATUS"));

                        intent.putExtra("warranty", requestObject.getString("ISWARRANTY"));
                        intent.putExtra("action", requestObject.getString("ACTIONTAKEN"));
                        intent.putExtra("remarks", requestObject.getString("REMARKS"));
                        intent.putExtra("assign", requestObject.getString("ASSIGNTO"));

                        intent.putExtra("name", requestObject.getString("CUSTNAME"));
                        intent.putExtra("mob", requestObject.getString("MOBILENO"));
                        intent.putExtra("alt", requestObject.get("ALTMOBILENO") + "");
                        intent.putExtra("email", requestObject.getString("EMAILID"));
                        intent.putExtra("build", requestObject.getString("BUILDINGNO"));
                        intent.putExtra("street", requestObject.getString("STREETNO"));
                        intent.putExtra("zone", requestObject.getString("ZONENO"));

                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            currentRow.addView(actionCell);
            // Data rows follow the header in the order of the array.
            tl.addView(currentRow, new TableRow.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
        }

        tablesection.setVisibility(View.VISIBLE);
        progressDialog.dismiss();
    }

    /**
     * Adds a bold title row for request number, date and product type, plus a cell of spaces over
     * the action column so the header has four cells like each data row; unlike data rows it has
     * no bottom padding.
     */
    private void addHeaderRow() {

        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(this);
        name.setText(getResources().getString(R.string.requestnum));
        name.setTextColor(Color.BLACK);

        name.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        name.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
        name.setPadding(10, 10, 10, 0);
        name.setBackgroundResource(R.drawable.textview_border);
        name.setGravity(Gravity.CENTER);
        currentRow.addView(name);

        TextView type = new TextView(this);
        type.setText(getResources().getString(R.string.date));
        type.setTextColor(Color.BLACK);
        type.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
        type.setPadding(10, 10, 10, 0);
        type.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        type.setBackgroundResource(R.drawable.textview_border);
        type.setGravity(Gravity.CENTER);
        currentRow.addView(type);

        TextView brand = new TextView(this);
        brand.setText(getResources().getString(R.string.product_type));
        brand.setTextColor(Color.BLACK);
        brand.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
        brand.setPadding(10, 10, 10, 0);
        brand.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        brand.setBackgroundResource(R.drawable.textview_border);
        brand.setGravity(Gravity.CENTER);
        currentRow.addView(brand);

        TextView delete = new TextView(this);
        // The spaces give the empty fourth header cell some width.
        delete.setText("            ");
        delete.setTextColor(Color.GRAY);
        delete.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 90));
        delete.setPadding(10, 10, 10, 0);
        delete.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        delete.setBackgroundResource(R.drawable.textview_border);
        delete.setGravity(Gravity.CENTER);
        currentRow.addView(delete);

        tl.addView(currentRow, new TableRow.LayoutParams(
                TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

    }

    /**
     * The layout must be inflated and bound before any listener below touches the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the screen into MainActivity's frame container and attaches it at once, since
        // the third argument is true.
        ViewGroup viewGroup = findViewById(R.id.MageNative_frame_container);
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.activity_request_status, viewGroup, true);
        ButterKnife.bind(this);

        initScreen();

        // The dialog stays up until a fetch answers, and both fetchRequests and populateTable
        // dismiss it.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();

        session = new SessionManager(this);
        userType = getIntent().getStringExtra("type");

        // The user name is shown only when the session holds one.
        if (session.getUserName() != null) {
            admin_username.setText(session.getUserName());
        }

        // One Retrofit service is created here and reused for every fetch.
        apiService = ServiceProvider.getInstance(this).create(ApiService.class);

        // Logout clears the signed-in user and returns to the sign-in screen, closing the list.
        admin_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                session.setUser(null, null);
                startActivity(new Intent(Request_table.this, AdminLogin.class));
                finish();
            }
        });

        // Checking it unchecks assigntome and fetches all requests; unchecking it checks
        // assigntome instead. Example: unchecking allcalls checks assigntome, whose listener calls
        // allcalls.setChecked(false), a no-op that fires nothing, clears tl and starts the
        // assign-to-me fetch; back here tl is cleared again before that answer arrives, so after a
        // tap one box stays checked.
        allcalls.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    assigntome.setChecked(false);
                    tl.removeAllViews();
                    // Every fetch asks for the whole request list; the mode only decides how the
                    // answer is filtered on the device.
                    Call<ResponseBody> call = apiService.getRequests();
                    Log.i("datesec","call 1 ");
                    fetchRequests(call, allCallsMode,statusMode);
                }else{
                    assigntome.setChecked(true);
                    tl.removeAllViews();
                }
            }
        });

        // Mirror of the allcalls listener with the roles of the two boxes swapped.
        assigntome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allcalls.setChecked(false);
                    tl.removeAllViews();
                    Call<ResponseBody> call = apiService.getRequests();
                    Log.i("datesec","call 3 ");
                    fetchRequests(call, assignToMeMode,statusMode);
                }else{
                    allcalls.setChecked(true);
                    tl.removeAllViews();
                }
            }
        });

        // A new status shows or hides the date row, stores its text in statusMode and refetches
        // under the checked box; when assigntome is unchecked the all-calls mode is used.
        status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {

                if(adapterView.getSelectedItem().toString().equalsIgnoreCase("closed") || adapterView.getSelectedItem().toString().equalsIgnoreCase("completed") ){
                    datesection.setVisibility(View.VISIBLE);
                }else {
                    datesection.setVisibility(View.GONE);
                }

                statusMode = adapterView.getSelectedItem().toString();

                Call<ResponseBody> call;
                String mode;
                if (assigntome.isChecked()) {
                    tl.removeAllViews();
                    call = apiService.getRequests();
                    Log.i("datesec","call 5 ");
                    mode = assignToMeMode;
                }else {
                    tl.removeAllViews();
                    call = apiService.getRequests();
                    Log.i("datesec","call 6 ");
                    mode = allCallsMode;
                }

                fetchRequests(call,mode,statusMode);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Opens a picker set to today and limited to the last two months; a pick writes the date
        // as text and refetches with the current mode and statusMode.
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(Request_table.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, so it gets 1 added and a leading zero
                                // below 10, while the day is not padded: day 5 with monthOfYear 2
                                // is written as 5/03/ and the year, which the dd/M/yyyy parser in
                                // fetchRequests reads back.
                                String mth_fnl = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf((monthOfYear + 1));
                                fromdate.setText(dayOfMonth + "/" + (mth_fnl) + "/" + year);

                                Call<ResponseBody> call;
                                String mode;
                                if (assigntome.isChecked()) {
                                    tl.removeAllViews();
                                    call = apiService.getRequests();
                                    mode = assignToMeMode;
                                }else {
                                    tl.removeAllViews();
                                    call = apiService.getRequests();
                                    mode = allCallsMode;
                                }

                                fetchRequests(call,mode,statusMode);
                            }
                        }, mYear, mMonth, mDay);
                // The dialog already holds today's fields; c is moved back two months to set the
                // minimum, then forward two to restore today for the maximum.
                c.add(Calendar.MONTH, -2);
                datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                c.add(Calendar.MONTH, 2);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });

        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                Log.i("datesec-","from_datetext "+fromdate.getText());

                // The end date can be picked only once the start text differs from its
                // placeholder; otherwise a retry toast is shown.
                if(!fromdate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fromdate))) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(Request_table.this,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    String mth_fnl = (monthOfYear + 1) < 10 ? "0" + (monthOfYear + 1) : String.valueOf((monthOfYear + 1));
                                    todate.setText(dayOfMonth + "/" + (mth_fnl) + "/" + year);

                                    Call<ResponseBody> call;
                                    String mode;
                                    if (assigntome.isChecked()) {
                                        tl.removeAllViews();
                                        call = apiService.getRequests();
                                        mode = assignToMeMode;

                                    }else {
                                        tl.removeAllViews();
                                        call = apiService.getRequests();
                                        mode = allCallsMode;
                                    }

                                    fetchRequests(call,mode,statusMode);
                                }
                            }, mYear, mMonth, mDay);
                    // Same two-month window as the start picker, so the end is not limited by the
                    // chosen start; their order is checked only while filtering.
                    c.add(Calendar.MONTH, -2);
                    datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
                    c.add(Calendar.MONTH, 2);
                    datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                    datePickerDialog.show();
                }else{
                    Toast.makeText(Request_table.this,getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    // Filters the fetched requests by mode, the current status selection and the date range, then fills the table
    protected void fetchRequests(Call<ResponseBody> call,String mode,String status) {
        // The outer catch covers only exceptions raised while enqueuing; the answer is handled
        // later in onResult.
        try {
            CallHelper.enqueue(call, new ResponseCallback() {
                @Override
                public void onResult(Object response, boolean status) {
                    // Every answer, even an empty list or a failure, ends the loading opened in onCreate.
                    progressDialog.dismiss();
                    // True means the call succeeded and response holds the body text.
                    if (status) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());

                            // The body must be a JSON object with a data array; a missing key
                            // lands in the JSONException catch, which only logs.
                            requests = jsonObject.getJSONArray("data");
                            JSONArray arr = new JSONArray();

                           // An empty data array draws nothing, not even the header, so the table
                           // stays as it was cleared.
                           if(requests.length() > 0) {
                               // sdf reads the picker text, for example 5/03/ plus the year; sdf_
                               // reads server dates written as day, three-letter English month and
                               // two-digit year joined by dashes.
                               SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy", Locale.ENGLISH);
                               SimpleDateFormat sdf_= new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                               Date req_date_fetch = null;
                               Date completed_date = null;

                               Log.i("datesec","filter name "+mode);
                               for(int i=0 ; i< requests.length();i++){
                                   JSONObject object = requests.getJSONObject(i);
                                   // Every row's REQDATE is parsed, in any mode, so one
                                   // unparseable date ends the filtering in the ParseException
                                   // catch and nothing is drawn.
                                   req_date_fetch = sdf_.parse(object.getString("REQDATE"));
                                   completed_date = null;
                                   // The text null in COMPLETED_ON marks a request with no
                                   // completion date; completed_date is reset on each row so an
                                   // earlier row's value does not carry over.
                                   if(!object.getString("COMPLETED_ON").equals("null")){
                                       completed_date = sdf_.parse(object.getString("COMPLETED_ON"));
                                   }
                                   // Assign-to-me keeps only rows whose ASSIGNTO matches the
                                   // session user id, ignoring case.
                                   if (mode.equalsIgnoreCase(assignToMeMode)){
                                       if(!object.getString("ASSIGNTO").equals("null") && object.getString("ASSIGNTO").equalsIgnoreCase(session.getUserId())){
                                           // ALL keeps every assigned row with no date check; any
                                           // other status must first match STATUS, ignoring case,
                                           // before the dates are looked at.
                                           if(statusMode.equals("ALL")){
                                               arr.put(object);
                                           }else{
                                               if(object.getString("STATUS").equalsIgnoreCase(statusMode)){
                                                   // A start date still showing its placeholder means
                                                   // no date filter.
                                                   if(fromdate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fromdate))) {
                                                       arr.put(object);
                                                   }else{
                                                       Date from_date = sdf.parse(fromdate.getText().toString());
                                                       if (todate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.todate))) {
                                                           // after is strict: both dates parse to midnight, so
                                                           // a request dated on the start day itself is not
                                                           // kept.
                                                           if(req_date_fetch.after(from_date)){
                                                               arr.put(object);
                                                           }
                                                       }else {
                                                           Date to_date = sdf.parse(todate.getText().toString());
                                                           // An end date before the start date keeps the row
                                                           // out and shows a retry toast.
                                                           if (to_date.before(from_date)) {
                                                               Toast.makeText(Request_table.this, getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                                                           } else {
                                                               // With both dates set, the request date is compared
                                                               // to the from date and the completion date to the to
                                                               // date; a request not yet completed is left out.
                                                               if(req_date_fetch.after(from_date) && completed_date != null && completed_date.before(to_date)) {
                                                                   arr.put(object);
                                                               }
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                   }else if(mode.equalsIgnoreCase(allCallsMode)){
                                       if(statusMode.equals("ALL")){
                                           // In all-calls mode ALL sets arr to the whole fetched
                                           // array; repeating this on each row gives the same
                                           // result, so every request is drawn.
                                           arr = requests;
                                       }else{
                                           // Other statuses follow the same status and date rules
                                           // as assign-to-me, without the owner check.
                                           if(object.getString("STATUS").equalsIgnoreCase(statusMode)){
                                               if(fromdate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.fromdate))) {
                                                   arr.put(object);
                                               }else{
                                                   Date from_date = sdf.parse(fromdate.getText().toString());
                                                   if (todate.getText().toString().equalsIgnoreCase(getResources().getString(R.string.todate))) {
                                                       if(req_date_fetch.after(from_date)){
                                                           arr.put(object);
                                                       }
                                                   }else {
                                                       Date to_date = sdf.parse(todate.getText().toString());
                                                       if (to_date.before(from_date)) {
                                                           Toast.makeText(Request_table.this, getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                                                       } else {
                                                           if(req_date_fetch.after(from_date) && completed_date != null && completed_date.before(to_date)) {
                                                               arr.put(object);
                                                           }
                                                       }
                                                   }
                                               }
                                           }
                                       }
                                   }
                               }
                               Log.i("datesec","arr size "+arr.length());
                               // populateTable adds the header before these rows and dismisses the
                               // dialog once more.
                               populateTable(arr);
                           }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                            Toast.makeText(Request_table.this, getResources().getString(R.string.tryagain), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // On failure the text of the response object is shown as it is.
                        Toast.makeText(Request_table.this, response.toString(), Toast.LENGTH_LONG).show();
                    }
                }
            }, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the product menu but hides its cart and search items on this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product, menu);
        MenuItem cart = menu.findItem(R.id.MageNative_action_cart);
        MenuItem search = menu.findItem(R.id.MageNative_action_search);
        cart.setVisible(false);
        search.setVisible(false);

        return true;
    }
}
