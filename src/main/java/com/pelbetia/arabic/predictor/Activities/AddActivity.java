/*
 * Acts as the launch screen: it subscribes to messaging topics, prepares the local database and
 * the ads SDK, and then routes the user. When the intent carries a notification payload with a
 * known "type", it forwards straight to the matching detail screen or browser. Otherwise it
 * fetches an advertisement setting from the server and stores its flags in shared preferences. If
 * the ad is active, it shows the ad image for three seconds before continuing. Each route ends by
 * starting MainActivity (for registered users) or SignUpActivity and then finishing this activity,
 * so the back button never returns here.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.Advertisment;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.TokenOperation;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.AdvertismentRetriving;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splash-style activity whose whole job happens in onCreate and the network and image callbacks it
 * registers.
 */
public class AddActivity extends AppCompatActivity
{
    /**
     * Spinner shown while the advertisement loads; each route that waits on the network hides it
     * before leaving.
     */
    private ProgressBar progressBar;
    /**
     * Target view into which Picasso draws the advertisement image.
     */
    private ImageView imageViewControl;
    /**
     * Runs the routing described above; every branch calls finish(), either at once or from an
     * asynchronous callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
        // The topic subscriptions run on every launch, before any routing, so
        // notification-launched starts subscribe too.
        FirebaseMessaging.getInstance().subscribeToTopic("allUser");
        FirebaseMessaging.getInstance().subscribeToTopic("android");
        // Initialised ahead of the early returns below, so every route out of this screen passes
        // through it.
        Database.initDatabase(getApplicationContext());
        imageViewControl = (ImageView) findViewById(R.id.imageView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        progressBar.setVisibility(View.VISIBLE);
        // MULTIPLY blends the light colour into the spinner's default drawable to tint it.
        progressBar.getIndeterminateDrawable().setColorFilter(
                0xFFE2DDE3, android.graphics.PorterDuff.Mode.MULTIPLY);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Registered users get their messaging token reset and an extra "registered" topic
        // subscription on each launch.
        Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
        if (isRegistred) {
            TokenOperation.getInstance(getApplicationContext()).resetFirebaseToken();
            FirebaseMessaging.getInstance().subscribeToTopic("registered");
        }
       // The flag is read again into a final local because the anonymous callbacks below can only
       // capture final variables.
       final Boolean isRegistredFinal = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);

        // Notification payloads arrive as intent extras. A recognised "type" starts its screen,
        // finishes this one and returns, which skips the ad fetch entirely. Missing extras, a null
        // type or an unknown type fall through to the ad request.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("type");
            if(type !=null) {
                if (type.equals("round")) {
                    // The round payload's "id", "roundNumber" and "roundType" are forwarded under
                    // the receiving screen's keys, "RoundId", "RoundNumber" and "roundType".
                    String id = extras.getString("id");
                    String roundNumber = extras.getString("roundNumber");
                    String roundType = extras.getString("roundType");
                    Intent intent = new Intent(AddActivity.this, NewRoundActivity.class);
                    intent.putExtra("RoundId", id);
                    intent.putExtra("roundType", roundType);
                    intent.putExtra("RoundNumber", roundNumber);
                    // This marker lets the destination screen tell that it was opened from a
                    // notification rather than from inside the app.
                    intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION",true);
                    startActivity(intent);
                    finish();
                    return;
                } else if (type.equals("goals")) {
                    String matchId = extras.getString("id");
                    Intent intent = new Intent(AddActivity.this, MatchGoalsActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION",true);
                    startActivity(intent);
                    finish();
                    return;
                } else if (type.equals("LiveLinks")) {
                    String matchId = extras.getString("id");
                    Intent intent = new Intent(AddActivity.this, MatchLiveLinksActivity.class);
                    intent.putExtra("match_id", matchId);
                    intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION",true);
                    startActivity(intent);
                    finish();
                    return;
                } else if (type.equals("newsText")) {
                    // The news payload reuses the generic keys: "id" carries the title,
                    // "roundNumber" the body text and "roundType" the image URL.
                    String title = extras.getString("id");
                    String text = extras.getString("roundNumber");
                    String imgUrl = extras.getString("roundType");
                    Intent intent = new Intent(AddActivity.this, DetailedNewsActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("text", text);
                    intent.putExtra("imgUrl", imgUrl);
                    intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION",true);
                    startActivity(intent);
                    finish();
                    return;
                } else if (type.equals("newsVedio")) {
                    // For video news, "roundNumber" carries the iframe markup, which is passed on
                    // under "text", and "roundType" carries the title.
                    String link = extras.getString("id");
                    String iframe = extras.getString("roundNumber");
                    String title = extras.getString("roundType");
                    Intent intent = new Intent(AddActivity.this, DetailedNewsVideoActivity.class);
                    intent.putExtra("title", title);
                    intent.putExtra("text", iframe);
                    intent.putExtra("EXTRA_LAUNCHED_BY_NOTIFICATION",true);
                    startActivity(intent);
                    finish();
                    return;
                } else if (type.equals("special")) {
                    String url = extras.getString("link");
                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                        url = "http://" + url;
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                    startActivity(browserIntent);
                    finish();
                    return;
                }
            }
        }
        try {
            // enqueue is asynchronous, and on Android Retrofit delivers both callbacks on the main
            // thread, so the UI calls inside them are allowed.
            Call<Advertisment> call = AdvertismentRetriving.getApiService().getAdvertisment();
            call.enqueue(new Callback<Advertisment>() {
                @Override
                public void onResponse(Call<Advertisment> call, Response<Advertisment> response) {
                    int statusCode = response.code();
                    Advertisment advertisment = response.body();
                    // Retrofit gives a null body for unsuccessful HTTP responses. In that case the
                    // user is forwarded immediately and no advertisement preferences are written.
                    if(advertisment==null) {
                        final Intent mainIntent = new Intent(AddActivity.this, MainActivity.class);
                        final Intent signUpIntent = new Intent(AddActivity.this, SignUpActivity.class);
                        // create a bundle and store a boolean in it that says the intent
                        // was launched from the splash screen
                        Bundle extras = new Bundle();
                        // Only the MainActivity intent gets the "fromAdd" flag; the sign-up intent
                        // carries no extras. Every forwarding block below follows the same
                        // pattern.
                        extras.putBoolean("fromAdd", true);
                        mainIntent.putExtras(extras);
                        if (isRegistredFinal) {
                            AddActivity.this.startActivity(mainIntent);
                        } else {
                            AddActivity.this.startActivity(signUpIntent);
                        }
                        AddActivity.this.finish();
                        return;
                    }
                    String imageUrl = advertisment.getAdd_img_url();
                    // The server's flags are saved before any image work, so later reads of these
                    // keys see the latest response even if the image fails.
                    final SharedPreferences.Editor editor= Preferences.getPreferencesEditor(getApplicationContext());
                    editor.putBoolean("isAdvertismentActive", advertisment.isAddIsActive());
                    editor.putString("AdvertismentUrl", imageUrl);
                    editor.putBoolean("WorldCupActive", advertisment.isWorldCupActive());
                    // commit writes synchronously, so the values are on disk before navigation can
                    // begin.
                    editor.commit();
                    // Only an active advertisement delays navigation; otherwise the else branch
                    // forwards straight away.
                    if (advertisment.isAddIsActive()) {
                        // A dedicated Picasso instance whose listener only prints load failures;
                        // navigation is driven by the load callback instead.
                        Picasso.Builder builder = new Picasso.Builder(getApplicationContext());
                        builder.listener(new Picasso.Listener() {
                            @Override
                            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                                e.printStackTrace();

                            }
                        });
                        Picasso built = builder.build();
                        built.load("http://"+imageUrl).into(imageViewControl, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                            Log.d("picaso","succcess");
                                // On success the spinner is hidden and the image stays on screen
                                // while the delayed task waits.
                                progressBar.setVisibility(View.GONE);
                            // The Handler binds to the current (main) looper. The runnable fires
                            // after 3000 ms, giving the ad three seconds of display before the
                            // user is forwarded.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    /* Create an intent that will start the main activity. */
                                    final Intent mainIntent = new Intent(AddActivity.this, MainActivity.class);
                                    Intent signUpIntent = new Intent(AddActivity.this, SignUpActivity.class);

