/*
 * Robolectric tests drive WelcomeActivity by starting it, clicking its views and checking the
 * screens it launches, the toasts it shows and what it saves to the session. The shared helpers
 * await, toast and next from AppTestSupport poll for async results and read the launched intent.
 * The remote-config tests point the system property remoteconfig.file at a properties file that
 * FirebaseRemoteConfig reads on fetch. The @After hook clears that property after every test, so a
 * later test never sees an earlier test's file.
 */
package com.sytalor.app.selectstoresection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import com.sytalor.app.AppTestSupport;
import com.sytalor.app.R;
import com.sytalor.app.homesection.HomePage;
import com.sytalor.app.productlistingsection.ProductListing;
import com.sytalor.app.productviewsection.ProductView;
import com.sytalor.app.servicecenter.SelectService;
import com.sytalor.app.splashsection.Splash_Selected_Store;

import core.app.base.session.SessionManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WelcomeActivityTest extends AppTestSupport {

    /**
     * setup() runs the activity through create, start and resume, so its views, pager fragments
     * and any remote-config fetch exist before the test touches them.
     */
    private WelcomeActivity start(Intent intent) {
        return Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
    }

    private WelcomeActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
    }

    /**
     * With the property gone, fetch returns a successful task and fetches nothing, so the defaults
     * apply and no update dialog or failure toast can come from another test's file.
     */
    @After
    public void noRemoteConfig() {
        System.clearProperty("remoteconfig.file");
    }

    @Test
    public void pagerStepsBetweenItsTwoPages() {
        WelcomeActivity activity = start();
        assertEquals(2, activity.viewPager.getAdapter().getCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.layoutDots)).getChildCount());

        // On the last page the next button is relabelled PREVIOUS and the skip button is hidden. A
        // second click goes back to page 0 and restores both. Polling covers the page change
        // settling after the click.
        activity.btnNext.performClick();
        await(() -> activity.btnNext.getText().equals("PREVIOUS"));
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(View.GONE, activity.btnSkip.getVisibility());

        activity.btnNext.performClick();
        await(() -> activity.btnNext.getText().equals("NEXT"));
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.btnSkip.getVisibility());
    }

    @Test
    public void skipOpensHomeOnlyOnceAStoreIsSaved() {
        WelcomeActivity activity = start();
        // With no store saved, skip only shows the select-store toast. next returns null, so no
        // screen was started, and the activity stays open. After a store id is saved, the same
        // click opens HomePage and finishes the activity.
        activity.btnSkip.performClick();
        assertEquals(activity.getString(R.string.selectstore), toast());
        assertNull(next(activity));
        assertFalse(activity.isFinishing());

        new SessionManager(activity).setStoreId("4992");
        activity.btnSkip.performClick();
        assertEquals(HomePage.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storePickerSavesTheStoreOrOpensItsPage() {
        WelcomeActivity activity = start();
        // Each row pairs the store id saved in the session with the store_code written to the
        // "session" preferences. The i-th image maps to the i-th row, so imgstore2 must save
        // "6841" with code "1".
        String[][] stores = {{"4992", "0"}, {"6841", "1"}, {"5884", "2"}};
        int[] ids = {R.id.imgstore1, R.id.imgstore2, R.id.imgstore3};
        for (int i = 0; i < 3; i++) {
            activity.findViewById(ids[i]).performClick();
            Intent splash = next(activity);
            assertEquals(Splash_Selected_Store.class.getName(), splash.getComponent().getClassName());
            // Masking with both flags ignores any other flags on the intent and still requires
            // both of these to be set, so the splash starts a fresh task.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK,
                    splash.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            assertEquals(stores[i][0], new SessionManager(activity).getSelectedStore());
            assertEquals(stores[i][1], activity.getSharedPreferences("session", 0).getString("store_code", null));
        }

        // The fourth and fifth images save nothing. One opens the store's site in a named browser
        // package, and the other opens the service menu.
        activity.findViewById(R.id.imgstore4).performClick();
        Intent web = next(activity);
        assertEquals("com.android.chrome", web.getPackage());
        assertEquals("http://www.examplestoretravel.example/", web.getDataString());

        activity.findViewById(R.id.imgstore5).performClick();
        assertEquals(SelectService.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void instagramImagesOpenTheirLinksInChrome() {
        WelcomeActivity activity = start();
        // The test relies on the Instagram page being the second fragment the manager holds. Its
        // six images are matched by position to the six expected links.
        InstagramFragment page = (InstagramFragment) activity.getSupportFragmentManager().getFragments().get(1);
        View[] images = {page.img1, page.img2, page.img3, page.img4, page.img5, page.img6};
        String[] links = {"https://www.instagram.com/examplestorewindowfilm/",
                "https://www.instagram.com/examplestorejewelleryqatar/",
                "https://www.instagram.com/p/EXAMPLEPOST1/",
                "https://www.instagram.com/tv/EXAMPLEVIDEO1/",
                "https://www.instagram.com/examplestoretyreqatar/",
                "https://www.instagram.com/p/EXAMPLEPOST2/?igshid=exampleshareid/"};
        for (int i = 0; i < images.length; i++) {
            images[i].performClick();
            Intent web = next(activity);
            assertEquals("com.android.chrome", web.getPackage());
            assertEquals(links[i], web.getDataString());
        }
    }

    @Test
    public void labelsBlinkOnlyWhileTheirPagesHaveViews() {
        WelcomeActivity activity = start();
        FragmentManager pages = activity.getSupportFragmentManager();
        // The fragments are copied to an array first so that the same two instances can be
        // reattached after the wait.
        Fragment[] both = pages.getFragments().toArray(new Fragment[0]);
        for (Fragment page : both) {
            pages.beginTransaction().detach(page).commitNow();
        }
        // A 1.5 second wall-clock wait while both pages are detached lets any blink timer fire
        // while the label views don't exist. The activity must survive that.
        long ticked = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > ticked);
        for (Fragment page : both) {
            pages.beginTransaction().attach(page).commitNow();
        }
        View label = activity.findViewById(R.id.insblinkTextview);
        // Once the pages are reattached, the label has to turn INVISIBLE again, which shows the
        // blinking resumes on the new views.
        await(() -> label.getVisibility() == View.INVISIBLE);
    }

    /**
     * Each call starts a fresh activity with the notification extras and returns the intent that
     * activity launched, so each route is checked on its own.
     */
    private Intent notification(String type, String link, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("link_type", type).putExtra("link_id", link).putExtra("code", code);
        return next(start(intent));
    }

    @Test
    public void notificationExtrasRouteToTheirScreens() {
        Intent product = notification("product", "42", null);
        assertEquals(ProductView.class.getName(), product.getComponent().getClassName());
        // The product id is passed Base64-encoded, so it is decoded before being compared with the
        // global id built from link_id "42".
        assertEquals("gid://shopify/Product/42",
                new String(Base64.decode(product.getStringExtra("id"), Base64.DEFAULT)));

        Intent collection = notification("collection", "7", null);
        assertEquals(ProductListing.class.getName(), collection.getComponent().getClassName());
        assertEquals("gid://shopify/Collection/7",
                new String(Base64.decode(collection.getStringExtra("cat_id"), Base64.DEFAULT)));

        // The link "home" with code "1" goes to the splash and saves store "6841". This is the
        // same code-to-store pairing the picker test expects for imgstore2.
        Intent home = notification("web_address", "home", "1");
        assertEquals(Splash_Selected_Store.class.getName(), home.getComponent().getClassName());
        assertEquals("6841", new SessionManager(RuntimeEnvironment.getApplication()).getSelectedStore());

        Intent web = notification("web_address", "https://example.com/offer", null);
        assertEquals("com.android.chrome", web.getPackage());
        assertEquals("https://example.com/offer", web.getDataString());
    }

    private void remoteConfig(String text) throws IOException {
        // deleteOnExit removes the file when the JVM exits. The property that names it is cleared
        // by the @After hook.
        File file = File.createTempFile("remoteconfig", ".properties");
        file.deleteOnExit();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        System.setProperty("remoteconfig.file", file.getPath());
    }

    @Test
    public void newerFetchedVersionAsksForTheUpdate() throws IOException {
        // The fetched current version 9.9 is expected to count as newer than the app's, so an
        // update dialog appears. Its positive button opens the fetched store URL.
        remoteConfig("force_update_current_version=9.9\nforce_update_store_url=https://example.com/store\n");
        WelcomeActivity activity = start();
        await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("https://example.com/store", next(activity).getDataString());
    }

    @Test
    public void failedFetchShowsTheToast() {
        // The named file doesn't exist, so opening it throws. fetch then returns a failed task,
        // which must lead to the failure toast and no update dialog.
        System.setProperty("remoteconfig.file", new File(System.getProperty("java.io.tmpdir"), "missing.properties").getPath());
        start();
        await(() -> "Someting went wrong please try again".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
