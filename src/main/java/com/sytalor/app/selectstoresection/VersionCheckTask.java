/*
 * Downloads the Play Store listing page of a fixed package with Jsoup on a background thread and
 * returns the text shown next to its Current Version label, or null when the request throws
 * IOException.
 */
package com.sytalor.app.selectstoresection;

import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class VersionCheckTask extends AsyncTask<String, String, String> {

    private String version;


    @Override
    protected String doInBackground(String... urls) {
        try {
            Connection connection = Jsoup.connect("https://play.google.com/store/apps/details?id=com.example.storeapp&hl=en");
            connection.timeout(30000);
            connection.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
            connection.referrer("http://www.google.com");
            // Selects the div whose own text contains Current Version and takes the text of the
            // element after it; if no such div exists, the result is an empty string.
            version = connection.get().select("div:containsOwn(Current Version)").next().text();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return version;
    }
}
