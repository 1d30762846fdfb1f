/*
 * Shows the reports for one match, identified by the launching intent's "match_id" extra. onCreate
 * sets up the banner ad, the shared side menu and a RecyclerView whose adapter wraps
 * matchReportList, then calls prepareReportsData. That method enqueues a Retrofit request whose
 * reply is a bare list. A usable list is appended and the adapter notified, while bad replies and
 * network failures re-issue the request, all counted on the single retryCount field. Menu clicks
 * open the static screens, the share chooser, or the profile or sign-up screen depending on the
 * stored registration flag.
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
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.Adapter.ReportAdapter;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.MatchReports;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.PastRoundData.MatchReportRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MatchReportsActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView recycler_view;
    private AdView mAdView;
    private ProgressBar progressBar;
    String match_id ;
    private ImageView backBooton;
    LinearLayout menue_about,menue_share,menue_contact,menue_profile,menue_prize,menue_calculation;
    TextView menue_profile_text ;
    private ReportAdapter rAdapter;

    /**
     * The adapter is given this list in onCreate and the response callback fills it in place, so
     * the adapter and this field must keep referring to the same instance.
     */
    private List<MatchReports> matchReportList = new ArrayList<>();
    /**
     * Both retry paths share this counter. Bad responses are retried while it is below 10, and
     * network failures while it stays at or below 20 after incrementing, so failures of either
     * kind use up the other's budget.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_reports);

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
        Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false) ;
        // Relabels the profile entry as a sign-up prompt for unregistered users, matching the
        // routing done in onClick.
        if (!isRegistred) {
            menue_profile_text.setText("إنشاء حساب");
        }
        backBooton= findViewById(R.id.backBooton) ;
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes this screen directly; no notification-launch check is
                // made here.
                finish();
            }
        });

        recycler_view = findViewById(R.id.recycler_view);

        rAdapter = new ReportAdapter(matchReportList, getApplicationContext()) ;
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(rAdapter);

        // The request is issued only after the adapter is attached, so the notify call has a view
        // to update.
        prepareReportsData();
    }

    /**
     * Builds and enqueues a fresh request on each call, with a new callback object. The counter
     * lives on the activity, so its limits span these calls. Exceptions thrown while creating the
     * call are caught and ignored.
     */
    private void prepareReportsData() {
        try {
            Call<List<MatchReports>> responsCall = MatchReportRetriving.getApiService()
                    .getMatchReports(match_id);

            responsCall.enqueue(new Callback<List<MatchReports>>() {

                @Override
                public void onResponse(Call<List<MatchReports>> call, Response<List<MatchReports>> response) {
                    int Status_code =response.code() ;
                    // Retrofit runs this callback on the Android main thread, so the list, the
                    // adapter and the progress bar are updated directly.
                    List<MatchReports>reports = response.body() ;

                       if (Status_code != 500 && Status_code != 503) {
                           // Success needs a status other than 400, 500 and 503 and a non-null
                           // list. An empty list counts as success and only hides the spinner.
                           if (Status_code != 400 &&  reports != null ) {
                               matchReportList.addAll(reports);
                               rAdapter.notifyDataSetChanged();
                               progressBar.setVisibility(View.GONE);
                           } else if (retryCount < 10) {
                               retryCount++;
                               prepareReportsData();

                           } else {
                               Toast.makeText(getApplicationContext() , "حدث خطأ في عرض التقارير  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                               progressBar.setVisibility(View.GONE);
                           }
                       } else if (retryCount < 10) {
                           retryCount ++ ;
                           prepareReportsData();
                       } else {
                           Toast.makeText(getApplicationContext() , "حدث خطأ في عرض التقارير  , يرجى المحاولة لاحقا" , Toast.LENGTH_SHORT).show();
                           progressBar.setVisibility(View.GONE);
                       }
                }

                @Override
                public void onFailure(final Call<List<MatchReports>> call, Throwable t) {
                    // The counter is incremented before the comparison. With no earlier bad
                    // replies, the first 20 failures retry and the 21st calls onFailedAfterRetry;
                    // any bad-reply retries counted earlier shorten that run.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<List<MatchReports>> call) {
                    // A Call can be executed only once, so its clone is enqueued with this same
                    // callback, which keeps all the counting logic in one place.
                    call.clone().enqueue(this);
                }


                // Ends the retry chain by showing a toast and finishing the activity, so the
                // screen does not stay open with only a spinner.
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
     * Routes each menu entry by view id. Every branch catches and prints exceptions, so a failed
     * navigation leaves this screen usable.
     */
    @Override
    public void onClick(View view) {

        //handel menue
        switch (view.getId()) {
            case R.id.menue_about:
                 try {
                    startActivity(new Intent(MatchReportsActivity.this , AboutActivity.class));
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
                    startActivity(new Intent(MatchReportsActivity.this , ContactUSActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menue_profile:
                try {
                    // The registration flag is read fresh on every click. Unregistered users go to
                    // SignUpActivity; registered users go to ProfileActivity only when isConnected
                    // reports a connection, and get a toast otherwise.
                    Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false) ;
                    if (isRegistred) {
                        if (isConnected()) {
                            startActivity(new Intent(MatchReportsActivity.this , ProfileActivity.class));
                        } else {
                            Toast.makeText(getApplicationContext() , " لا يوجد اتصال بالانترنت" , Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        startActivity(new Intent(MatchReportsActivity.this , SignUpActivity.class));
                    }
                }catch (Exception e ) {
                    e.printStackTrace();
                }

                break;
            case R.id.menue_prize:
                try {
                    startActivity(new Intent(MatchReportsActivity.this , PrizeActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.menue_calculation:
                try {
                    startActivity(new Intent(MatchReportsActivity.this , CalculatePointActivity.class));
                }catch (Exception e ) {
                    e.printStackTrace();
                }

                 break;
        }
    }

    /**
     * Opens a chooser for a plain-text ACTION_SEND intent whose subject and body come from string
     * resources.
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
     * Returns the current connectivity status and records it under the "connected" key with a
     * synchronous commit before returning.
     */
    private boolean isConnected() {
        // check internet connection
        boolean isConnected = ConnectivityReceiver.isConnected();

        // put current status to preference
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(getApplicationContext());
        editor.putBoolean("connected" , isConnected) ;
        editor.commit() ;

        return isConnected ;
    }
}
