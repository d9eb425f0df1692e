/*
 * Picks the first real screen: it asks the application whether the initial onboarding has been
 * passed, starts the main screen if so and onboarding otherwise, then closes itself.
 */
package com.dravovex.remote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravovex.remote.KefRemoteApplication;
import com.dravovex.remote.main_screen.MainActivity;
import com.dravovex.remote.onboarding.activity.OnboardingActivity;

/**
 * The launcher. Its creation starts UPnP, Wi-Fi tracking and the media-store observer (through the
 * application's lifecycle callbacks); it then opens onboarding on the first start, the main screen
 * afterwards, and finishes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Class<? extends Activity> next = KefRemoteApplication.isInitialOnboardingPassed()
                ? MainActivity.class
                : OnboardingActivity.class;
        startActivity(new Intent(this, next));
        // Finishing takes this activity off the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
