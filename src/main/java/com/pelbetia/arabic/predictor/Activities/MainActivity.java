/*
 * Drives the app's home screen: onCreate builds the view, loads an interstitial ad that shows
 * itself once loaded, and wires every tile and menu row either to this activity's onClick or to
 * inline listeners. Before a network-bound screen opens, checkConnection stores
 * ConnectivityReceiver's current state under the "connected" preference key, and the click code
 * reads that key back to choose between starting the activity and showing a no-connection toast.
 * The static active flag, toggled by onStart and onStop, limits connectivity-change toasts to the
 * time the screen is visible. The stored isRegistred flag picks the options menu and decides what
 * the profile row does.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.MyApplication;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The activity registers itself with MyApplication as the connectivity listener in onResume, so
 * onNetworkConnectionChanged is delivered to the instance that most recently resumed.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, ConnectivityReceiver.ConnectivityReceiverListener,ComponentCallbacks2 {

    /**
     * Static, so it is shared by every instance of this activity. It is true between onStart and
     * onStop, and showSnack reads it to skip toasts while the screen is not visible.
     */
    static boolean active;
    /**
     * Each tile has a caption view that acts as a second click target for the same destination.
     * For example, Champions and textView4 both open the current Champion round.
     */
    ImageView Champions, Europa, imageView3,special_game;
    LinearLayout menue_about, menue_profile, menue_calculation, menue_prize, menue_share, menue_contact;
    /**
     * These tiles open RoundsActivity to list past rounds, rather than RoundActivity for the
     * current round.
     */
    ImageView past_Champions, past_Europa;

    /**
     * Caption of the profile row; onCreate replaces its text when no isRegistred flag is stored.
     */
    TextView menue_profile_text;

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set after super.onStart, so showSnack only toasts once the activity has
        // started.
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created and loaded in onCreate. Its listener calls show() as soon as loading finishes, so
     * the ad appears without any user action.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume, so connectivity callbacks go to the instance now in
        // front.
        MyApplication.getInstance().setConnectivityListener(this);
        Preferences.getPreferences(getApplicationContext());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    // Back button: first press warns, second press exits
    int bacPressedCount = 0;
    @Override
    public void onBackPressed() {
        // Worked case: the first back press finds 0, shows the warning toast and sets the count to
        // 1. The next press finds 1 and finishes. Nothing in this class sets the count back to 0,
        // so after one warning every later press exits.
        if (bacPressedCount==0) {
            Toast.makeText(this, "إضغط مرة ثانية للخروج من التطبيق", Toast.LENGTH_LONG).show();
            bacPressedCount=1;
        }
        else
            {
                finish();
            }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies the same two-press logic to the hardware back key. It returns true so the
        // framework's own back handling is skipped for this key. Any other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bacPressedCount==0) {
                Toast.makeText(this, "إضغط مرة ثانية للخروج من التطبيق", Toast.LENGTH_LONG).show();
                bacPressedCount=1;
            }
            else
            {
                finish();
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hashes s, encoded with the platform-default charset, using MD5, and renders the 16 digest
     * bytes as 32 lowercase hex characters. It returns an empty string only when the MD5 algorithm
     * is unavailable. A null s throws NullPointerException at getBytes.
     */
    public String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            // The mask 0xFF & undoes sign extension, so a byte of -1 prints as "ff" and not as a
            // negative number. %02x pads small values, so 0x0a gives "0a" and every byte maps to
            // exactly two characters.
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(String.format("%02x", 0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Options menu depends on whether the user is registered
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The flag is read only when the framework builds the menu. The default of false gives
        // unregistered users the plain app_menu.
        Boolean isRegstred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
        if (isRegstred) {
            getMenuInflater().inflate(R.menu.app_menue_for_regstred, menu);
        } else {

            getMenuInflater().inflate(R.menu.app_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.shareApp:
                shareapp();
                return true;
            case R.id.calculatePoints:
                startActivity(new Intent(MainActivity.this, CalculatePointActivity.class));
                return true;
            case R.id.myAccount:
                startActivity(new Intent(MainActivity.this, ProfileActivity.class));
                return true;
            case R.id.prizes:
                startActivity(new Intent(MainActivity.this, PrizeActivity.class));
                return true;
            case R.id.contactus:
                startActivity(new Intent(MainActivity.this, ContactUSActivity.class));
                return true;
            case R.id.AboutApp:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Sends the shareappbody text as a plain-text ACTION_SEND wrapped in a chooser, so the user
     * picks the target app. The shareapp string serves as both the subject and the chooser title.
     */
    public void shareapp() {
        String shareappbody = getString(R.string.shareappbody);

        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
        intent.putExtra(android.content.Intent.EXTRA_TEXT, shareappbody);
        startActivity(Intent.createChooser(intent, getString(R.string.shareapp)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        md5(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
        // Only onAdLoaded acts: it shows the ad immediately. The other callbacks only log, so a
        // failed load leaves the screen without an ad and nothing retries it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The numeric error code goes to standard output, while the log line carries only
                // the event name.
                System.out.println(errorCode);
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });

//************Special Prediction ************

        special_game = (ImageView) findViewById(R.id.special_game);
        // WorldCupActive is read once, at creation, and decides what the special tile shows and
        // opens. If true, the tile shows the wc image and leads to WorldCupActivity; otherwise it
        // shows the main logo and leads to NewsActivity. A later change to the flag takes effect
        // only when the activity is created again.
        if(Preferences.getPreferences(getApplicationContext()).getBoolean("WorldCupActive",false)) {
            Picasso.with(getApplicationContext()).load(R.drawable.wc).into(special_game);
            special_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkConnection must run first. It refreshes the stored connected flag that
                    // the next line reads; without it, the click would act on whatever an earlier
                    // check stored.
                    checkConnection();
                    if (Preferences.getPreferences(getApplicationContext()).getBoolean("connected", false)) {
                        Intent i = new Intent(MainActivity.this, WorldCupActivity.class);
                        startActivity(i);
                    } else
                        Toast.makeText(getApplicationContext(), " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                }
            });
        } else{
// News Button Clicked
            Picasso.with(getApplicationContext()).load(R.drawable.main_activity_logo).into(special_game);
            special_game.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same refresh-then-read order as the World Cup branch, so the news screen
                    // opens only when the connection is present now.
                    checkConnection();
                    if (Preferences.getPreferences(getApplicationContext()).getBoolean("connected", false)) {
                        Intent i = new Intent(MainActivity.this, NewsActivity.class);
                        startActivity(i);
                    } else
                        Toast.makeText(getApplicationContext(), " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                }
            });
        }


// private contest

        imageView3 = (ImageView) findViewById(R.id.imageView3);
// Champions game
        Champions = (ImageView) findViewById(R.id.Champions);
// Europa Game
        Europa = (ImageView) findViewById(R.id.Europa);
// past Champions
        past_Champions = (ImageView) findViewById(R.id.past_Champions);
// past Europa game
        past_Europa = (ImageView) findViewById(R.id.past_Europa);
        // menu items
        menue_about = (LinearLayout) findViewById(R.id.menue_about);
        menue_share = (LinearLayout) findViewById(R.id.menue_share);
        menue_contact = (LinearLayout) findViewById(R.id.menue_contact);
        menue_profile = (LinearLayout) findViewById(R.id.menue_profile);
        menue_prize = (LinearLayout) findViewById(R.id.menue_prize);
        menue_calculation = (LinearLayout) findViewById(R.id.menue_calculation);

        menue_profile_text = (TextView) findViewById(R.id.menue_profile_text);
        // With the default of false, a user with no stored flag sees the sign-up caption.
        // Registered users keep the text from the layout.
        if (!Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false)) {
            menue_profile_text.setText("إنشاء حساب");
        }
        // on Click Listener
        Champions.setOnClickListener(this);
        Europa.setOnClickListener(this);
        past_Champions.setOnClickListener(this);
        past_Europa.setOnClickListener(this);
        //**Champions*****
        TextView textView4 = (TextView) findViewById(R.id.textView4);
        //**Europa*****
        TextView textView5 = (TextView) findViewById(R.id.textView5);
        //***past Champions**
        TextView past_Champions_text = (TextView) findViewById(R.id.past_Champions_text);
        //**past Europa*****
        TextView past_Europa_text = (TextView) findViewById(R.id.past_Europa_text);


        // These views share this activity's onClick, which dispatches on the view id. Only the
        // special tile has its own inline listener.
        imageView3.setOnClickListener(this);
        menue_about.setOnClickListener(this);
        menue_share.setOnClickListener(this);
        menue_contact.setOnClickListener(this);
        menue_profile.setOnClickListener(this);
        menue_prize.setOnClickListener(this);
        menue_calculation.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        past_Champions_text.setOnClickListener(this);
        past_Europa_text.setOnClickListener(this);

// GET Preference.
        Preferences.getPreferences(getApplicationContext());
// Check if connection is available or not
        checkConnection();

// fromAdd stays false when the launching intent has no extras or lacks the key, so the fade plays
// only when a caller passes true.
boolean fromAdd= false;
        Bundle extras = getIntent().getExtras();
        if(extras != null)
        {
            fromAdd= extras.getBoolean("fromAdd");
        }
        if (fromAdd){
            // Apply the animation to the View
            /*      Alpha animator */
            Animation championsAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fade);

            // Champions gets its own Animation instance, while the other seven views share a
            // second instance loaded from the same fade resource.
            Champions.startAnimation(championsAnimation);

            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.fade);

            Europa.startAnimation(animation);
            past_Champions.startAnimation(animation);
            past_Europa.startAnimation(animation);
            textView4.startAnimation(animation);
            textView5.startAnimation(animation);
            past_Champions_text.startAnimation(animation);
            past_Europa_text.startAnimation(animation);
        }
    }

                                                                                     
    @Override
    public void onClick(View v) {
        // Refreshes the stored connected flag once per click and reads it into isConnected, so
        // every branch below sees the same value.
        checkConnection();
        boolean isConnected=Preferences.getPreferences(getApplicationContext()).getBoolean("connected", false);
        // The captions mirror their tiles. textView4 and textView5 match Champions and Europa:
        // RoundActivity with roundType and currentRound true. past_Champions_text and
        // past_Europa_text match the past tiles: RoundsActivity with roundsType. The type strings
        // are passed exactly as written, "Champion" and "Eourpa".
        switch (v.getId()) {
            case R.id.Champions:
                try {
                    if (isConnected) {
                    Intent i = new Intent(MainActivity.this, RoundActivity.class);
                    i.putExtra("roundType", "Champion");
                    i.putExtra("currentRound", true);
                    startActivity(i);
                    }else
                        Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.Europa:
                try {
                    if (isConnected) {
                        Intent i = new Intent(MainActivity.this, RoundActivity.class);

                        i.putExtra("roundType", "Eourpa");
                        i.putExtra("currentRound", true);
                        startActivity(i);
                    } else
                        Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // imageView3 opens the private contest screen and, like the round tiles, needs a
            // connection.
            case R.id.imageView3:
                if (isConnected) {
                    Intent i = new Intent(MainActivity.this, PrivateContestActivity.class);
                    startActivity(i);
                }else
                    Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                break;
            case R.id.past_Champions:
                if (isConnected) {

                    Intent intent = new Intent(MainActivity.this, RoundsActivity.class);
                    intent.putExtra("roundsType", "Champion");
                    startActivity(intent);
                }else
                    Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                break;

            // The about, calculation, contact, prize and share rows start their screens without
            // consulting isConnected. Any exception while starting them is printed and the click
            // is ignored.
            case R.id.menue_about:
                try {
                    Intent about = new Intent(MainActivity.this, AboutActivity.class);
                    startActivity(about);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.menue_calculation:
                try {
                    Intent calculation = new Intent(MainActivity.this, CalculatePointActivity.class);
                    startActivity(calculation);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_contact:
                try {
                    Intent contact = new Intent(MainActivity.this, ContactUSActivity.class);
                    startActivity(contact);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_prize:
                try {
                    Intent prize = new Intent(MainActivity.this, PrizeActivity.class);
                    startActivity(prize);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;


            case R.id.menue_profile:


                try {
                    // Registered users need a connection to reach ProfileActivity. Unregistered
                    // users go to SignUpActivity whether or not a connection is present.
                    Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
                    if (isRegistred) {
                        if (isConnected) {
                            Intent profile = new Intent(MainActivity.this, ProfileActivity.class);
                            startActivity(profile);
                        } else
                            Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Intent signUp = new Intent(MainActivity.this, SignUpActivity.class);
                        startActivity(signUp);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

            case R.id.menue_share:
                try {
                    shareapp();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.past_Champions_text:
                if (isConnected) {

                    Intent intent = new Intent(MainActivity.this, RoundsActivity.class);
                    intent.putExtra("roundsType", "Champion");
                    startActivity(intent);
                }else
                    Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                break;
            case R.id.past_Europa:
                if (isConnected) {
                    Intent intent = new Intent(MainActivity.this, RoundsActivity.class);
                    intent.putExtra("roundsType", "Eourpa");
                    startActivity(intent);
                }else
                    Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                break;
            case R.id.past_Europa_text:
                if (isConnected) {
                    Intent intent = new Intent(MainActivity.this, RoundsActivity.class);
                    intent.putExtra("roundsType", "Eourpa");
                    startActivity(intent);
                }else
                    Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                break;
            case R.id.textView4:
                try {
                    if (isConnected) {
                        Intent i = new Intent(MainActivity.this, RoundActivity.class);
                        i.putExtra("roundType", "Champion");
                        i.putExtra("currentRound", true);
                        startActivity(i);
                    }else
                        Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.textView5:
                try {
                    if (isConnected) {

                        Intent i = new Intent(MainActivity.this, RoundActivity.class);
                        i.putExtra("roundType", "Eourpa");
                        i.putExtra("currentRound", true);
                        startActivity(i);
                    } else
                        Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
        }
    }


    /*****************Conectivty Tester*****************/
    private void showSnack(boolean isConnected) {
        // Toasts only when the connection is lost and active is true. A restored connection, or a
        // change while the activity is stopped, produces nothing. Because active is static, a
        // started instance of this activity is enough to allow the toast.
        if (!isConnected) {
            if (active) {
                Toast.makeText(MainActivity.this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    private void checkConnection() {
        // Stores the state with commit, which writes synchronously, so a caller's read of
        // "connected" right after this call sees the new value.
        boolean isConnected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor preferencesEditor = Preferences.getPreferencesEditor(getApplicationContext());
        preferencesEditor.putBoolean("connected", isConnected);
        preferencesEditor.commit();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

        // Reached through the listener registered in onResume. It only decides whether to toast
        // and does not update the stored connected flag; the next click refreshes that flag
        // itself.
        showSnack(isConnected);
    }


}
