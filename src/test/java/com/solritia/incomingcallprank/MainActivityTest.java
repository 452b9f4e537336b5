/*
 * Drives MainActivity under Robolectric through its screens, unlock dialogs, ads, the delayed fake
 * call and the call screen itself. Each check reads the tag of the fragment that currently fills
 * R.id.layout. The main looper runs posted work only when a test idles it. tap idles at once so
 * fragment transactions and posted callbacks finish, and idleFor moves the fake clock for delayed
 * work such as video readiness, call timers and clip completion. setUp launches every test on the
 * start screen with the first video already ready.
 */
package com.solritia.incomingcallprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solritia.appacheads.AdsDialog;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every media source reports this duration, so the answered-call test waits exactly this long
     * for the clip to end.
     */
    private static final int CLIP_MILLIS = 3000;
    /**
     * Picture URI the first ready-made caller sends with its call, also reused as the picture
     * extra when a call is launched directly.
     */
    private static final String FRIEND_PICTURE = "android.resource://com.solritia.incomingcallprank/2130837654";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Each data source the activity sets gets a 3000 ms duration and no preparation delay, so
        // clips can play and complete on the fake clock.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
        launch(null);
        // Lets the first unlock video load.
        idleFor(Duration.ofSeconds(1));
    }

    private void launch(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, and a null intent gives the
        // ordinary launch rather than the call screen.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Runs only what is already due, without moving the clock, so anything posted with a delay
        // still waits for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private FragmentManager fragments() {
        return activity.getSupportFragmentManager();
    }

    /**
     * Tags are compared as exact strings and differ by path: the first start screen is
     * "start_fragment", the one reached by back is "startFragment".
     */
    private String screen() {
        return fragments().findFragmentById(R.id.layout).getTag();
    }

    /**
     * Returns null once the unlock dialog has been dismissed and removed.
     */
    private Fragment dialog() {
        return fragments().findFragmentByTag("dialog_fragment");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getCreatedFromResId gives the resource id the drawable was loaded from, which tells the on
     * and off OK images apart.
     */
    private int imageRes(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Closes the in-house ad by its close button. */
    private void closeInHouseAd() {
        // The in-house ad lives under the tag "tag", and its positive button dismisses the dialog,
        // which reports onAdClosed and lets the held move go on.
        AlertDialog adDialog = (AlertDialog) ((AdsDialog) fragments().findFragmentByTag("tag")).getDialog();
        adDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * The first tap leaves the start screen for the choice screen, and the second opens the
     * ready-made callers.
     */
    private void toBaseNumbers() {
        tap(R.id.imageView1);
        tap(R.id.imageView1);
        assertEquals("selectedBaseNumbers_fragment", screen());
    }

    /**
     * The own-caller button is locked, so the path is choice, locked button, YES on the unlock
     * dialog using the video readied in setUp, then the same button again.
     */
    private void unlockOwnCaller() {
        tap(R.id.imageView1);
        tap(R.id.imageView2);
        tap(R.id.imageViewYES);
        tap(R.id.imageView2);
        assertEquals("selectedYourNumbers_Fragment", screen());
    }

    @Test
    public void startScreenLeadsToTheChoiceAndToTheStorePage() {
        assertEquals("start_fragment", screen());
        tap(R.id.imageView2);
        // The second start button opens the publisher's store search and leaves the start screen
        // in place, so imageView1 still works afterwards.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://search?q=pub:Solritia"), store.getData());

        tap(R.id.imageView1);
        assertEquals("selected_fragment", screen());
    }

    @Test
    public void choiceScreenOpensCallersLocksOwnCallerAndGoesBack() {
        tap(R.id.imageView1);
        tap(R.id.imageView2);
        // The own-caller button is locked and asks to watch a video, with the AD_video text.
        assertTrue(dialog().isVisible());
        assertEquals(activity.getString(R.string.AD_video), text(R.id.textViewDialog));
        tap(R.id.imageViewNO);

        // Back from the choice screen first shows the in-house ad, and only closing it reaches the
        // start screen.
        tap(R.id.imageViewBack);
        closeInHouseAd();
        assertEquals("startFragment", screen());

        toBaseNumbers();
    }

    @Test
    public void unlockDialogNoKeepsTheLockAndYesClearsIt() {
        tap(R.id.imageView1);
        tap(R.id.imageView2);
        tap(R.id.imageViewNO);
        // NO removes the dialog but keeps the lock, so the next tap brings the dialog back.
        assertNull(dialog());
        tap(R.id.imageView2);
        assertNotNull(dialog());

        // YES with a ready video clears the lock, so the next tap goes straight to the own-caller
        // screen.
        tap(R.id.imageViewYES);
        assertNull(dialog());
        tap(R.id.imageView2);
        assertEquals("selectedYourNumbers_Fragment", screen());
    }

    @Test
    public void readyMadeCallersReachTheTimerAndLockedOnesNeedAVideo() {
        toBaseNumbers();
        tap(R.id.imageView1);
        assertEquals("timer_Fragment", screen());
        // On the timer the first button is the immediate delay, and the confirm screen shows the
        // caller's name and phone joined by a newline.
        tap(R.id.imageView1);
        assertEquals("Friend\n+63-2-1234567", text(R.id.textViewWho));
        tap(R.id.imageViewBack);
        // Two backs leave the confirm screen and then the timer.
        tap(R.id.imageViewBack);
        assertEquals("selectedBaseNumbers_fragment", screen());

        // imageView4 is a locked caller whose dialog uses the AD_video2 text, unlike the
        // own-caller dialog.
        tap(R.id.imageView4);
        assertEquals(activity.getString(R.string.AD_video2), text(R.id.textViewDialog));
        tap(R.id.imageViewYES);
        tap(R.id.imageView4);
        tap(R.id.imageView1);
        assertEquals("President\n+0-0-00000000", text(R.id.textViewWho));
        tap(R.id.imageViewBack);
        tap(R.id.imageViewBack);

        // Back from the caller list returns to the choice screen.
        tap(R.id.imageViewBack);
        assertEquals("selected_fragment", screen());
    }

    @Test
    public void eachVideoClearsOnlyItsOwnLockAndYesWaitsForTheNextVideo() {
        toBaseNumbers();
        tap(R.id.imageView5);
        // This YES uses up the ready video, and the next video only becomes ready one second
        // later.
        tap(R.id.imageViewYES);
        assertNull(dialog());

        tap(R.id.imageView4);
        // Within that second YES only shows the "wait" toast and keeps the dialog open, and after
        // idling one second it succeeds.
        tap(R.id.imageViewYES);
        assertEquals(activity.getString(R.string.wait), ShadowToast.getTextOfLatestToast());
        assertNotNull(dialog());
        idleFor(Duration.ofSeconds(1));
        tap(R.id.imageViewYES);
        assertNull(dialog());

        // imageView6 still asks, so unlocking imageView4 and imageView5 cleared no other lock,
        // while imageView5 stays open.
        tap(R.id.imageView6);
        assertNotNull(dialog());
        tap(R.id.imageViewNO);
        tap(R.id.imageView5);
        assertEquals("timer_Fragment", screen());
    }

    @Test
    public void ownCallerNeedsNameAndPhoneAndTakesAGalleryPicture() {
        unlockOwnCaller();
        // The own-caller screen starts with a default picture already shown.
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewPic)).getDrawable());
        ((EditText) activity.findViewById(R.id.editTextName)).setText("Bob");
        // With only a name entered, OK keeps its off image and tapping it stays on this screen;
        // entering the phone turns it on.
        assertEquals(R.drawable.btn_yes_off, imageRes(R.id.imageViewOK));
        tap(R.id.imageViewOK);
        assertEquals("selectedYourNumbers_Fragment", screen());
        ((EditText) activity.findViewById(R.id.editTextPhone)).setText("555");
        assertEquals(R.drawable.btn_yes_on, imageRes(R.id.imageViewOK));

        // Tapping the picture asks for any image with ACTION_PICK for a result, and returning
        // RESULT_OK with a URI makes that URI the caller's picture.
        tap(R.id.imageViewPic);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri photo = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837658");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        idle();

        // OK goes on to the timer, the immediate delay reaches the confirm screen with the typed
        // name and phone, and confirming starts the call within two seconds carrying the picked
        // URI.
        tap(R.id.imageViewOK);
        tap(R.id.imageView1);
        assertEquals("Bob\n555", text(R.id.textViewWho));
        tap(R.id.imageViewOK);
        idleFor(Duration.ofSeconds(2));
        assertEquals(photo.toString(), shadowOf(activity).getNextStartedActivity().getStringExtra("picture"));
    }

    @Test
    public void ownCallerBackReturnsToTheChoice() {
        unlockOwnCaller();
        tap(R.id.imageViewBack);
        assertEquals("selected_fragment", screen());
    }

    @Test
    public void confirmedCallStartsMainActivityAfterTheDelay() {
        // The wake lock taken on the first start is released when the activity stops and taken
        // again on restart.
        PowerManager.WakeLock firstStart = ShadowPowerManager.getLatestWakeLock();
        controller.pause().stop();
        assertFalse(firstStart.isHeld());
        controller.restart().resume();
        toBaseNumbers();
        tap(R.id.imageView1);
        tap(R.id.imageView2);
        assertEquals(activity.getString(R.string.min5), text(R.id.textViewTime));
        tap(R.id.imageViewOK);
        // Confirming finishes the activity, and destroying it shows that the scheduled call does
        // not need the activity to stay alive.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();

        // One second short of five minutes no call has started and a wake lock is held, and at
        // five minutes that lock is released and the call intent appears.
        idleFor(Duration.ofMinutes(5).minusSeconds(1));
        assertNull(shadowOf(activity).getNextStartedActivity());
        PowerManager.WakeLock waiting = ShadowPowerManager.getLatestWakeLock();
        assertTrue(waiting.isHeld());
        idleFor(Duration.ofSeconds(1));
        assertFalse(waiting.isHeld());
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals("Friend", call.getStringExtra("name"));
        assertEquals("+63-2-1234567", call.getStringExtra("phone"));
        assertEquals(FRIEND_PICTURE, call.getStringExtra("picture"));
        // The call intent resolves to MainActivity itself, so the call screen is this same
        // activity opened with the caller extras.
        assertEquals(MainActivity.class.getName(),
                activity.getPackageManager().resolveActivity(call, 0).activityInfo.name);
    }

    @Test
    public void eachDelayShowsItsTextAndCancelReturnsToTheTimer() {
        toBaseNumbers();
        tap(R.id.imageView1);
        // The five timer buttons map in order to now, 5 minutes, 10 minutes, 30 minutes and one
        // hour on the confirm screen.
        int[] buttons = {R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5};
        int[] texts = {R.string.now, R.string.min5, R.string.min10, R.string.min30, R.string.hour};
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            assertEquals(activity.getString(texts[i]), text(R.id.textViewTime));
            // Back from each confirm screen returns to the timer, so the next delay button can be
            // tapped.
            tap(R.id.imageViewBack);
            assertTrue(fragments().findFragmentByTag("timer_Fragment") instanceof TimerFragment);
        }
    }

    private void launchCall() {
        // Sets the ring stream volume before the call screen starts, as launchCall then expects
        // the ringtone to be playing.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // Launching with this action and the three extras the delayed call carries lands straight
        // on the call screen.
        launch(new Intent("com.solritia.incomingcallprank.MainActivity")
                .putExtra("name", "Mom").putExtra("phone", "+1-001-515216").putExtra("picture", FRIEND_PICTURE));
        assertEquals("call_Fragment", screen());
        assertEquals("Mom\n+1-001-515216", text(R.id.textViewWho));
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewPicture)).getDrawable());
        assertTrue(activity.ringtone.isPlaying());
    }

    @Test
    public void declinedCallStopsTheRingtone() {
        launchCall();
        // OK on the call screen declines the call, stops the ringtone and moves to the choice
        // screen.
        tap(R.id.imageViewOK);
        assertFalse(activity.ringtone.isPlaying());
        assertEquals("selected_fragment", screen());
    }

    @Test
    public void answeredCallPlaysTheClipThenGoesToTheChoice() {
        launchCall();
        // Back answers the call: the ringtone stops and the clip plays, staying on the call screen
        // until the clip's CLIP_MILLIS complete.
        tap(R.id.imageViewBack);
        assertFalse(activity.ringtone.isPlaying());
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals("call_Fragment", screen());
        idleFor(Duration.ofMillis(CLIP_MILLIS));
        assertEquals("selected_fragment", screen());
    }

    /** Taps a button that moves through showGoogleADS; true when the move waited for an ad. */
    private boolean movesAfterAnAd(int id, String next) {
        activity.findViewById(id).performClick();
        // Runs only the pending transactions without idling the looper, so a move held for an
        // interstitial has not reached next yet.
        fragments().executePendingTransactions();
        boolean waited = !next.equals(screen());
        // Idling runs the interstitial's posted close callback, which releases the held move.
        idle();
        assertEquals(next, screen());
        return waited;
    }

    @Test
    public void interstitialComesOnTheSecondMoveThenEveryThird() {
        // The first move plays the hit sound without an ad, and the second waits for one.
        assertFalse(movesAfterAnAd(R.id.imageView1, "selected_fragment"));
        assertTrue(shadowOf(activity.soundPool).wasResourcePlayed(R.raw.hit));
        assertTrue(movesAfterAnAd(R.id.imageView1, "selectedBaseNumbers_fragment"));
        // After that only every third move waits, so moves three and four go on at once and move
        // five waits. Back from the timer returns to the caller list for the next round.
        boolean[] expected = {false, false, true};
        for (boolean ad : expected) {
            assertEquals(ad, movesAfterAnAd(R.id.imageView1, "timer_Fragment"));
            tap(R.id.imageViewBack);
        }
    }

    @Test
    public void backAlternatesTheInHouseAdAndTheInterstitial() {
        // The first back shows the in-house ad and holds the screen until the ad is closed.
        tap(R.id.imageView1);
        tap(R.id.imageViewBack);
        assertTrue(fragments().findFragmentByTag("tag").isAdded());
        assertEquals("selected_fragment", screen());
        closeInHouseAd();
        assertEquals("startFragment", screen());

        tap(R.id.imageView1);
        tap(R.id.imageView1);
        // The next back uses the interstitial instead, and no in-house ad fragment is added.
        assertTrue(movesAfterAnAd(R.id.imageViewBack, "selected_fragment"));
        assertNull(fragments().findFragmentByTag("tag"));
    }

    @Test
    public void backMovesOnWhenTheChosenAdIsNotLoaded() {
        tap(R.id.imageView1);
        // A fresh AdsDialog was never loaded, so back moves on at once without showing any ad.
        activity.solritiaADS = new AdsDialog();
        tap(R.id.imageViewBack);
        assertEquals("startFragment", screen());
    }
}
