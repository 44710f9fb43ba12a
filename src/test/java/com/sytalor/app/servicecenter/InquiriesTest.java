/*
 * Robolectric tests reach the inquiry search the way a customer does, through the welcome store
 * picker and the service menu. They script the /inquiries endpoint with answer and read the
 * recorded request with received. One test follows a phone search to the results table and then to
 * the Detail screen for a record. The other two check that an empty phone number sends no request
 * and that a server error body is shown as a toast.
 */
package com.sytalor.app.servicecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.sytalor.app.AppTestSupport;
import com.sytalor.app.R;
import com.sytalor.app.selectstoresection.WelcomeActivity;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InquiriesTest extends AppTestSupport {

    /** Opens the inquiry search as a customer does: store picker, service menu, inquiries. */
    private Inquiries openInquiries() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The fifth store image opens SelectService, and open follows that launch to the next
        // activity.
        welcome.findViewById(R.id.imgstore5).performClick();
        SelectService menu = open(welcome, SelectService.class);
        menu.findViewById(R.id.service_inquiries).performClick();
        return open(menu, Inquiries.class);
    }

    /**
     * Assumes the cell at that column is a TextView, as the result rows build it.
     */
    private static String cell(TableRow row, int column) {
        return ((TextView) row.getChildAt(column)).getText().toString();
    }

    @Test
    public void searchListsThePhonesRequestsAndOpensTheirDetail() throws InterruptedException {
        // A single record is returned, with REFNO null so that the detail screen's handling of a
        // missing reference can be checked.
        answer("/inquiries", 200, "{\"data\": [{\"REQNO\": \"1002\", \"REQDATE\": \"05-Mar-24\", \"PRODCATDESC\": \"Washer\","
                + " \"PRODBRNDDESC\": \"LG\", \"PROBLEDESC\": \"Leaks water\", \"REFNO\": null, \"STATUS\": \"PENDING\","
                + " \"ISWARRANTY\": \"N\"}]}");
        Inquiries inquiries = openInquiries();
        inquiries.phonenumber.setText("55512345");
        inquiries.searchphone.performClick();
        await(() -> inquiries.tablesection.getVisibility() == View.VISIBLE);

        RecordedRequest request = received("/inquiries");
        // The typed phone number must reach the server as the phone query parameter.
        assertEquals("/inquiries?phone=55512345", request.getPath());
        // The single record lands at index 1, after the row at index 0, so the count is 2 for one
        // result.
        assertEquals(2, inquiries.tl.getChildCount());
        TableRow row = (TableRow) inquiries.tl.getChildAt(1);
        assertEquals("1002", cell(row, 0));
        assertEquals("05-Mar-24", cell(row, 1));
        assertEquals("Washer", cell(row, 2));

        // Clicking the fourth cell of a row opens Detail with that row's record, including fields
        // the table doesn't show.
        row.getChildAt(3).performClick();
        Detail detail = open(inquiries, Detail.class);
        assertEquals("LG", detail.brand.getText().toString());
        assertEquals("Leaks water", detail.problem_des.getText().toString());
        assertEquals("1002", detail.req_no.getText().toString());
        assertEquals("PENDING", detail.status.getText().toString());
        assertEquals("N", detail.warranty.getText().toString());
        // A null reference number is shown empty, not as "null".
        assertEquals("", detail.ref_no.getText().toString());
    }

    @Test
    public void emptyPhoneAsksToTryAgainWithoutACall() {
        Inquiries inquiries = openInquiries();
        // With the field empty, the click shows the try-again toast. The server records zero
        // requests, and the button stops being clickable until text is entered.
        inquiries.searchphone.performClick();
        assertEquals(inquiries.getString(R.string.tryagain), toast());
        assertEquals(0, server.getRequestCount());
        assertFalse(inquiries.searchphone.isClickable());
        inquiries.phonenumber.setText("55512345");
        assertTrue(inquiries.searchphone.isClickable());
    }

    @Test
    public void serverErrorTextIsShown() {
        // The 500 response body becomes the toast text, and the results table stays hidden.
        answer("/inquiries", 500, "Inquiry service is down");
        Inquiries inquiries = openInquiries();
        inquiries.phonenumber.setText("55512345");
        inquiries.searchphone.performClick();
        await(() -> "Inquiry service is down".equals(toast()));
        assertEquals(View.GONE, inquiries.tablesection.getVisibility());
    }
}
