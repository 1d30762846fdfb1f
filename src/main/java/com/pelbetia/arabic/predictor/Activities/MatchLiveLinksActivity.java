/*
 * Shows the live-stream links for one match, whose id arrives in the launching intent's "match_id"
 * extra. onCreate wires up the banner ad, a rewarded video ad, the shared side menu and a
 * RecyclerView whose adapter is backed by livelinksList, then calls prepareLiveLinksData. That
 * method enqueues a Retrofit request. A usable reply is appended to the same list, the adapter is
 * notified and the team names are filled in. Bad replies and network failures re-issue the request
 * under two separate counters, and the screen gives up with a toast once a limit is reached. The
 * rewarded ad's lifecycle follows the activity through onResume, onPause and onDestroy.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.Adapter.LiveLinksAdapter;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.MatchLiveLinks;
import com.pelbetia.arabic.predictor.Model.MatchLiveLinksWithInformation;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.PastRoundData.MatchLiveLinksRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This instance is the click listener for all six menu entries and also the listener for its own
 * rewarded ad, so both kinds of callback arrive here.
 */
public class MatchLiveLinksActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    private RecyclerView recycler_view;
    private AdView mAdView;
    private ProgressBar progressBar;
    String match_id ;
    private ImageView backBooton ;
    LinearLayout menue_about,menue_share,menue_contact,menue_profile,menue_prize,menue_calculation;
    TextView menue_profile_text,first_team_name,second_team_name ;
    private LiveLinksAdapter lAdapter;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Starts false for each new activity instance, and onRewardedVideoAdLoaded sets it to true
     * just before calling show().
     */
    private boolean rewardedAdShown;
    /**
     * The adapter is given this list in onCreate, and responses append to it in place. Replacing
     * the reference would detach it from the adapter, so notifyDataSetChanged would no longer show
     * the new items.
     */
    private List<MatchLiveLinks> livelinksList = new ArrayList<>();
    /**
     * Counts network-level failures reported to onFailure across the whole retry chain; the 21st
     * failure closes the screen.
     */
    private int retryCount = 0;

    /**
     * Counts re-requests caused by bad replies (a null body, status 400, 500 or 503, or no link
     * list). It is never reset, so the limit of 10 covers the whole life of the screen.
     */
    private int retryCount1 = 0;

    /**
     * Starts loading a rewarded ad. When it is ready, the listener set in onCreate receives
     * onRewardedVideoAdLoaded, and that callback shows it.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build());
    }
    @Override
    public void onBackPressed() {
        // If the launching intent carries the EXTRA_LAUNCHED_BY_NOTIFICATION key, MainActivity is
        // started before finishing; otherwise finishing returns to whatever screen lies below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_LAUNCHED_BY_NOTIFICATION")) {
            startActivity(new Intent(MatchLiveLinksActivity.this , MainActivity.class));
        }
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_links);

        // The listener is attached before loadRewardedVideoAd runs, so the loaded callback reaches
        // this activity.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish() ;
        }else{
            match_id = extras.getString("match_id") ;
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        progressBar = (ProgressBar)findViewById(R.id.progressBar) ;
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // Tints the spinner's indeterminate drawable. The bar stays visible until a success branch
        // or a final-failure branch hides it.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);


        menue_about = findViewById(R.id.menue_about);
        menue_share = findViewById(R.id.menue_share);
        menue_contact = findViewById(R.id.menue_contact);
        menue_profile = findViewById(R.id.menue_profile);
        menue_prize = findViewById(R.id.menue_prize);
        menue_calculation = findViewById(R.id.menue_calculation);

        menue_about.setOnClickListener(this);
        menue_share.setOnClickListener(this);
        menue_contact.setOnClickListener(this);
        menue_profile.setOnClickListener(this);
        menue_prize.setOnClickListener(this);
        menue_calculation.setOnClickListener(this);

        menue_profile_text = findViewById(R.id.menue_profile_text);
        // Unregistered users see the profile entry relabelled as a sign-up prompt; onClick repeats
        // the same check to choose SignUpActivity instead of ProfileActivity.
        Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false) ;
        if (!isRegistred) {
            menue_profile_text.setText("إنشاء حساب");
        }

        first_team_name = findViewById(R.id.first_team_name);
        second_team_name = findViewById(R.id.second_team_name);

        backBooton= findViewById(R.id.backBooton) ;
        // Routing through onBackPressed makes the notification-launch check apply to the on-screen
        // back button as well as the system back key.
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        recycler_view = findViewById(R.id.recycler_view);

        lAdapter = new LiveLinksAdapter(livelinksList , this) ;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(lAdapter);

        // The request starts only after the adapter is attached, so the first notifyDataSetChanged
        // has a RecyclerView to update.
        prepareLiveLinksData();
    }

    /**
     * Each call builds a fresh request through MatchLiveLinksRetriving and enqueues it with a new
     * callback object. The retry counters live on the activity, so their limits hold across these
     * repeated calls. Any exception thrown while building or enqueuing the call is caught and
     * dropped.
     */
    private void prepareLiveLinksData() {
        try {
            Call<MatchLiveLinksWithInformation> responsCall = MatchLiveLinksRetriving.getApiService()
                    .getMatchLiveLinks(match_id);

            responsCall.enqueue(new Callback<MatchLiveLinksWithInformation>() {

                @Override
                public void onResponse(Call<MatchLiveLinksWithInformation> call, Response<MatchLiveLinksWithInformation> response) {
                    // Retrofit delivers this callback on the Android main thread, which is why the
                    // views and the adapter are touched directly below.
                    int Status_code =response.code() ;

                    MatchLiveLinksWithInformation report = response.body() ;
                    // Even when the body is present, getLiveLinks may return null. That case fails
                    // the check further down and is retried like a 400.
                    List<MatchLiveLinks> reports = report != null ? report.getLiveLinks() : null ;

                    if (report == null ) {
                        // Bad replies are retried while retryCount1 is below 10. Starting from 0,
                        // retries happen at the values 0 through 9, so at most 10 re-requests
                        // follow the first one, and the 11th bad reply shows the toast and hides
                        // the spinner.
                        if (retryCount1 < 10 ) {
                            retryCount1++ ;
                            prepareLiveLinksData();
                        } else {
                            Toast.makeText(getApplicationContext() , "حدث خطأ في عرض روابط البث  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (Status_code != 500 && Status_code != 503) {
                        // Success needs a status other than 400, 500 and 503 plus a non-null link
                        // list. An empty list still counts as success and only hides the spinner.
                        if (Status_code != 400 &&  reports != null ) {
                            // Links are appended in the order the server sends them.
                            // notifyDataSetChanged then rebinds every row, because no
                            // finer-grained change is reported.
                            livelinksList.addAll(reports) ;
                            lAdapter.notifyDataSetChanged();
                            first_team_name.setText(report.getFirstTeamName());
                            second_team_name.setText(report.getSecondTeamName());
                            progressBar.setVisibility(View.GONE);

                        } else if (retryCount1 < 10) {
                                retryCount1++;
                                prepareLiveLinksData();

                        } else {
                            Toast.makeText(getApplicationContext() , "حدث خطأ في عرض روابط البث  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else if (retryCount1 < 10) {
                        retryCount1 ++ ;
                        prepareLiveLinksData();
                    } else {
                        Toast.makeText(getApplicationContext() , "حدث خطأ في عرض روابط البث  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }

                }

                // Network failures use retryCount, which is separate from retryCount1. The first
                // 20 failures each trigger a retry, and the 21st shows a toast and closes the
                // screen.
                @Override
                public void onFailure(final Call<MatchLiveLinksWithInformation> call, Throwable t) {
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<MatchLiveLinksWithInformation> call) {
                    // A Retrofit Call can run only once, so its clone is enqueued instead. Passing
                    // this reuses the same callback object, so the response and failure handling
                    // stay the same for every retry.
                    call.clone().enqueue(this);
                }


                // Finishing after the toast closes the screen, so the user is not left looking at
                // an empty list and a spinner.
                public void onFailedAfterRetry(Throwable c) {
                    if(getApplicationContext()!=null){
                        Toast.makeText(getApplicationContext() , " \u064a\u0631\u062c\u0649 \u0645\u0639\u0627\u0648\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627" , Toast.LENGTH_SHORT).show();
                        if(getApplicationContext()!=null){
                            finish() ;
                        }
                    }
                }
            });


        } catch (Exception e) {
        }
    }

    /**
     * Dispatches the six menu entries by view id. Each branch wraps its navigation in try/catch,
     * so an exception while starting an activity is printed instead of crashing the screen.
     */
    @Override
    public void onClick(View view) {

        //handel menue
        switch (view.getId()) {
            case R.id.menue_about:
                try {
                    startActivity(new Intent(MatchLiveLinksActivity.this , AboutActivity.class));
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
                    startActivity(new Intent(MatchLiveLinksActivity.this , ContactUSActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menue_profile:
                try {
                    // Registration is read again on every click rather than cached from onCreate.
                    // A registered user who is offline gets a toast instead of ProfileActivity.
                    Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false) ;
                    if (isRegistred) {
                        if (isConnected()) {
                            startActivity(new Intent(MatchLiveLinksActivity.this , ProfileActivity.class));
                        } else {
                            Toast.makeText(getApplicationContext() , " لا يوجد اتصال بالانترنت" , Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startActivity(new Intent(MatchLiveLinksActivity.this , SignUpActivity.class));
                    }
                }catch (Exception e ) {
                    e.printStackTrace();
                }

                break;
            case R.id.menue_prize:
                try {
                    startActivity(new Intent(MatchLiveLinksActivity.this , PrizeActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menue_calculation:
                try {
                    startActivity(new Intent(MatchLiveLinksActivity.this , CalculatePointActivity.class));
                }catch (Exception e ) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Builds a plain-text ACTION_SEND intent from string resources and wraps it in a chooser, so
     * the user picks the app that receives it.
     */
    public void shareapp(){
        String shareBody = getString(R.string.shareappbody);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareapp)));
    }

    /**
     * Returns ConnectivityReceiver's current status and, as a side effect, stores it under the
     * "connected" preference key.
     */
    private boolean isConnected() {
        // check internet connection
        boolean isConnected = ConnectivityReceiver.isConnected();

        // put current status to preference
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(getApplicationContext());
        editor.putBoolean("connected" , isConnected) ;
        // commit writes synchronously on the calling thread, so the stored value is in place
        // before this method returns.
        editor.commit() ;

        return isConnected ;
    }


    /**
     * The ad is shown automatically once loaded, not on user request, and only once per screen;
     * the ad loaded again after it closes waits. The isLoaded check guards against showing an ad
     * that is not ready.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        try {
            if (!rewardedAdShown && mRewardedVideoAd.isLoaded()) {
                rewardedAdShown = true;
                mRewardedVideoAd.show();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }
    /**
     * Each lifecycle override passes the activity's resume, pause and destroy on to the rewarded
     * ad before calling the superclass, so the ad follows this activity's lifecycle.
     */
    @Override
    public void onResume() {
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
