/*
 * Offers five tiles: three pick a store, one opens a travel website in Chrome and one opens the
 * service screen. onCreateView inflates the layout, binds the image fields through
 * SelectStoreFragment_ViewBinding, creates the SessionManager and starts a once-a-second blinking
 * label, then routes every tile tap to onClick. Picking a store saves its id and code in
 * SessionManager and restarts the app's task at Splash_Selected_Store. The blink loop and
 * onDestroyView follow the same binder-comparison scheme as InstagramFragment.
 */
package com.sytalor.app.selectstoresection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import core.app.base.session.SessionManager;

import com.sytalor.app.R;
import com.sytalor.app.servicecenter.SelectService;
import com.sytalor.app.splashsection.Splash_Selected_Store;

public class SelectStoreFragment extends Fragment implements View.OnClickListener {


    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    Unbinder unbinder;
    /**
     * Created in onCreateView, so it exists before any tile can be tapped and selectStore writes
     * to it.
     */
    SessionManager storePrefs;


    private void selectStore(String store_id, String store_code) {
        storePrefs.setStoreId(store_id);
        storePrefs.setStoreCode(store_code);
        Intent intent = new Intent(getActivity(), Splash_Selected_Store.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, this
        // fragment's host included, and makes the splash screen the new root, so Back cannot
        // return to the store picker.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openInChrome(String url) {


        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricts the intent to Chrome; if no activity in that package handles it, startActivity
        // throws ActivityNotFoundException.
        viewIntent.setPackage("com.android.chrome");
        getActivity().startActivity(viewIntent);

    }


    // Toggles the label's visibility once a second for as long as the fragment's view lives.
    private void startBlinking() {

        // Bound to the main thread's looper, because startBlinking is called only from
        // onCreateView and from the posted tick.
        final Handler handler = new Handler();
        final Unbinder bound = unbinder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt is swallowed here and only shortens that tick's wait.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {


                        // Each tick schedules the next one only while the view bound when the
                        // chain started is still there; onCreateView starts a new chain for a new view.
                        if (getView() != null && bound == unbinder) {
                            TextView tv = getView().findViewById(R.id.blinkTextview);

                            if (tv.getVisibility() == View.VISIBLE) {
                                tv.setVisibility(View.INVISIBLE);
                            } else {
                                tv.setVisibility(View.VISIBLE);
                            }
                            startBlinking();
                        }

                    }
                });
            }
        }).start();


    }

    private void openSelectService() {

        Intent intent = new Intent(getActivity(), SelectService.class);
        startActivity(intent);

    }

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // Unbinding the same binding twice throws IllegalStateException; the catch logs it
            // instead of crashing.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View v = layoutInflater.inflate(R.layout.select_store_layout, viewGroup, false);
        // Has to run before the listeners are set, because img1 to img5 stay null until this
        // binding fills them.
        unbinder = ButterKnife.bind(this, v);
        storePrefs = new SessionManager(getActivity());

        startBlinking();

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);


        return v;
    }


    @Override
    public void onClick(View v) {

        String store_id = null;
        String store_code = null;

        // The id and code pairs here must match the ones WelcomeActivity saves for a notification
        // with code 0, 1 or 2, since both write the same SessionManager values; for example,
        // imgstore2 saves id 6841 with code 1.
        switch (v.getId()) {


            case R.id.imgstore1:
                store_id = "4992";
                store_code = "0";
                break;

            case R.id.imgstore2:
                store_id = "6841";
                store_code = "1";
                break;

            case R.id.imgstore3:
                store_id = "5884";
                store_code = "2";
                break;

            case R.id.imgstore4:
                // Returns at once so the store selection below is skipped.
                openInChrome("http://www.examplestoretravel.example/");
                return;


            case R.id.imgstore5:
                openSelectService();
                return;

        }

        // Only the three store tiles set store_id; an unlisted id arrives here with null and
        // nothing happens.
        if (store_id != null) {
            selectStore(store_id, store_code);


        }


    }
}
