/*
 * Acts as the entry screen. On first run it shows a privacy-policy and terms page and moves on
 * only after the start button stores the papers_agreed flag. After agreement it either waits for
 * an app-open ad or, when ads_enabled is false, opens MainActivity after 200 ms. One Handler and
 * two Runnable fields carry the delayed work, and the ad callback cancels the pending fallback
 * before showing an ad or jumping ahead. Ad dismissal, a show failure, a load failure and the
 * 5-second timeout all end in startMainActivity, which finishes this activity.
 */
package com.meldatra.smartapp.arm64.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.meldatra.smartapp.arm64.AppOpenManager;
import com.meldatra.smartapp.arm64.InitApp;
import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.prefs.PrefsUtil;

public class IndexActivity  extends Activity {
    private static final String TAG = "IndexActivity";

    private Context appContext;
    /**
     * Created on the thread that builds the activity, so the posted runnables run on the UI
     * thread.
     */
    private Handler handler = new Handler();

    /**
     * Kept as fields so that removeCallbacks is given the same instance that was posted; a new
     * lambda would not match.
     */
    private Runnable startMainRunnable = () -> {
        startMainActivity();
    };

    private Runnable waitAdRunnable = () -> {
        waitForAd();
    };

    /**
     * The load events act only after agreement, so an ad that loads while the policy page is still
     * up is neither shown nor used to skip ahead.
     */
    private AppOpenManager.OpenAdCallback adCallback = new AppOpenManager.OpenAdCallback() {
        @Override
        public void onAdLoaded() {
            if (PrefsUtil.getBoolean(getApplicationContext(), "papers_agreed", false)) {
                // Drops the 5-second fallback so MainActivity does not open underneath the ad.
                handler.removeCallbacks(startMainRunnable);
                InitApp.getAppOpenManager().showAd();
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (PrefsUtil.getBoolean(getApplicationContext(), "papers_agreed", false)) {
                // The pending timeout is removed and then posted at once, so the main screen opens
                // immediately and only once.
                handler.removeCallbacks(startMainRunnable);
                handler.post(startMainRunnable);
            }
        }

        @Override
        public void onAdDismissed() {
            startMainActivity();
        }

        @Override
        public void onAdShowFailed() {
            startMainActivity();
        }

        @Override
        public void onAdShown() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        final AppOpenManager manager = InitApp.getAppOpenManager();
        // Registered before branching so that load results triggered later by waitForAd reach this
        // activity.
        manager.setAdCallback(adCallback);

        final boolean bPapersAgreed = PrefsUtil.getBoolean(getApplicationContext(),
                "papers_agreed", false);

        if (!bPapersAgreed){
            setContentView(R.layout.activity_privacy_policy);
            // Each link is an HTML anchor inserted into the b7w string; Html.fromHtml turns them
            // into spans, and LinkMovementMethod makes them tappable.
            String page1 = String.format("<a href=\"%s\">%s</a>",
                    "http://www.appmaker.example/wp-content/uploads/privacy_policy_clone.html", appContext.getString(R.string.b7y));

            String page2 = String.format("<a href=\"%s\">%s</a>",
                    "http://www.appmaker.example/wp-content/uploads/terms_service_clone.html", appContext.getString(R.string.b80));
            ((TextView)findViewById(R.id.hint)).setText(Html.fromHtml(appContext.getString(R.string.b7w, page1, page2)));
            ((TextView)findViewById(R.id.hint)).setMovementMethod(LinkMovementMethod.getInstance());

            findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsUtil.setBoolean(getApplicationContext(),
                            "papers_agreed", true);

                    setContentView(R.layout.admob_splash);
                    // Gives the splash layout 200 ms on screen before the ad wait begins.
                    handler.postDelayed(waitAdRunnable, 200);
                }
            });
        }
        else {
            // Defaults to true, so ads are attempted when the preference was never written.
            final boolean bAdEnabled = PrefsUtil.getBoolean(appContext, "ads_enabled", true);
            if (bAdEnabled == true){
                setContentView(R.layout.admob_splash);
                waitForAd();
            } else {
                setContentView(R.layout.admob_splash);
                handler.postDelayed(startMainRunnable, 200);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Detaches the callback and drops the pending ad wait and fallback, so a destroyed
        // activity opens no main screen.
        InitApp.getAppOpenManager().setAdCallback(null);
        handler.removeCallbacks(waitAdRunnable);
        handler.removeCallbacks(startMainRunnable);
        super.onDestroy();
    }

    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so Back from MainActivity does not return here.
        finish();
    }

    // Shows the ad if one is ready; otherwise loads one and falls back to the main screen after a timeout.
    private void waitForAd(){
        final AppOpenManager manager = InitApp.getAppOpenManager();
        if (manager.isAdAvailable() == true){
            manager.showAd();
        } else {
            manager.loadAd();
            // 5*1000 = 5000 ms; onAdLoaded or onAdLoadFailed cancels this first if they arrive
            // sooner.
            handler.postDelayed(startMainRunnable, 5*1000);
        }
    }
}
