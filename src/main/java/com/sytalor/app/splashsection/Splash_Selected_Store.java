package com.sytalor.app.splashsection;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.sytalor.app.homesection.HomePage;

/**
 * Shown once a store is chosen: opens the store's home page.
 */
public class Splash_Selected_Store extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, HomePage.class));
        finish();
    }
}
