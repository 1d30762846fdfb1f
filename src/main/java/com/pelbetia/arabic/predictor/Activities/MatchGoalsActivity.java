/*
 * Shows the goals scored in one match, named by a "match_id" extra in the launching intent, as a
 * scrolling list under the two team names. onCreate starts an interstitial ad and a banner ad,
 * wires up the side-menu entries and the back arrow, binds the RecyclerView to an empty list, and
 * then calls prepareGoalsData. That method fetches the match through Retrofit, which calls back
 * asynchronously. It retries when the body is missing, on some error codes and on network failure.
 * On success it fills the list, sets the team names and hides the progress bar. Menu taps go
 * through onClick, which opens other screens or the share chooser.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.Adapter.GoalsAdapter;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.MatchGoals;
import com.pelbetia.arabic.predictor.Model.MatchGoalsWithInformation;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.PastRoundData.MatchGoalsRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity is the click listener for the six menu layouts; the back arrow has its own
 * anonymous listener.
 */
public class MatchGoalsActivity extends AppCompatActivity implements View.OnClickListener {

    TextView first_team_name, second_team_name;
    private RecyclerView recycler_view;
    /**
     * The list starts empty and is only appended to, in prepareGoalsData; the adapter is built
     * over it in onCreate.
     */
    private List<MatchGoals> golasList = new ArrayList<>();
    private GoalsAdapter gAdapter;
    /**
     * The id is read from the intent extras and stays null if the activity was started without
     * extras.
     */
    String match_id;
    private ImageView backBooton;
    /**
     * Counts network failures reported to onFailure across every request of this activity
     * instance; it is never reset, so at most 20 resends happen in total.
     */
    private int retryCount = 0;
    LinearLayout menue_about, menue_share, menue_contact, menue_profile, menue_prize, menue_calculation;
    TextView menue_profile_text;
    private AdView mAdView;
    private ProgressBar progressBar;

    private InterstitialAd mInterstitialAd;

    @Override
    public void onBackPressed() {
        // When the extras carry the notification flag, MainActivity is started before this
        // activity finishes; otherwise finishing just returns to the previous screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null&&bundle.containsKey("EXTRA_LAUNCHED_BY_NOTIFICATION")) {
            Intent intent = new Intent(MatchGoalsActivity.this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_goals);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);

