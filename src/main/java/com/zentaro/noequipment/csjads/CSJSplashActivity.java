package com.zentaro.noequipment.csjads;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.MainActivity;

/**
 * The CSJ splash-ad screen SplashActivity opens when the remote ad flag is on. The ad SDK is a
 * stand-in that never has an ad, so it goes straight on to the main screen, with the extra the
 * splash's other branch gives, and finishes.
 */
public class CSJSplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTAdManagerHolder.init(this);
        goToMainActivity();
    }

    private void goToMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
        startActivity(intent);
        finish();
    }
}
