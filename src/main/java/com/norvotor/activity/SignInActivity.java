package com.norvotor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import org.browser.wecriptbrowser.R;

/**
 * Lock screen shown at start when a PIN is set and password mode is on. Its layout holds
 * SignInFragment, which calls next once the user is recognised.
 */
public class SignInActivity extends AppCompatActivity implements SignInFragment.SignInListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
    }

    @Override
    public void next(boolean authenticated) {
        if (authenticated) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