        // The ad is shown as soon as it finishes loading, so it can cover the goals list at any
        // moment after onCreate; the other callbacks do nothing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
            }
        });

        // finish() only schedules the close, so the rest of onCreate still runs; with no extras,
        // match_id stays null and the request is still sent with it.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
        } else {
            match_id = bundle.getString("match_id");
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // Tints the spinner by multiplying its colours with a light, almost white colour.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);

        menue_about = (LinearLayout) findViewById(R.id.menue_about);
        menue_share = (LinearLayout) findViewById(R.id.menue_share);
        menue_contact = (LinearLayout) findViewById(R.id.menue_contact);
        menue_profile = (LinearLayout) findViewById(R.id.menue_profile);
        menue_prize = (LinearLayout) findViewById(R.id.menue_prize);
        menue_calculation = (LinearLayout) findViewById(R.id.menue_calculation);

        menue_about.setOnClickListener(this);
        menue_share.setOnClickListener(this);
        menue_contact.setOnClickListener(this);
        menue_profile.setOnClickListener(this);
        menue_prize.setOnClickListener(this);
        menue_calculation.setOnClickListener(this);

        menue_profile_text = (TextView) findViewById(R.id.menue_profile_text);
        // This read and the one in onClick use the key "isRegistred" with a default of false, so a
        // user with no stored flag counts as unregistered.
        Boolean isRegistered = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
        if (!isRegistered) {
            // Unregistered users see this label instead of the layout's default text, and the same
            // flag in onClick sends them to SignUpActivity.
            menue_profile_text.setText("إنشاء حساب");
        }

        first_team_name = (TextView) findViewById(R.id.first_team_name);
        second_team_name = (TextView) findViewById(R.id.second_team_name);
        backBooton = (ImageView) findViewById(R.id.backBooton);
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the arrow through onBackPressed so the notification check applies to it
                // too.
                onBackPressed();
            }
        });

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter gets golasList before any data arrives; prepareGoalsData later adds to
        // golasList and calls notifyDataSetChanged.
        gAdapter = new GoalsAdapter(golasList, this);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(gAdapter);

        // Runs last so that every view the callback touches has already been found.
        prepareGoalsData();
    }

    /**
     * Counts the retries started from onResponse. Like retryCount, it is shared by all recursive
     * calls and never reset, so after ten such retries the next bad response shows the error toast
     * and hides the spinner.
     */
    private int retryCount1 = 0;

    /**
     * Sets matchGoals data
     * updating the matchGoals list adapter
     */
    private void prepareGoalsData() {

        try {
            // Each call to this method builds a new request and a new callback; retries from
            // onResponse re-enter the method, while onFailure clones the failed call and reuses
            // the same callback.
            MatchGoalsRetriving.getApiService().getMatchGoals(match_id).enqueue(new Callback<MatchGoalsWithInformation>() {
                @Override
                public void onResponse(Call<MatchGoalsWithInformation> call, Response<MatchGoalsWithInformation> response) {

                    int statusCode = response.code();
                    MatchGoalsWithInformation matchGoalsWithInformation = response.body();

                    // data is null both when the body is missing and when the body has no goals
                    // list; the branches below tell these cases apart by checking the body first.
                    List<MatchGoals> data = matchGoalsWithInformation == null ? null : matchGoalsWithInformation.getGoals();
                    // A missing body is retried. For example, with retryCount1 at 9 the counter
                    // becomes 10 and one more request is sent; if that body is missing too, the
                    // toast is shown.
                    if (matchGoalsWithInformation == null) {
                        if (retryCount1 < 10) {
                            retryCount1 = retryCount1 + 1;
                            prepareGoalsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الأهداف  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // A 500 or 503 response that has a body is retried under the same limit of
                        // ten.
                        if (statusCode == 500 || statusCode == 503) {
                            if (retryCount1 < 10) {
                                retryCount1 = retryCount1 + 1;
                                prepareGoalsData();
                            } else {
                                Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الأهداف  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {
                            // A 400 is retried only when it has no goals list; a 400 whose body
                            // has goals falls through and is shown like a success.
                            if (statusCode == 400 && data == null) {
                                if (retryCount1 < 10) {
                                    retryCount1 = retryCount1 + 1;
                                    prepareGoalsData();
                                } else {
                                    Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الأهداف  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                }

                            } else {

                                // The list is appended to, not replaced, so goals are only added.
                                // A match with no goals yet may come without a list.
                                if (data != null) golasList.addAll(data);
                                // Redraws the whole list, since the number of added items is not
                                // tracked.
                                gAdapter.notifyDataSetChanged();

                                // The team names come from the same body as the goals, so they are
                                // set only on this path; every retry or error path leaves them
                                // unset.
                                first_team_name.setText(matchGoalsWithInformation.getFirstTeamName());
                                second_team_name.setText(matchGoalsWithInformation.getSecondTeamName());

                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<MatchGoalsWithInformation> call, Throwable t) {
                    // Twenty failures each clone and resend the request; the 21st makes retryCount
                    // 21 and ends in onFailedAfterRetry.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<MatchGoalsWithInformation> call) {
                    // A Retrofit Call can run only once, so a clone of the same request is
                    // enqueued, and this callback handles its result.
                    call.clone().enqueue(this);
                }

                public void onFailedAfterRetry(Throwable t) {
                    // Once the retries are spent, shows a message and closes the screen.
                    if (getApplicationContext() != null) {
                        Toast.makeText(getApplicationContext(), " يرجى معاودة المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        if (getApplicationContext() != null) {
                            finish();
                        }
                    }
                }
            });
        } catch (Exception e) {

        }

    }


    @Override
    public void onClick(View v) {
        // Each branch catches its own exception and prints the stack trace, so a failed launch
        // leaves the user on this screen.
        switch (v.getId()) {
            case R.id.menue_about:
                try {
                    Intent about = new Intent(MatchGoalsActivity.this, AboutActivity.class);
                    startActivity(about);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menue_share:
                try {
                    shareapp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menue_contact:
                try {
                    Intent contact = new Intent(MatchGoalsActivity.this, ContactUSActivity.class);
                    startActivity(contact);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menue_profile:
                try {
                    // A registered user reaches the profile only when online; an unregistered user
                    // goes to sign-up with no connectivity check.
                    Boolean isRegistered = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
                    if (isRegistered) {
                        if (isConnected()) {
                            Intent profile = new Intent(MatchGoalsActivity.this, ProfileActivity.class);
                            startActivity(profile);
                        } else {
                            Toast.makeText(getApplicationContext(), " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent signUp = new Intent(MatchGoalsActivity.this, SignUpActivity.class);
                        startActivity(signUp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menue_prize:
                try {
                    Intent prize = new Intent(MatchGoalsActivity.this, PrizeActivity.class);
                    startActivity(prize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menue_calculation:
                try {
                    Intent point = new Intent(MatchGoalsActivity.this, CalculatePointActivity.class);
                    startActivity(point);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * App Share
     */
    public void shareapp() {

        // The subject and the chooser title both use the shareapp string; the body text comes from
        // shareappbody.
        final String shareBody = getString(R.string.shareappbody);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareapp)));
    }

    /**
     * check Connectivity
     */
    private boolean isConnected() {

        // Besides returning the current state, stores it under "connected" in the shared
        // preferences; commit writes synchronously on the calling thread, here the UI thread.
        boolean isConnected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(getApplicationContext());
        editor.putBoolean("connected", isConnected);
        editor.commit();
        return isConnected;
    }
}
