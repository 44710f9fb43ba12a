/*
 * Drives the staff screens through the mock server in AppTestSupport. Each test answers /requests,
 * signs in through SelectService and AdminLogin, then works on Request_table or Request_update as
 * a user would. It checks the rows, buttons and texts the screens show and the bodies the server
 * receives. Every request row has the same customer and product, so only the number, status, dates
 * and assignee set the outcome. Helper after() waits for fetches and the spinner's late callbacks
 * to settle before the table is read.
 */
package com.sytalor.app.adminsection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sytalor.app.AppTestSupport;
import com.sytalor.app.R;
import com.sytalor.app.servicecenter.SelectService;

import core.app.base.session.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RequestScreensTest extends AppTestSupport {

    /**
     * Counts back from the current local date, so the dates shift with the day the tests run,
     * while their gaps stay fixed.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        return day;
    }

    /**
     * A null count gives JSON null, not a missing key. Otherwise the date takes the same dd-MMM-yy
     * form as "05-Mar-24" in the history answer, with English month names.
     */
    private static Object day(Integer daysAgo) {
        return daysAgo == null ? JSONObject.NULL
                : new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).format(daysAgo(daysAgo).getTime());
    }

    /** A request as the server lists it, with the given number, status, dates and assignee. */
    private static JSONObject request(String reqNo, String status, int reqDaysAgo, Integer completedDaysAgo,
                                      String assignTo) throws JSONException {
        // Fields other than the number, status, request date, completion date and assignee are
        // fixed. REFNO, ACTIONTAKEN, REMARKS and ALTMOBILENO are JSON null, so the view test can
        // check how nulls are shown.
        return new JSONObject().put("REQNO", reqNo).put("REQDATE", day(reqDaysAgo)).put("PRODCATDESC", "Washer")
                .put("PRODBRNDDESC", "LG").put("PROBLEDESC", "Leaks water").put("REFNO", JSONObject.NULL)
                .put("STATUS", status).put("ISWARRANTY", "N").put("ACTIONTAKEN", JSONObject.NULL)
                .put("REMARKS", JSONObject.NULL).put("ASSIGNTO", assignTo == null ? JSONObject.NULL : assignTo)
                .put("CUSTNAME", "Khalid Ahmed").put("MOBILENO", "55512345").put("ALTMOBILENO", JSONObject.NULL)
                .put("EMAILID", "khalid@example.com").put("BUILDINGNO", "12").put("STREETNO", "830")
                .put("ZONENO", "56").put("COMPLETED_ON", day(completedDaysAgo));
    }

    /**
     * Wraps the rows as {"data": [...]} with code 200. Since answers is a map, this replaces any
     * earlier /requests answer.
     */
    private void requests(JSONObject... rows) {
        answer("/requests", 200, "{\"data\": " + new JSONArray(java.util.Arrays.asList(rows)) + "}");
    }

    /** Signs in from the service menu, as staff do, and opens the request list the app starts. */
    private Request_table signIn(String userId, String name, String type) throws Exception {
        // The answer is set before the click, because the login call goes out as soon as signin is
        // pressed.
        answer("/login", 200, new JSONObject().put("USERID", userId).put("NAME", name).put("TYPE", type).toString());
        AdminLogin login = loginScreen(userId);
        // Runs the looper until the server has counted a request.
        await(() -> server.getRequestCount() > 0);
        // The body is form-encoded in ApiService's field order, userid first, and the password is
        // always "secret".
        assertEquals("userid=" + userId + "&password=secret", received("/login").getBody().readUtf8());
        // The start of the list happens in the callback posted to the main looper, so the looper
        // must run until it appears.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The list is built with the intent AdminLogin started, so its "type" extra carries over.
        Request_table table = open(login, Request_table.class);
        // The empty change just waits for the first fetch to fill the table.
        after(table, () -> { });
        return table;
    }

    /**
     * Goes through the staff button, so the test covers the menu's navigation as well.
     */
    private AdminLogin loginScreen(String userId) {
        SelectService menu = Robolectric.buildActivity(SelectService.class).setup().get();
        menu.findViewById(R.id.service_staff).performClick();
        AdminLogin login = open(menu, AdminLogin.class);
        login.userid.setText(userId);
        login.password.setText("secret");
        login.signin.performClick();
        return login;
    }

    /**
     * Starts at child 1 because child 0 of the table is its header row. Cell 0 of each row is the
     * request number.
     */
    private static List<String> listed(TableLayout table) {
        List<String> numbers = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) {
            numbers.add(((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return numbers;
    }

    /**
     * Row numbers count from 1 for the first request. Cell 3 holds that row's action buttons.
     */
    private static ViewGroup actions(Request_table table, int row) {
        return (ViewGroup) ((TableRow) table.tl.getChildAt(row)).getChildAt(3);
    }

    /**
     * Runs a change on the list, then waits for the table that the new fetch fills and lets any
     * later selection callback of the spinner settle.
     */
    private static List<String> after(Request_table table, Runnable change) {
        // The looper is idled first, so the change's click or selection handler runs before
        // waiting starts.
        change.run();
        idle();
        // This passes as soon as the table has any child, even the header row alone.
        await(() -> table.tl.getChildCount() > 0);
        // Another 300 ms of looper work lets a delayed spinner selection callback, and any fetch
        // it starts, finish before the rows are read.
        long settled = System.currentTimeMillis() + 300;
        await(() -> System.currentTimeMillis() > settled);
        return listed(table.tl);
    }

    /**
     * 1001 is OPEN and unassigned; 1002 is PENDING for user 201; 1003 is COMPLETED by 202,
     * finished 20 days ago; 1004 is CLOSED by 201, finished 10 days ago.
     */
    private void fourRequests() throws JSONException {
        requests(request("1001", "OPEN", 40, null, null), request("1002", "PENDING", 30, null, "201"),
                request("1003", "COMPLETED", 25, 20, "202"), request("1004", "CLOSED", 50, 10, "201"));
    }

    /**
     * The first half checks the type extra and the displayed name. The second half relies on
     * CallHelper turning the 401 body into the toast text.
     */
    @Test
    public void signInOpensTheListAsTheUsersTypeAndAWrongPasswordOpensNothing() throws Exception {
        fourRequests();
        Request_table table = signIn("201", "Ali Karim", "technician");
        assertEquals("technician", table.userType);
        assertEquals("Ali Karim", table.admin_username.getText().toString());

        answer("/login", 401, "Wrong user id or password");
        AdminLogin login = loginScreen("201");
        await(() -> "Wrong user id or password".equals(toast()));
        // After the failed sign-in, AdminLogin started no screen.
        assertNull(next(login));
    }

    /**
     * Signed in as 201: assign-to-me keeps 1002 and 1004, and clears all-calls. Status position 2
     * keeps only PENDING 1002 and hides the date section. Position 0 brings back both rows, and
     * all-calls lists all four again.
     */
    @Test
    public void listFiltersByAssigneeAndStatus() throws Exception {
        fourRequests();
        Request_table table = signIn("201", "Ali Karim", "technician");
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), listed(table.tl));
        // The OPEN request 1001 in row 1 offers two actions to a technician.
        assertEquals(2, actions(table, 1).getChildCount());
        assertEquals(Arrays.asList("1002", "1004"), after(table, () -> table.assigntome.performClick()));
        assertFalse(table.allcalls.isChecked());
        assertEquals(Arrays.asList("1002"), after(table, () -> table.status.setSelection(2, false)));
        assertEquals(View.GONE, table.datesection.getVisibility());
        assertEquals(Arrays.asList("1002", "1004"), after(table, () -> table.status.setSelection(0, false)));
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004"), after(table, () -> table.allcalls.performClick()));
    }

    /**
     * Checks both endings of a fetch: an empty data array and a 500. Either way the loading dialog
     * must close.
     */
    @Test
    public void emptyOrFailedListClosesTheLoadingDialog() throws Exception {
        answer("/requests", 200, "{\"data\": []}");
        answer("/login", 200, new JSONObject().put("USERID", "201").put("NAME", "Ali Karim").put("TYPE", "technician").toString());
        AdminLogin login = loginScreen("201");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Request_table empty = open(login, Request_table.class);
        await(() -> !empty.progressDialog.isShowing());

        answer("/requests", 500, "Request service is down");
        // A second list is built straight from the first one's intent, so the 500 is fetched
        // without signing in again.
        Request_table failed = Robolectric.buildActivity(Request_table.class, empty.getIntent()).setup().get();
        await(() -> "Request service is down".equals(toast()));
        assertFalse(failed.progressDialog.isShowing());
    }

    /**
     * A manager gets a single " View " action on every row, spaces included.
     */
    @Test
    public void managerRowsOfferViewOnly() throws Exception {
        fourRequests();
        Request_table table = signIn("101", "Maryam Saleh", "manager");
        for (int row = 1; row <= 4; row++) {
            assertEquals(1, actions(table, row).getChildCount());
            assertEquals(" View ", ((TextView) actions(table, row).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void logoutClearsTheUserAndReturnsToSignIn() throws Exception {
        fourRequests();
        Request_table table = signIn("201", "Ali Karim", "technician");
        // Logging out clears both session values, starts AdminLogin and finishes the list.
        table.admin_logout.performClick();
        assertNull(new SessionManager(table).getUserId());
        assertNull(new SessionManager(table).getUserName());
        assertEquals(AdminLogin.class.getName(), next(table).getComponent().getClassName());
        assertTrue(table.isFinishing());
    }

    /**
     * Clicking the field opens a DatePickerDialog. The test sets the day that many days ago and
     * presses OK, as a user would.
     */
    private static void pick(TextView field, int daysAgo) {
        field.performClick();
        Calendar day = daysAgo(daysAgo);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Signed in as supervisor 102. Status position 4 keeps the five COMPLETED rows, in server
     * order.
     */
    @Test
    public void dateRangeRules() throws Exception {
        // 2006 has no completion date, sent as the text "null".
        requests(request("2001", "COMPLETED", 18, 10, null), request("2006", "COMPLETED", 15, null, null).put("COMPLETED_ON", "null"),
                request("2002", "COMPLETED", 15, 2, null), request("2003", "COMPLETED", 20, 12, null),
                request("2004", "COMPLETED", 25, 22, null), request("2005", "PENDING", 15, null, null));
        Request_table table = signIn("102", "Omar Haddad", "supervisor");
        assertEquals(Arrays.asList("2001", "2006", "2002", "2003", "2004", "2005"), listed(table.tl));
        assertEquals(Arrays.asList("2001", "2006", "2002", "2003", "2004"), after(table, () -> table.status.setSelection(4, false)));
        assertEquals(View.VISIBLE, table.datesection.getVisibility());

        // A to date needs a from date first.
        table.todate.performClick();
        // The tryagain toast appears, and the to field keeps its placeholder text.
        assertEquals(table.getString(R.string.tryagain), toast());
        assertEquals(table.getString(R.string.todate), table.todate.getText().toString());

        // The from date is strict: a request made on that day is left out.
        assertEquals(Arrays.asList("2001", "2006", "2002"), after(table, () -> pick(table.fromdate, 20)));
        // The to date is compared with the completion date; a request without one is left out.
        assertEquals(Arrays.asList("2001"), after(table, () -> pick(table.todate, 5)));
        // A to date before the from date keeps nothing and says so.
        org.robolectric.shadows.ShadowToast.reset();
        // Moving the from date to 3 days ago puts it after the 5-day-old to date.
        assertEquals(Arrays.asList(), after(table, () -> pick(table.fromdate, 3)));
        assertEquals(table.getString(R.string.tryagain), toast());
    }

    /** Opens the row's Update (action 0) or View (action 1) screen from the list, as staff do. */
    private static Request_update open(Request_table table, int row, int action) {
        actions(table, row).getChildAt(action).performClick();
        return open(table, Request_update.class);
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Opens 1002 with View as technician 201. JSON null fields show as empty text, submit is
     * hidden and the status is shown but locked. The history fetch sends reqno as a query. It
     * fills a header plus one row per entry, with a null UPDATED_BY left empty.
     */
    @Test
    public void viewShowsTheRequestWithNullsEmptyAndItsHistory() throws Exception {
        fourRequests();
        answer("/history", 200, "{\"data\": [{\"UPDATED_ON\": \"05-Mar-24\", \"UPDATED_BY\": null,"
                + " \"STATUS\": \"OPEN\", \"REMARKS\": \"Received\"}, {\"UPDATED_ON\": \"07-Mar-24\","
                + " \"UPDATED_BY\": \"Ali Karim\", \"STATUS\": \"PENDING\", \"REMARKS\": \"Part ordered\"}]}");
        Request_update view = open(signIn("201", "Ali Karim", "technician"), 2, 1);
        assertEquals("1002", text(view.req_no));
        assertEquals("Khalid Ahmed", text(view.name));
        assertEquals("", text(view.ref_no));
        assertEquals("", text(view.alt_phone));
        assertEquals("", text(view.action));
        assertEquals("", text(view.remarks));
        assertEquals(View.GONE, view.submit.getVisibility());
        assertFalse(view.status_spinner.isEnabled());
        assertEquals("PENDING", view.status_spinner.getSelectedItem());

        await(() -> view.tablesection.getVisibility() == View.VISIBLE);
        assertEquals("/history?reqno=1002", received("/history").getPath());
        assertEquals(3, view.tl.getChildCount());
        TableRow first = (TableRow) view.tl.getChildAt(1);
        assertEquals("05-Mar-24", text((TextView) first.getChildAt(0)));
        assertEquals("", text((TextView) first.getChildAt(1)));
        assertEquals("Ali Karim", text((TextView) ((TableRow) view.tl.getChildAt(2)).getChildAt(1)));
    }

    /** Submits the form and returns what the server received, after the app shows its message. */
    private String submit(Request_update update) throws Exception {
        answer("/update", 200, "{\"message\": \"Request saved\"}");
        update.submit.performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Request saved", text((TextView) dialog.findViewById(android.R.id.message)));
        RecordedRequest sent = received("/update");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return sent.getBody().readUtf8();
    }

    /**
     * Reads the spinner's items in adapter order.
     */
    private static List<Object> choices(Request_update update) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < update.status_spinner.getCount(); i++) {
            items.add(update.status_spinner.getItemAtPosition(i));
        }
        return items;
    }

    /**
     * Technician 201 on PENDING 1002 may choose PENDING or COMPLETED. Supervisor 102 may also
     * choose CLOSED.
     */
    @Test
    public void technicianAndSupervisorChangeTheStatus() throws Exception {
        fourRequests();
        Request_update update = open(signIn("201", "Ali Karim", "technician"), 2, 0);
        assertEquals(Arrays.asList("PENDING", "COMPLETED"), choices(update));
        update.status_spinner.setSelection(1, false);
        update.action.setText("Fixed");
        update.remarks.setText("Done");
        // selectedStatus is set by the spinner's selection callback, so the test waits for it
        // before submitting.
        await(() -> "COMPLETED".equals(update.selectedStatus));
        answer("/update", 500, "Update service is down");
        update.submit.performClick();
        await(() -> "Update service is down".equals(toast()));
        // This takes the failed post off the server's queue, so submit's received("/update")
        // returns the second post.
        received("/update");
        // After the 500, submit can still be clicked.
        assertTrue(update.submit.isClickable());
        // Fields go in this order. The assignee stays 201 from the request, and the user id is the
        // signed-in 201.
        assertEquals("P_REQNO=1002&P_USERID=201&P_ACTIONTAKEN=Fixed&P_REMARKS=Done&P_STATUS=COMPLETED&P_ASSIGNTO=201",
                submit(update));
        // Pressing OK opens the list again with the same type.
        Request_table list = open(update, Request_table.class);
        assertEquals("technician", list.userType);

        Request_update supervised = open(signIn("102", "Omar Haddad", "supervisor"), 2, 0);
        assertEquals(Arrays.asList("PENDING", "CLOSED", "COMPLETED"), choices(supervised));
        supervised.status_spinner.setSelection(1, false);
        await(() -> "CLOSED".equals(supervised.selectedStatus));
        // Empty action and remarks are still sent, with empty values.
        assertTrue(submit(supervised).contains("&P_USERID=102&P_ACTIONTAKEN=&P_REMARKS=&P_STATUS=CLOSED&"));
    }

    /**
     * For an OPEN request, the supervisor's spinner lists technicians as "USERID - TECHNAME" under
     * the assignto heading, and the action section is hidden. Picking 202 sends status PENDING and
     * P_ASSIGNTO=202.
     */
    @Test
    public void openRequestIsAssignedToThePickedTechnician() throws Exception {
        fourRequests();
        answer("/technicians", 200, "{\"data\": [{\"USERID\": \"201\", \"TECHNAME\": \"Ali Karim\"},"
                + " {\"USERID\": \"202\", \"TECHNAME\": \"Sara Nasser\"}]}");
        Request_update update = open(signIn("102", "Omar Haddad", "supervisor"), 1, 0);
        // The spinner fills only after the /technicians answer arrives, so the test waits for two
        // items.
        await(() -> update.status_spinner.getCount() == 2);
        assertEquals(Arrays.asList("201 - Ali Karim", "202 - Sara Nasser"), choices(update));
        assertEquals(update.getString(R.string.assignto), text(update.status_heading));
        assertEquals(View.GONE, update.action_sec.getVisibility());
        update.status_spinner.setSelection(1, false);
        await(() -> "202".equals(update.assignee));
        assertTrue(submit(update).endsWith("&P_STATUS=PENDING&P_ASSIGNTO=202"));
        assertEquals("supervisor", open(update, Request_table.class).userType);
    }

    /**
     * Row 4 is CLOSED 1004. Even for a supervisor, submit is hidden and every input is disabled.
     */
    @Test
    public void closedRequestIsLocked() throws Exception {
        fourRequests();
        Request_update update = open(signIn("102", "Omar Haddad", "supervisor"), 4, 0);
        assertEquals(View.GONE, update.submit.getVisibility());
        assertFalse(update.action.isEnabled());
        assertFalse(update.remarks.isEnabled());
        assertFalse(update.status_spinner.isEnabled());
        assertEquals("CLOSED", update.status_spinner.getSelectedItem());
    }
}
