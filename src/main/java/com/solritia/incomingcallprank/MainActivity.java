/*
 * Runs a fake incoming-call prank in one activity whose screens are fragments swapped in
 * R.id.layout: start, caller choice, preset or typed caller, delay timer, confirmation and the
 * ringing call. Fragments report presses through the OnSelectedButtonListener callbacks, which
 * fill name, number, picture and time and navigate via showGoogleADS or showADS. Those two may
 * show a full-screen ad first and navigate from its close callback using mNextFragment. Confirming
 * posts a delayed Runnable that starts an activity carrying name, phone and picture extras, then
 * finishes; onCreate treats any extras as a call. The mVideoAD flags keep items locked until a
 * Unity video is shown.
 */
package com.solritia.incomingcallprank;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.Toast;

import com.solritia.appacheads.AdsDialog;
import com.solritia.appacheads.SolriTiaAdsListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends AppCompatActivity implements OnSelectedButtonListener {
    /**
     * mVideoAD1 locks the custom-number item and mVideoAD2..4 lock three base-number items; true
     * means locked, and a flag turns false once a Unity video is shown for it. isAdv2 tells
     * DialogFragment whether the unlock is for the base-number list (true) or the custom-number
     * item (false).
     */
    private boolean mVideoAD1, mVideoAD2, mVideoAD3,mVideoAD4, isAdv2;
    /**
     * Plays R.raw.call after the fake call is answered; created in onCreate and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;
    /**
     * Set only on the call launch path in onCreate and stopped by onCallFragment.
     */
    Ringtone ringtone;
    static final int GALLERY_REQUEST = 2;
    private PowerManager.WakeLock wakeLock;
    AdsDialog solritiaADS;
    private InterstitialAd mInterstitialAd;
    private boolean isGoogleAds = true;
    /**
     * Turn counter for showADS; its parity picks the ad source.
     */
    int ads = 1;
    /**
     * Gate shared by showADS and showGoogleADS and bumped by several handlers: an ad may show only
     * when it is above 1, after which it drops to 0, so at least two more counted steps pass
     * before the next ad.
     */
    int countADS = 1;
    /**
     * Target key read by fragmentTransaction; it must be set before an ad shows, because the ad's
     * close callback navigates later using it.
     */
    private String mNextFragment;
    /**
     * Which base-number item the open unlock dialog is for: buttons 4, 5 and 6 set 2, 3 and 4,
     * which onDialogSelected maps to mVideoAD2, mVideoAD3 and mVideoAD4.
     */
    private int mNumber;
    public static final int HIT_SOUND_ID = 1;
    public static final int GO_SOUND_ID = 2;
    public SoundPool soundPool;
    public Map<Integer, Integer> soundMap;
    /**
     * Music stream volume read once at start, so later volume changes are not picked up.
     */
    public int volume;
    /**
     * name, number, picture and time hold the pending fake call; they are filled by
     * setNameAndNumber, the custom-number screen, the gallery result and the timer screen, then
     * read by ConfirmFragment and the delayed launch.
     */
    String name="";
    String number="";
    /**
     * Delay before the fake call, in milliseconds.
     */
    int time;
    Uri picture;


    @Override
    protected void onCreate( Bundle savedInstanceState) {

        // The theme has to be set before super.onCreate for it to apply to the window being
        // created.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        //show over the lock screen and turn the screen on
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);



        //initialize unity ads
        UnityAds.initialize(this, getString(R.string.Unity_ID), null);
        // Every new instance starts with all items locked, including the one relaunched for the
        // call.
        mVideoAD1 = true;
        mVideoAD2 = true;
        mVideoAD3 = true;
        mVideoAD4 = true;

        //set up google adv
        MobileAds.initialize(getApplicationContext(), getString(R.string.AdMob_banner_bottom));

        //load google banner adv
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // The emulator and the two device IDs from resources receive test ads instead of live
        // ones.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE)).addTestDevice(getString(R.string.ID_DEVICE2))
                .build();
        mAdView.loadAd(adRequest);

// Initialize google full screen add
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getString(R.string.AdMob_banner_full));
        // Closing the interstitial both preloads the next one and performs the navigation that
        // showGoogleADS or showADS deferred.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {// Load the next interstitial.
                // An interstitial shows once per load, so without this reload isLoaded would stay
                // false and later navigations would never show one.
                requestNewInterstitial();
                fragmentTransaction();
            }
        });
        // First load, so an ad can be ready by the first gated navigation.
        requestNewInterstitial();
        //solritia ads
        solritiaADS = new AdsDialog();
        // Mirrors the interstitial listener: only onAdClosed acts, reloading and performing the
        // deferred navigation.
        solritiaADS.setListener(new SolriTiaAdsListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onFailed() {

            }

            @Override
            public void onAdClosed() {
                requestNewSolritiaADS();
                fragmentTransaction();
            }
        });
        requestNewSolritiaADS();

        initializeSoundEffects(this);



        // Created on every launch, though only the call path plays it.
        mediaPlayer = MediaPlayer.create(this,R.raw.call);
        //go to call Fragment when started with the call extras
        Bundle b = getIntent().getExtras();
        // Any extras mean this is the delayed call launch from onConfirmFragment: CallFragment is
        // added under "call_Fragment" and the default ringtone plays until onCallFragment stops
        // it.
        if(b!=null){
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            CallFragment callFragment = CallFragment.newInstance(b.getString("name"),b.getString("phone"),Uri.parse(b.getString("picture")));
            transaction.add(R.id.layout,callFragment,"call_Fragment");
            transaction.commit();

            Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
            ringtone.play();

        }else {
            // Normal launch: the start screen is added without a back stack entry, so Back from it
            // falls through to super.onBackPressed.
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            StartFragment startFragment = new StartFragment();
            transaction.add(R.id.layout, startFragment, "start_fragment");
            transaction.commit();
        }


    }

    private void requestNewSolritiaADS() {
        // Called at start and after each close, so the AdsDialog has an ad ready for the next odd
        // turn.
        solritiaADS.LoadAd("YOUR_SOLRITIA_AD_ID", getApplicationContext());
    }

    /**
     * Alternates ad sources, but only on every third call: with ads=1 the in-house dialog is used,
     * ads=2 AdMob, ads=3 in-house again. isGoogleAds ends true after odd turns and false after
     * even ones. In this branch the move to mNextFragment happens from an ad's onAdClosed, or at
     * once when the chosen ad is not loaded.
     */
    public void showADS(String next){
        mNextFragment = next;
        // A count of 0 or 1 means no ad this time: the counter rises by one and navigation is
        // immediate.
        if(countADS>1) {
            if((ads%2)==0) {//if even show Google ADS
                if (isGoogleAds && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    fragmentTransaction();
                }
            } else {
                if (solritiaADS.isLoaded())
                    solritiaADS.show(getSupportFragmentManager(), "tag");
                else
                    fragmentTransaction();
                // Forcing false here makes the toggle below leave it true, so the next even turn
                // may use AdMob.
                isGoogleAds = false;
            }
            // Reset after every ad turn, even when no ad was loaded and navigation happened at
            // once.
            countADS=0;
            isGoogleAds = !isGoogleAds;
            ads++;

        }
        else {
            countADS++;
            fragmentTransaction();
        }

    }

    /**
     * AdMob-only gate. Example from countADS 1: the first call raises it to 2 and navigates at
     * once; the next call shows the ad if loaded and resets to 0, leaving navigation to
     * onAdClosed. If the ad is not loaded the count keeps growing, so the first call with a loaded
     * ad shows it.
     */
    public void showGoogleADS(String next){
        mNextFragment = next;

        if (mInterstitialAd.isLoaded()&&countADS>1) {
            mInterstitialAd.show();
            countADS=0;
        }else {
            countADS++;
            fragmentTransaction();

        }
    }

    /**
     * Replaces the main layout with the screen named by mNextFragment; an unknown key commits an
     * empty transaction and the screen stays as it is.
     */
    private void fragmentTransaction(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (mNextFragment){
            // Unlike the other targets, this one is not added to the back stack.
            case "startFragment":
                StartFragment startFragment = new StartFragment();
                transaction.replace(R.id.layout, startFragment,"startFragment");
                break;
            case "selectedFragment":
                SelectedFragment selectedFragment = new SelectedFragment();
                // Passes the current lock so an item unlocked by a video shows as open.
                selectedFragment.setLock(mVideoAD1);
                transaction.replace(R.id.layout, selectedFragment, "selected_fragment");
                transaction.addToBackStack(null);
                break;
            case "selectedBaseNumbersfragment":
                SelectedBaseNumbersFragment selectedBaseNumbersFragment = new SelectedBaseNumbersFragment();
                // The three flags go to the base-number screen in item order 4, 5, 6.
                selectedBaseNumbersFragment.setLock(mVideoAD2,mVideoAD3,mVideoAD4);
                transaction.replace(R.id.layout, selectedBaseNumbersFragment, "selectedBaseNumbers_fragment");
                transaction.addToBackStack(null);
                break;
            case "selectedYourNumbersFragment":
                SelectedYourNumbersFragment selectedYourNumbersFragment = new SelectedYourNumbersFragment();
                // onActivityResult and onBackPressed find this screen by this tag.
                transaction.replace(R.id.layout, selectedYourNumbersFragment,"selectedYourNumbers_Fragment");
                transaction.addToBackStack(null);
                break;
            case "timer_Fragment":
                TimerFragment timerFragment = new TimerFragment();
                transaction.replace(R.id.layout, timerFragment, "timer_Fragment");
                transaction.addToBackStack(null);
                break;

        }
        // This can run from an ad's close callback, which may arrive after the activity state is
        // saved, where a plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }
    // wake mode
    @Override
    protected void onStart() {
        super.onStart();

        // A partial wake lock keeps the CPU running with the screen off, until onStop. The
        // postDelayed relaunch in onConfirmFragment takes it once more, because Handler delays
        // count uptime and waits can last up to an hour, and releases it when the call starts.
        PowerManager pMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "No sleep");
        wakeLock.acquire();
    }

    @Override
    protected void onStop() {
        // The wake lock is reference counted by default: onStart takes it to 1, confirming a call
        // to 2, the onStop after finish back to 1, and the delayed Runnable to 0.
        wakeLock.release();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Both are created in onCreate, so neither is null here.
        mediaPlayer.release();
        soundPool.release();
        super.onDestroy();
    }

    private void requestNewInterstitial() {
        // Same test-device request as the banner; each shown interstitial needs a new load.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice(getString(R.string.ID_DEVICE)).addTestDevice(getString(R.string.ID_DEVICE2))
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void initializeSoundEffects(Context context) {

        // At most two sounds at once, on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);

        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        soundMap = new HashMap<Integer, Integer>();
        // SoundPool.load is asynchronous, so a press made before loading finishes plays nothing.
        soundMap.put(HIT_SOUND_ID, soundPool.load(context, R.raw.hit, 1));

    }

    /**
     * Every button handler calls this first for click feedback.
     */
    private void playSound() {
        //plays sound effect configured with ID
        if (soundPool != null) {
            // Both channels at the stored volume, priority 1, no loop, normal rate.
            soundPool.play(HIT_SOUND_ID, volume,volume, 1, 0, 1f);
        }
    }

    /**
     * Button 1 goes to caller selection through the AdMob gate; button 2 opens the
     * R.string.solritia URI with ACTION_VIEW and counts as a step toward the next ad.
     */
    @Override
    public void onStartFragmentSelected(int buttonIndex) {
        //respond to the start fragment button
        playSound();

        switch (buttonIndex){
            case 1:
                //start_Btn
                showGoogleADS("selectedFragment");
                break;
            case 2: //solritia
                countADS++;
                Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(getString(R.string.solritia)));
                startActivity(goToMarket);
                break;
        }
    }


    /**
     * Button 1 opens the base numbers, button 2 the custom-number screen or, while mVideoAD1 is
     * set, an unlock dialog, and button 3 acts as Back. The transaction made here is committed
     * only in the dialog branch.
     */
    @Override
    public void onSelectedFragment(int buttonIndex) {
        playSound();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (buttonIndex){
            case 1:
                showGoogleADS("selectedBaseNumbersfragment");
                break;
            case 2:
                isAdv2 = false;
                if(mVideoAD1){
                    countADS++;
                    // The dialog is added over the screen in R.id.dialogLayout under
                    // "dialog_fragment", which onDialogSelected and onBackPressed look up.
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setAdv2(isAdv2);
                    transaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    transaction.commit();
                }else{
                    showGoogleADS("selectedYourNumbersFragment");
                }
                break;
            case 3:
                onBackPressed();
                break;
        }
    }

    /**
     * Button 1 closes the unlock dialog; buttons 2 and 3 play a Unity video and clear the matching
     * lock as soon as show is called, without waiting for the video to end.
     */
    @Override
    public void onDialogSelected(int buttonIndex){
        playSound();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (buttonIndex) {
            case 1: // NO
                transaction.remove(manager.findFragmentByTag("dialog_fragment"));
                transaction.commit();
                break;
            case 2://Video first section
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    //display ads
                    UnityAds.show(this);
                    // The custom-number item unlocks for the rest of this instance.
                    mVideoAD1=false;
                    SelectedFragment selectedFragment = ((SelectedFragment)manager.findFragmentByTag("selected_fragment"));
                    // The visible selection screen is told at once, so the unlocked item updates
                    // without being rebuilt.
                    selectedFragment.setLock(mVideoAD1);

                    transaction.remove(manager.findFragmentByTag("dialog_fragment"));
                    transaction.commit();
                } else {
                    // No video ready: a short toast and the dialog stays open.
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
            case 3://Video second section
                if (UnityAds.isInitialized() & UnityAds.isReady()) {
                    //display ads
                    UnityAds.show(this);
                    // mNumber holds 2, 3 or 4 from the base-number button that opened the dialog,
                    // so exactly one flag clears.
                    if(mNumber==2)
                        mVideoAD2=false;

                    if(mNumber==3)
                        mVideoAD3=false;

                    if(mNumber==4)
                        mVideoAD4=false;

                    SelectedBaseNumbersFragment selectedBaseNumbersFragment = ((SelectedBaseNumbersFragment)manager.findFragmentByTag("selectedBaseNumbers_fragment"));
                    selectedBaseNumbersFragment.setLock(mVideoAD2,mVideoAD3,mVideoAD4);

                    transaction.remove(manager.findFragmentByTag("dialog_fragment"));
                    transaction.commit();

                } else {
                    Toast.makeText(this, getString(R.string.wait), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Buttons 1 to 3 pick a free preset caller and go to the timer; 4 to 6 pick a locked one and
     * open the unlock dialog while its flag is set; 7 acts as Back. Example: button 5 stores the
     * R.string.Santa caller, sets mNumber to 3 and opens the dialog if mVideoAD3 is still true.
     */
    @Override
    public void onSelectedBaseNumbersFragment(int buttonIndex) {
        playSound();
        // The caller is stored even when a dialog opens instead; button 7 matches no preset and
        // leaves the fields unchanged.
        setNameAndNumber(buttonIndex);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();


        switch (buttonIndex){
            case 1:
                showGoogleADS("timer_Fragment");
                break;
            case 2:
                showGoogleADS("timer_Fragment");
                break;
            case 3:
                showGoogleADS("timer_Fragment");
                break;
            case 4:
                mNumber=2;
                isAdv2 = true;
                if(mVideoAD2){
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setAdv2(isAdv2);
                    transaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    transaction.commit();
                }else{
                    showGoogleADS("timer_Fragment");
                }
                break;
            case 5:
                mNumber=3;
                isAdv2 = true;
                if(mVideoAD3){
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setAdv2(isAdv2);
                    transaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    transaction.commit();
                }else{
                    showGoogleADS("timer_Fragment");
                }
                break;
            case 6:
                mNumber=4;
                isAdv2 = true;
                if(mVideoAD4){
                    countADS++;
                    DialogFragment dialogFragment = new DialogFragment();
                    dialogFragment.setAdv2(isAdv2);
                    transaction.add(R.id.dialogLayout, dialogFragment, "dialog_fragment");
                    transaction.commit();
                }else{
                    showGoogleADS("timer_Fragment");
                }
                break;
            case 7:
                onBackPressed();
                break;
        }
    }

    /**
     * Every press here, including the gallery and Back, counts toward the next ad.
     */
    @Override
    public void onSelectedYourNumbersFragment(int buttonIndex, String name, String phoneNumber) {
        playSound();
        countADS++;

        switch (buttonIndex){
            case 1:

                this.name = name;
                this.number = phoneNumber;

                // A bundled picture is used only when none is set yet, whether from the gallery or
                // an earlier preset.
                if(picture==null)
                    picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837659");


                // Goes to the timer directly, without an ad gate.
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                TimerFragment timerFragment = new TimerFragment();
                transaction.replace(R.id.layout, timerFragment, "timer_Fragment");
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case 2:


                // The picked image comes back through onActivityResult with GALLERY_REQUEST.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, GALLERY_REQUEST);
                break;
            case 3:
                onBackPressed();
                break;
        }

    }

    /**
     * Indices 1 to 6 match base-number buttons 1 to 6; any other index leaves name, number and
     * picture unchanged.
     */
    public void setNameAndNumber(int buttonIndex){
        switch (buttonIndex){
            case 1:
                this.name = getString(R.string.friend);
                this.number = "+63-2-1234567";
                this.picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837654");
                break;
            case 2:
                this.name = getString(R.string.Girlfriend);
                this.number = "+014-17-2213678";
                this.picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837655");
                break;
            case 3:
                this.name = getString(R.string.Mom);
                this.number = "+1-001-515216";
                this.picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837656");
                break;
            case 4:
                this.name =getString(R.string.President);
                this.number = "+0-0-00000000";
                this.picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837657");
                break;
            case 5:
                this.name = getString(R.string.Santa);
                this.number = "+12-31-1220162017";
                this.picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837658");
                break;
            case 6:
                this.name = getString(R.string.Aliens);
                this.number = "+\"№;%:?*()_+";
                this.picture = Uri.parse("android.resource://com.solritia.incomingcallprank/2130837653");
                break;
        }


    }

    /**
     * Maps the button to a delay in milliseconds, for example 5 min = 5 × 60 × 1000 = 300000;
     * button 6 returns before any confirmation, and any other index keeps the previous delay.
     */
    @Override
    public void onSelectedTimerFragment(int buttonIndex) {
        playSound();

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        switch (buttonIndex){
            case 1:
                //Instant
                time = 2000;
                break;
            case 2:
                //5 min
                time = 300000;
                break;
            case 3:
                //10 min
                time = 600000;
                break;
            case 4:
                //30 min
                time = 1800000;
                break;
            case 5:
                //1 hour
                time = 3600000;
                break;
            case 6:
                onBackPressed();
                return;
        }

        // The confirmation screen shows the stored caller and delay.
        ConfirmFragment confirmFragment = ConfirmFragment.newInstance(name,number,picture,time);
        // The confirmation screen reuses the timer screen's tag.
        transaction.replace(R.id.layout, confirmFragment, "timer_Fragment");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * OK schedules the fake call and closes this screen; Cancel acts as Back.
     */
    @Override
    public void onConfirmFragment(int buttonIndex) {
        playSound();

        switch (buttonIndex){
            case 1: //ok
                // The Handler is on the main thread, and the posted Runnable still runs after
                // finish. Example: with time 300000 the new launch happens five minutes later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Intent incomingCall = new Intent("com.solritia.incomingcallprank.MainActivity");

                        incomingCall.putExtra("name", name);
                        incomingCall.putExtra("phone", number);
                        // picture has been set by a preset, the custom default or the gallery
                        // before this screen was reached.
                        incomingCall.putExtra("picture", picture.toString());
                        startActivity(incomingCall);
                        wakeLock.release();
                    }
                }, time);
                // Balanced by the release inside the Runnable, so the CPU stays up during the
                // wait.
                wakeLock.acquire();
                // This instance ends now; the call arrives later as a new launch with extras.
                finish();
                break;

            case 2: //cancel
                onBackPressed();

                break;
        }
    }

    /**
     * Decline stops the ringtone and any playback and returns to selection through the AdMob gate;
     * answer stops the ringtone, plays the call sound and returns to selection once it ends.
     */
    @Override
    public void onCallFragment(int buttonIndex) {
        playSound();
        switch (buttonIndex){
            case 1: //decline
                // ringtone is set in the call path of onCreate, the only place CallFragment is
                // added.
                ringtone.stop();
                if(mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                showGoogleADS("selectedFragment");
                break;
            case 2://answer
                ringtone.stop();

                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        showGoogleADS("selectedFragment");
                    }
                });
                break;
        }
    }

    /**
     * Only the gallery request is handled; a cancelled pick keeps the previous picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case GALLERY_REQUEST:
                if (resultCode == RESULT_OK) {
                    picture = imageReturnedIntent.getData();
                    SelectedYourNumbersFragment selectedYourNumbersFragment = ((SelectedYourNumbersFragment)getSupportFragmentManager().findFragmentByTag("selectedYourNumbers_Fragment"));
                    // Shows the picked image on the custom-number screen, found by its tag.
                    selectedYourNumbersFragment.setImage(picture);
                }
        }
    }

    @Override
    public void onBackPressed() {

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();

            // A visible unlock dialog is removed first, and that is all the press does.
            DialogFragment dialogFragment = (DialogFragment)  manager.findFragmentByTag("dialog_fragment");
            if (dialogFragment != null && dialogFragment.isVisible()) {
                transaction.remove(dialogFragment);
                transaction.commit();
                return;
            }
            // The three list screens go back through showADS rather than popping the back stack;
            // the timer, the confirmation and the start screen use the default Back.
            SelectedFragment selectedFragment = (SelectedFragment)
                    manager.findFragmentByTag("selected_fragment");
            if (selectedFragment != null && selectedFragment.isVisible()){
                //start
                showADS("startFragment");
            }else {
                SelectedBaseNumbersFragment selectedBaseNumbersFragment = (SelectedBaseNumbersFragment)
                        manager.findFragmentByTag("selectedBaseNumbers_fragment");
                if (selectedBaseNumbersFragment != null && selectedBaseNumbersFragment.isVisible()){
                    //go to selection
                    showADS("selectedFragment");
                }else {
                    SelectedYourNumbersFragment selectedYourNumbersFragment = (SelectedYourNumbersFragment)
                            manager.findFragmentByTag("selectedYourNumbers_Fragment");
                    if (selectedYourNumbersFragment != null && selectedYourNumbersFragment.isVisible()){
                        //go to selection
                        showADS("selectedFragment");
                    }else {
                        // Pops the back stack, or leaves the activity when it is empty.
                        super.onBackPressed();
                    }
                }
            }
    }

}
