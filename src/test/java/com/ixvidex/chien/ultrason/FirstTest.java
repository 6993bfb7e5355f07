/*
 * Drives First through Robolectric, where each test works on a freshly set-up activity. Tests tap
 * the whistle image, release the seek bar or press back, then check the state label, the frequency
 * label, the pitch, sound-pool playback and the activity started next. A ready interstitial is
 * swapped in to show that the held action takes effect only once the ad closes.
 */
package com.ixvidex.chien.ultrason;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FirstTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity,
     * already created, started and resumed by setup().
     */
    private final ActivityController<First> controller = Robolectric.buildActivity(First.class).setup();
    private final First first = controller.get();

    /** An interstitial that is ready, and keeps the listener set on it so that the test closes the ad. */
    static class ReadyInterstitial extends InterstitialAd {
        /**
         * Stays null until First registers a listener; the test then calls onAdClosed on it to act
         * as the user closing the ad.
         */
        AdListener listener;

        ReadyInterstitial(Context context) {
            super(context);
        }

        @Override
        public void setAdListener(AdListener adListener) {
            // Only stores the listener; the base method is not called, so a close happens only
            // when the test triggers it.
            listener = adListener;
        }

        @Override
        public boolean isLoaded() {
            // Reporting the ad as loaded makes First wait for the close before acting, as the last
            // test checks.
            return true;
        }
    }

    private String state() {
        return first.stateText.getText().toString();
    }

    private Intent nextStarted() {
        // Robolectric removes the intent from its queue when returning it, so each call sees the
        // next start, or null when none is left.
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void startShowsTheScreenWithTheWhistleOff() {
        assertEquals("OFF", state());
        assertNotNull(first.frequencyText);
        assertEquals(200, first.customSeekBar.getMax());
        assertNotNull(first.adView);
    }

    @Test
    public void tapsStartAndStopTheWhistle() {
        first.whistleImage.performClick();
        assertEquals("ON", state());
        assertTrue(shadowOf(first.soundPool).wasResourcePlayed(R.raw.dog));
        assertNotNull(first.whistleImage.getAnimation());

        first.whistleImage.performClick();
        assertEquals("OFF", state());
        assertNull(first.whistleImage.getAnimation());
    }

    @Test
    public void releasingTheSeekBarSetsPitchAndLabelByRange() {
        SeekBar bar = first.customSeekBar;
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        // Cases run in order on one bar: 150 gives pitch 1.75 and 16000KHz, 10 gives 1 and 1KHz,
        // 50 gives 1.5 and 8000KHz.
        int[] progress = {150, 10, 50};
        float[] pitch = {1.75f, 1, 1.5f};
        String[] label = {"16000KHz", "1KHz", "8000KHz"};
        for (int i = 0; i < progress.length; i++) {
            bar.setProgress(progress[i]);
            listener.onStopTrackingTouch(bar);
            assertEquals(label[i], first.frequencyText.getText().toString());
            assertEquals(pitch[i], first.pitch, 0);
        }
        // Calling the listener directly leaves the bar at 50, and the label after release still
        // reads 8000KHz.
        listener.onProgressChanged(bar, 250, true);
        listener.onStopTrackingTouch(bar);
        assertEquals("8000KHz", first.frequencyText.getText().toString());

        first.whistleImage.performClick();
        // The first recorded playback carries the pitch left by the last release, 1.5, as its
        // rate.
        assertEquals(1.5f, shadowOf(first.soundPool).getResourcePlaybacks(R.raw.dog).get(0).rate, 0);
    }

    @Test
    public void backFinishesAndOpensOffial() {
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertEquals(Offial.class.getName(), nextStarted().getComponent().getClassName());
        controller.destroy();
        // Destroying the activity is expected to leave the pool's internal state field at 0.
        assertEquals(0, (int) ReflectionHelpers.getField(first.soundPool, "mState"));
    }

    @Test
    public void offialIsDeclaredAndOpens() {
        Intent intent = new Intent(first, Offial.class);
        assertNotNull(first.getPackageManager().resolveActivity(intent, 0));
        // Offial must resolve from the manifest and must not finish itself during setup.
        assertFalse(Robolectric.buildActivity(Offial.class, intent).setup().get().isFinishing());
    }

    @Test
    public void aReadyInterstitialIsShownAndItsCloseActs() {
        ReadyInterstitial ad = new ReadyInterstitial(first);
        // Replaced after setup, so only later taps and back presses see the ready ad.
        first.interstitial = ad;
        first.whistleImage.performClick();
        // With an ad ready, the tap leaves the whistle off until the ad closes.
        assertEquals("OFF", state());
        ad.listener.onAdClosed();
        assertEquals("ON", state());

        first.onBackPressed();
        // Back is held as well: nothing finishes or starts until the close below.
        assertFalse(first.isFinishing());
        assertNull(nextStarted());
        ad.listener.onAdClosed();
        assertEquals(Offial.class.getName(), nextStarted().getComponent().getClassName());
    }
}