                                    // create a bundle and store a boolean in it that says the intent
                                    // was launched from the splash screen

                                    Bundle extras = new Bundle();
                                    extras.putBoolean("fromAdd", true);
                                    mainIntent.putExtras(extras);


                                    // The registration flag captured when onCreate ran decides the
                                    // destination, even if preferences change during the delay.
                                    if (isRegistredFinal) {
                                        AddActivity.this.startActivity(mainIntent);
                                    } else {
                                        AddActivity.this.startActivity(signUpIntent);
                                    }

                                    /* Finish the splash activity so they cant back to go here anymore. */
                                    AddActivity.this.finish();
                                }


                            }, 3000);
                            }

                            // A failed image load forwards immediately, so a broken ad URL never
                            // holds the user on this screen.
                            @Override
                            public void onError() {
                                Log.d("picaso","error");
                                progressBar.setVisibility(View.GONE);
                                /* Create an intent that will start the main activity. */
                                final Intent mainIntent = new Intent(AddActivity.this, MainActivity.class);

                                Intent signUpIntent = new Intent(AddActivity.this, SignUpActivity.class);

                                // create a bundle and store a boolean in it that says the intent
                                // was launched from the splash screen

                                Bundle extras = new Bundle();
                                extras.putBoolean("fromAdd", true);
                                mainIntent.putExtras(extras);


                                // Same destination choice as the success path, just without the
                                // three-second wait.
                                if (isRegistredFinal) {
                                    AddActivity.this.startActivity(mainIntent);
                                } else {
                                    AddActivity.this.startActivity(signUpIntent);
                                }

                                /* Finish the splash activity so they cant back to go here anymore. */
                                AddActivity.this.finish();
                            }
                        });


                    }else {
                        // An inactive advertisement skips the image load; the user is forwarded
                        // without delay.
                        final Intent mainIntent = new Intent(AddActivity.this, MainActivity.class);

                        Intent signUpIntent = new Intent(AddActivity.this, SignUpActivity.class);

                        // create a bundle and store a boolean in it that says the intent
                        // was launched from the splash screen

                        Bundle extras = new Bundle();
                        extras.putBoolean("fromAdd", true);
                        mainIntent.putExtras(extras);


                        if (isRegistredFinal) {
                            AddActivity.this.startActivity(mainIntent);
                        } else {
                            AddActivity.this.startActivity(signUpIntent);

                        }

                        progressBar.setVisibility(View.GONE);
                        AddActivity.this.finish();
                    }

                }

                // Called for network errors or response conversion failures. The user is forwarded
                // exactly as when no advertisement is available.
                @Override
                public void onFailure(Call<Advertisment> call, Throwable t) {
                    final Intent mainIntent = new Intent(AddActivity.this, MainActivity.class);

                    Intent signUpIntent = new Intent(AddActivity.this, SignUpActivity.class);

                    // create a bundle and store a boolean in it that says the intent
                    // was launched from the splash screen

                    Bundle extras = new Bundle();
                    extras.putBoolean("fromAdd", true);
                    mainIntent.putExtras(extras);


                    if (isRegistredFinal) {
                        AddActivity.this.startActivity(mainIntent);
                    } else {
                        AddActivity.this.startActivity(signUpIntent);

                    }

                    progressBar.setVisibility(View.GONE);
                    AddActivity.this.finish();
                }
            });

        }
    catch (Exception e) {

            // This block is reached only when building the service or enqueueing throws
            // synchronously; errors after enqueue arrive in onFailure instead.
            final Intent mainIntent = new Intent(AddActivity.this, MainActivity.class);

            Intent signUpIntent = new Intent(AddActivity.this, SignUpActivity.class);

            // create a bundle and store a boolean in it that says the intent
            // was launched from the splash screen

            extras = new Bundle();
            // The earlier extras variable is reassigned here because the notification payload is
            // no longer needed on this path.
            extras.putBoolean("fromAdd", true);
            mainIntent.putExtras(extras);


            if (isRegistredFinal) {
                AddActivity.this.startActivity(mainIntent);
            } else {
                AddActivity.this.startActivity(signUpIntent);

            }

            // Hiding the spinner before finishing keeps this path matching the asynchronous ones.
            progressBar.setVisibility(View.GONE);
            AddActivity.this.finish();

        }
    }


}
