/*
 * Runs a two-page welcome pager, the first page picking a store and the second listing Instagram
 * links, which the Skip and Next buttons advance or leave. onCreate fills pageTitles, the adapter
 * and the bound views first, then handles notification extras by opening a product, collection,
 * store splash or web page, then wires the pager and buttons, and finally starts a Firebase Remote
 * Config fetch that may show a non-cancelable update dialog. pageTitles drives the dot count, the
 * last-page test and the adapter titles, so it must be set before updateDots, the listener or the
 * adapter run. goToHome proceeds only once SessionManager holds a selected store.
 */
package com.sytalor.app.selectstoresection;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import core.app.base.session.SessionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.sytalor.app.R;
import com.sytalor.app.homesection.HomePage;
import com.sytalor.app.maincontainer.MainActivity;
import com.sytalor.app.productlistingsection.ProductListing;
import com.sytalor.app.productviewsection.ProductView;
import com.sytalor.app.splashsection.Splash_Selected_Store;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Rebuilt from scratch by every updateDots call.
     */
    private TextView[] dotViews;
    private StorePagerAdapter pagerAdapter;
    private String pageTitles[];

    SessionManager storePrefs;
    /**
     * Kept as a field so the Update button's listener can dismiss it.
     */
    AlertDialog dialog;

    ViewPager viewPager;
    LinearLayout dotsLayout;
    Button btnSkip;
    Button btnNext;


    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int position) {

            updateDots(position);
            // The Next button's text doubles as state: on the last page it reads PREVIOUS, which
            // the Next click handler checks to jump back to page 0 instead of advancing.
            if (position == pageTitles.length - 1) {
                btnNext.setText("PREVIOUS");
                btnSkip.setVisibility(View.GONE);
            } else {
                btnNext.setText("NEXT");
                btnSkip.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.welcome_activity);

        pageTitles = new String[2];
        pageTitles[0] = getResources().getString(R.string.home);
        pageTitles[1] = getResources().getString(R.string.categories);
        pagerAdapter = new StorePagerAdapter(getSupportFragmentManager());

        storePrefs = new SessionManager(WelcomeActivity.this);
        // Copies the saved setting from SessionManager into the static MainActivity.savedSetting
        // each time this screen is created.
        MainActivity.savedSetting = storePrefs.getSavedSetting();
        // Must follow setContentView: binding an activity searches its window's views, and the
        // required views would not be found before the layout is set.
        ButterKnife.bind(this);

        if (getIntent().getExtras() != null) {
            // Only a launch carrying link_id takes this path; link_type and code are read with it
            // and decide which screen opens.
            if (getIntent().getExtras().containsKey("link_id")) {
                String linkType = getIntent().getStringExtra("link_type");
                String link = getIntent().getStringExtra("link_id");
                String code = getIntent().getStringExtra("code");

                Log.i("notification_test", "notif-- " + getIntent().getStringExtra("link_id"));
                Log.i("notification_test", "link-- " + getIntent().getStringExtra("link_type"));
                if (linkType.equalsIgnoreCase("product")) {
                    // Builds a global id string and Base64-encodes it for ProductView; for link
                    // 123 the text ends in Product/123 before encoding.
                    String id = "gid://shopify/Product/" + link;
                    Intent intent = new Intent(getApplicationContext(), ProductView.class);
                    intent.putExtra("id", base64Encode(id));
                    startActivity(intent);

                } else if (linkType.equalsIgnoreCase("collection")) {
                    String cid = "gid://shopify/Collection/" + link;
                    Intent intent = new Intent(getApplicationContext(), ProductListing.class);
                    intent.putExtra("cat_id", base64Encode(cid));
                    intent.putExtra("cat_name", " ");
                    startActivity(intent);
                } else if (linkType.equalsIgnoreCase("web_address")) {
                    Intent intent = null;
                    if (link.equalsIgnoreCase("home")) {


                        // Codes 0, 1 and 2 map to the same store ids as SelectStoreFragment's
                        // first three tiles; any other code leaves the saved store unchanged, yet
                        // the splash still opens.
                        if (code.equals("0")) {
                            storePrefs.setStoreId("4992");
                            storePrefs.setStoreCode(code);

                        } else if (code.equals("1")) {
                            storePrefs.setStoreId("6841");
                            storePrefs.setStoreCode(code);
                        } else if (code.equals("2")) {
                            storePrefs.setStoreId("5884");
                            storePrefs.setStoreCode(code);
                        }

                        Log.i("notification_test", "splash screen" + code);


                        // Clears the task and restarts at the splash screen, the same route
                        // SelectStoreFragment.selectStore takes.
                        intent = new Intent(WelcomeActivity.this, Splash_Selected_Store.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    } else {
                        // Any other web_address value is treated as a URL and sent only to Chrome.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setPackage("com.android.chrome");


                    }
                    // onCreate keeps running after this call, so the pager and the update check
                    // below are still set up.
                    startActivity(intent);


                }
            }
        }


        // The page listener is added only afterwards, so the dots for the initial page 0 are drawn
        // here.
        updateDots(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageListener);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                goToHome();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (btnNext.getText().equals("PREVIOUS")) {
                    viewPager.setCurrentItem(0);
                } else {
                    // From page 0 this gives 1, which is below the two titles, so the pager moves
                    // on; goToHome is reached only when next equals pageTitles.length.
                    int next = getRelativeItem(1);
                    if (next < pageTitles.length) {
                        viewPager.setCurrentItem(next);
                    } else {
                        goToHome();
                    }
                }
            }
        });


        try {
            final PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
            Map<String, Object> configMap = new HashMap<>();


            configMap.put("force_update_required", false);
            // These defaults give getDouble 3.7 and getString the store URL until a fetch
            // succeeds; the version is stored as a string and read as a double.
            configMap.put("force_update_current_version", "3.7");
            configMap.put("force_update_store_url", "https://play.google.com/store/apps/details?id=com.example.storeapp");
            config.setDefaults(configMap);

            Log.i("Fetchedvalue", "3-");
            Log.i("Fetchedvalue", "2-" + packageInfo.versionName + "\n" + config.getDouble("force_update_current_version"));
            // The argument is the cache expiration in seconds: values fetched within the last 60
            // seconds are reused instead of requested again.
            config.fetch(60L).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        // Fetched values become visible to the get calls only after this
                        // activation.
                        config.activateFetched();
                        Log.i("Fetchedvalue", "1-" + packageInfo.versionName + "\n" + config.getDouble("force_update_current_version"));
                        // versionName must parse as a plain decimal: 3.6 is below the default 3.7
                        // and shows the dialog, 3.7 or 3.8 does not, and a name such as 3.6.1
                        // makes Double.valueOf throw NumberFormatException.
                        if (Double.valueOf(packageInfo.versionName) < config.getDouble("force_update_current_version")) {
                            showUpdateDialog(config.getString("force_update_store_url"));
                        }
                    } else {
                        Toast.makeText(WelcomeActivity.this, "Someting went wrong please try again", Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates one bullet TextView per title on each call. Every dot first takes
     * inactiveColors[currentPage], then the current dot takes activeColors[currentPage], so both
     * color arrays need an entry for every page index; on page 1 of 2, dot 0 gets inactive[1] and
     * dot 1 gets active[1].
     */
    private void updateDots(int currentPage) {
        dotViews = new TextView[pageTitles.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);
        // Removing the old dots first keeps the row at exactly pageTitles.length children.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(inactiveColors[currentPage]);
            dotsLayout.addView(dotViews[i]);
        }
        if (dotViews.length > 0) {
            dotViews[currentPage].setTextColor(activeColors[currentPage]);
        }
    }

    /**
     * Adds the offset to the current pager index without clamping, so callers compare the result
     * with pageTitles.length themselves.
     */
    private int getRelativeItem(int position) {
        return viewPager.getCurrentItem() + position;
    }

    private void goToHome() {
        // finish removes the welcome screen so Back from HomePage does not return to it; with no
        // selected store the user stays here and sees a toast.
        if (storePrefs.getSelectedStore() != null) {
            startActivity(new Intent(this, HomePage.class));
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.selectstore), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * An inner class so getPageTitle can read the activity's pageTitles.
     */
    public class StorePagerAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int index) {
            return pageTitles[index];
        }

        @Override
        public int getCount() {
            // Must equal pageTitles.length, since getPageTitle indexes that array.
            return 2;
        }

        StorePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it holds no fragment for a position;
            // position 0 gives the store picker, 1 the Instagram page, and any other position
            // null.
            switch (position) {
                case 0:
                    return new SelectStoreFragment();

                case 1:
                    return new InstagramFragment();


            }
            return null;
        }
    }

    private void showUpdateDialog(final String store_url) {

        Log.d("Constraints", "Fetched value: " + store_url);

        dialog = new AlertDialog.Builder(WelcomeActivity.this)
                .setTitle("New version available")
                .setMessage("Please, update app to new version to continue reposting.")
                .setPositiveButton("Update",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int which) {

                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }


                                openStoreUrl(store_url);


                            }
                        }).create();

        // Non-cancelable, so Back and outside taps leave it open and Update is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void openStoreUrl(String url) {

        // No package is set here, unlike the Chrome links, so the system picks which app opens the
        // store URL.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(browserIntent);
    }


    public String base64Encode(String str) {

        // Encodes the bytes in the platform default charset; Base64.DEFAULT ends the output with a
        // line break, which trim removes, while inputs long enough to wrap keep their inner line
        // breaks.
        byte[] encodeValue = Base64.encode(str.getBytes(), Base64.DEFAULT);

        try {
            str = new String(encodeValue, "UTF-8").trim();

        } catch (UnsupportedEncodingException e) {
            // If this throws, the method returns the input unencoded.
            e.printStackTrace();
        }

        return str;

    }
}
