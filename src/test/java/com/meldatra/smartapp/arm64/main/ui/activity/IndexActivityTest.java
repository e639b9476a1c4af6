/*
 * Tests IndexActivity's start flow against real preferences: papers_agreed and ads_enabled are
 * read or set directly. Time is moved by idling the main looper, which tells the ad path and the
 * fallback timer apart.
 */
package com.meldatra.smartapp.arm64.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.meldatra.smartapp.arm64.R;
import com.meldatra.smartapp.arm64.prefs.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Test
    public void firstStartAgreesThenShowsTheAdAndOpensMain() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        TextView hint = activity.findViewById(R.id.hint);
        assertEquals("By tapping Start you agree to our Privacy Policy and Terms of Service.",
                hint.getText().toString());
        // One URLSpan for each of the two documents named in the hint.
        assertEquals(2, ((Spanned) hint.getText()).getSpans(0, hint.length(), URLSpan.class).length);

        activity.findViewById(R.id.btn_start).performClick();
        assertTrue(PrefsUtil.getBoolean(activity, "papers_agreed", false));
        // Once Start is tapped, the hint is removed from the view tree, not just hidden.
        assertNull(activity.findViewById(R.id.hint));
        // Well before the 5 s fallback: only the loaded and dismissed ad can open the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // IndexActivity finishes itself after opening the main screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringTheAdWaitOpensNothingLater() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity activity = controller.get();
        activity.findViewById(R.id.btn_start).performClick();
        activity.onBackPressed();
        // Destroying before idling means any timer that fires later finds a destroyed activity and
        // must start nothing, even past the 5 s fallback.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void laterStartWithAdsOffOpensMainAfter200ms() {
        IndexActivity first = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The first activity only supplies a Context for preferences; agreement and ads off are
        // stored before the second activity starts.
        PrefsUtil.setBoolean(first, "papers_agreed", true);
        PrefsUtil.setBoolean(first, "ads_enabled", false);

        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.hint));
        // No ad is loaded, so nothing opens the main screen early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Together with the first 100 ms this makes 200 ms, the moment the main screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
