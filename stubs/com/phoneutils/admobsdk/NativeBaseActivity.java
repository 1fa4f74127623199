package com.phoneutils.admobsdk;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ad SDK's base activity (the SDK is not served): it shows no ad. It keeps the
 * count of the user's actions that the SDK would use to pace its interstitials.
 */
public class NativeBaseActivity extends AppCompatActivity {
    private int actionCount;

    protected void initNativeTemplateAd() {
    }

    protected void increaseActionCountWithoutInterstitialAd() {
        actionCount++;
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    protected boolean isInterstitialAdNeedOnThisActivity() {
        return true;
    }

    protected int getInterstitialStringId() {
        return 0;
    }

    protected int getNativeAdUnitId() {
        return 0;
    }
}
