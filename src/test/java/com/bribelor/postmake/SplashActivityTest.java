/*
 * Checks the launcher's splash screen on the main looper's clock: the title text and its custom
 * typeface right away, laid-out coloured blocks and no new activity at 4.9 s, then by 5 s a
 * started DashboardActivity and a finishing splash.
 */
package com.bribelor.postmake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.bribelor.postmake.Activites.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The launcher's splash bounces its blocks, then hands over to the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashShowsBlocksThenOpensDashboard() {
        SplashActivity activity = Robolectric.setupActivity(SplashActivity.class);
        TextView txtAppName = activity.findViewById(R.id.txtAppName);
        assertEquals("PostMake", txtAppName.getText().toString());
        assertNotSame(Typeface.DEFAULT, txtAppName.getTypeface());

        // 4900 ms falls just before the hand-over, so the blocks can be checked while the splash
        // is still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // Each block rises by its own height, so a laid-out block must have one.
        for (int id : new int[]{R.id.rlRed, R.id.rlYellow, R.id.rlGreen, R.id.rlBlue}) {
            assertTrue(activity.findViewById(id).getHeight() > 0);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 100 ms more reaches 5000 ms in total, by which time the dashboard must have been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
