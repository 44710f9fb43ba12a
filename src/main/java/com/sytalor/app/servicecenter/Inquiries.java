/*
 * Looks up service inquiries for a phone number and lists them in a table. The search button
 * builds an API call from the typed text, and fetchInquiries sends it through CallHelper and
 * parses the reply. populateTable then appends one row per entry under the header row from
 * addHeaderRow and shows tablesection. Each row's check cell opens Detail with that entry's fields
 * as intent extras. The button's clickable flag is shared by the click handler, the reply callback
 * and the text watcher, which together decide when a new search can start.
 */
package com.sytalor.app.servicecenter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import core.app.base.api.ApiService;
import core.app.base.api.ServiceProvider;
import core.app.base.network.CallHelper;
import core.app.base.network.ResponseCallback;

import com.sytalor.app.R;
import com.sytalor.app.maincontainer.MainActivity;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class Inquiries extends MainActivity {

    /**
     * The first child of this table is always the header row, because onCreate adds it and every
     * search clears the table and re-adds it before any data.
     */
    TableLayout tl;
    Button searchphone;

    EditText phonenumber;

    LinearLayout tablesection;

    ApiService apiService;
    /**
     * Scratch reference to the row being built, reused by addHeaderRow and by each pass of
     * populateTable's loop; nothing reads it between calls.
     */
    TableRow currentRow;
    /**
     * Holds the data array of the latest successful reply. Each row's click handler keeps its own
     * entry from this array.
     */
    JSONArray inquiries;
    /**
     * On success, the reply text is parsed as a JSON object whose data array feeds populateTable;
     * on failure, the response text is shown in a long toast. An empty array adds no rows, so
     * tablesection stays hidden as the click handler left it.
     */
    private void fetchInquiries(Call<ResponseBody> call) {

        try {

            CallHelper.enqueue(call, new ResponseCallback() {
                @Override
                public void onResult(Object response, boolean isSuccessful) {
                    // Once the answer is in, the same number can be searched again.
                    searchphone.setClickable(true);
                    if(isSuccessful)
                    {
                        try {


                            JSONObject jsonRootObject = new JSONObject(response.toString());
                            inquiries = jsonRootObject.getJSONArray("data");
                            if(inquiries.length() > 0)
                            {
                                populateTable();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else
                    {
                        Toast.makeText(Inquiries.this,response.toString(),Toast.LENGTH_LONG).show();
                    }
                }
            },this);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Builds four cells per entry: request number, request date, product category and a check
     * link. For example, a data array of 3 entries gives 3 rows under the header. Every cell is 70
     * pixels high with 5-pixel padding and the bordered background, so the rows line up with the
     * header cells.
     */
    private void populateTable() throws JSONException {


        for (int i = 0; i < inquiries.length(); i++) {

            // Final so the click listener below reads this entry rather than whichever one the
            // loop ends on.
            final JSONObject row = inquiries.getJSONObject(i);

            currentRow = new TableRow(this);
            currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));

            TextView tv1 = new TextView(this);
            tv1.setText(row.getString("REQNO"));
            tv1.setTextColor(Color.BLACK);
            tv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
            tv1.setPadding(5, 5, 5, 5);
            tv1.setBackgroundResource(R.drawable.textview_border);
            tv1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            currentRow.addView(tv1);

            TextView tv2 = new TextView(this);
            tv2.setText(row.getString("REQDATE"));
            tv2.setTextColor(Color.BLACK);
            tv2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
            tv2.setPadding(5, 5, 5, 5);
            tv2.setBackgroundResource(R.drawable.textview_border);
            tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            currentRow.addView(tv2);

            TextView tv3 = new TextView(this);
            tv3.setText(row.getString("PRODCATDESC"));
            tv3.setTextColor(Color.BLACK);
            tv3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
            tv3.setPadding(5, 5, 5, 5);
            tv3.setBackgroundResource(R.drawable.textview_border);
            tv3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            currentRow.addView(tv3);


            TextView tv4 = new TextView(this);
            // Only this fourth cell reacts to taps; the first three just display text.
            tv4.setText(getResources().getString(R.string.check));
            tv4.setAllCaps(true);
            tv4.setTextColor(Color.BLUE);
            tv4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
            tv4.setPadding(5, 5, 5, 5);
            tv4.setBackgroundResource(R.drawable.textview_border);
            tv4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            tv4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent(Inquiries.this, Detail.class);
                        intent.putExtra("brand",row.getString("PRODBRNDDESC"));
                        intent.putExtra("date",row.getString("REQDATE"));
                        intent.putExtra("des",row.getString("PROBLEDESC"));
                        intent.putExtra("type",row.getString("PRODCATDESC"));
                        // Concatenation turns whatever REFNO holds into text, so a JSON null
                        // arrives in Detail as the text "null" that it checks for.
                        intent.putExtra("ref",""+row.get("REFNO"));
                        intent.putExtra("req",row.getString("REQNO"));
                        intent.putExtra("status",row.getString("STATUS"));
                        intent.putExtra("warranty",row.getString("ISWARRANTY"));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            currentRow.addView(tv4);

            tl.addView(currentRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        }

        // Shown only once every entry has been added, so a table left partial by a failed parse
        // stays hidden.
        tablesection.setVisibility(View.VISIBLE);
    }
    /**
     * Adds the column titles as a row. The fourth cell holds only spaces, so that a bordered cell
     * sits above each check link. Header cells are bold and have no bottom padding, unlike data
     * cells.
     */
    private void addHeaderRow()
    {
        currentRow = new TableRow(this);
        currentRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        TextView tv1 = new TextView(this);
        tv1.setText(getResources().getString(R.string.requestnum));
        tv1.setTextColor(Color.BLACK);
        tv1.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv1.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
        tv1.setPadding(5, 5, 5, 0);
        tv1.setBackgroundResource(R.drawable.textview_border);
        tv1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        currentRow.addView(tv1);

        TextView tv2 = new TextView(this);
        tv2.setText(getResources().getString(R.string.date));
        tv2.setTextColor(Color.BLACK);
        tv2.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
        tv2.setPadding(5, 5, 5, 0);
        tv2.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv2.setBackgroundResource(R.drawable.textview_border);
        tv2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        currentRow.addView(tv2);

        TextView tv3 = new TextView(this);
        tv3.setText(getResources().getString(R.string.product_type));
        tv3.setTextColor(Color.BLACK);
        tv3.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
        tv3.setPadding(5, 5, 5, 0);
        tv3.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv3.setBackgroundResource(R.drawable.textview_border);
        tv3.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        currentRow.addView(tv3);

        TextView tv4 = new TextView(this);
        tv4.setText("            ");
        tv4.setTextColor(Color.GRAY);
        tv4.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, 70));
        tv4.setPadding(5, 5, 5, 0);
        tv4.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        tv4.setBackgroundResource(R.drawable.textview_border);
        tv4.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        currentRow.addView(tv4);


        tl.addView(currentRow, new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity's layout goes inside the frame container set up by MainActivity instead of
        // replacing the whole content.
        ViewGroup contentView = findViewById(
                R.id.MageNative_frame_container);
        getLayoutInflater().inflate(R.layout.activity_inquiries,
                contentView, true);

        ButterKnife.bind(this);
        initScreen();

        // Built once per activity and reused for every search.
        apiService = ServiceProvider.getInstance(this).create(ApiService.class);

        // Searching becomes possible again once a full 8-digit number is typed
        phonenumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 8 re-enables the button. Going past 8 or deleting
                // characters leaves the clickable state as it was.
                if(s.length() == 8)
                {
                    searchphone.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
        searchphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // The button is disabled on every tap; the search's answer or the text watcher
                // enables it again, the watcher even after the empty-input toast.
                searchphone.setClickable(false);
                // Empty text keeps the current table. Any other text, even if shorter than 8
                // digits, starts a search.
                if(phonenumber.getText().toString().isEmpty()){
                    Toast.makeText(Inquiries.this,getResources().getString(R.string.tryagain),Toast.LENGTH_SHORT).show();
                }else {
                    // The table is cleared, hidden and given its header again before the call, so
                    // the new reply's rows never mix with earlier ones.
                    tl.removeAllViews();
                    tablesection.setVisibility(View.GONE);
                    addHeaderRow();
                    fetchInquiries(apiService.getInquiries(phonenumber.getText().toString()));
                }
            }
        });
        addHeaderRow();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the product menu and hides its cart and search items, leaving any other items
        // visible.
        getMenuInflater().inflate(R.menu.menu_product, menu);
        MenuItem cartItem = menu.findItem(R.id.MageNative_action_cart);
        MenuItem searchitem = menu.findItem(R.id.MageNative_action_search);
        cartItem.setVisible(false);
        searchitem.setVisible(false);
        return true;
    }
}
