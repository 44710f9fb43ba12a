/*
 * Shows six store images that each open a fixed Instagram profile, post or video in Chrome, plus a
 * label that blinks once a second. onCreateView inflates the layout, lets ButterKnife fill the
 * image fields through InstagramFragment_ViewBinding, starts the blink chain and registers the
 * fragment as click listener for every image; onClick then maps the tapped view's id to a URL. The
 * unbinder field links these parts: onDestroyView releases the bindings, and each blink tick
 * compares the binder it captured with the current one to tell whether it still belongs to the
 * live view.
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

import com.sytalor.app.R;

public class InstagramFragment extends Fragment implements View.OnClickListener {


    /**
     * Filled by InstagramFragment_ViewBinding from ids imgstore1 to imgstore6 and set back to null
     * by unbind, so these are usable only between onCreateView and onDestroyView.
     */
    ImageView img1;
    ImageView img2;
    ImageView img3;
    ImageView img4;
    ImageView img5;
    ImageView img6;


    /**
     * Replaced on every onCreateView, which is what lets a blink chain started for an earlier view
     * see that its view is gone.
     */
    Unbinder unbinder;


    private void openInChrome(String url) {


        Intent viewIntent =
                new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Limits the intent to the Chrome package, so the link does not go to the Instagram app or
        // a chooser; with no matching activity installed, startActivity throws
        // ActivityNotFoundException.
        viewIntent.setPackage("com.android.chrome");
        getActivity().startActivity(viewIntent);

    }


    // Toggles the label's visibility once a second for as long as the fragment's view lives.
    private void startBlinking() {

        // Created on the calling thread, which is the main thread both from onCreateView and from
        // the posted tick, so every post below runs where views may be touched.
        final Handler handler = new Handler();
        final Unbinder bound = unbinder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each tick waits on its own fresh background thread; an interrupt is
                    // swallowed and only makes that tick fire early.
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // Each tick schedules the next one only while the view bound when the
                        // chain started is still there; onCreateView starts a new chain for a new view.
                        if (getView() != null && bound == unbinder) {
                            TextView tv = getView().findViewById(R.id.insblinkTextview);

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

    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            // A second unbind on the same binding throws IllegalStateException, which the catch
            // logs instead of letting it crash the fragment.
            unbinder.unbind();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View v = layoutInflater.inflate(R.layout.select_instagram_layout, viewGroup, false);
        // Must come before the setOnClickListener calls, since the image fields are null until
        // this binding fills them.
        unbinder = ButterKnife.bind(this, v);

        startBlinking();

        img1.setOnClickListener(this);
        img2.setOnClickListener(this);
        img3.setOnClickListener(this);
        img4.setOnClickListener(this);
        img5.setOnClickListener(this);
        img6.setOnClickListener(this);


        return v;
    }


    @Override
    public void onClick(View v) {
        String url = null;
        // Any id not listed leaves url null and the check below does nothing; for example, tapping
        // imgstore3 opens the /p/ post link.
        switch (v.getId()) {


            case R.id.imgstore1:
                url = "https://www.instagram.com/examplestorewindowfilm/";
                break;

            case R.id.imgstore2:
                url = "https://www.instagram.com/examplestorejewelleryqatar/";
                break;

            case R.id.imgstore3:
                url = "https://www.instagram.com/p/EXAMPLEPOST1/";
                break;

            case R.id.imgstore4:
                url = "https://www.instagram.com/tv/EXAMPLEVIDEO1/";
                break;

            case R.id.imgstore5:
                url = "https://www.instagram.com/examplestoretyreqatar/";
                break;

            case R.id.imgstore6:
                url = "https://www.instagram.com/p/EXAMPLEPOST2/?igshid=exampleshareid/";
                break;

        }
        if (url != null) {
            openInChrome(url);
        }


    }
}
