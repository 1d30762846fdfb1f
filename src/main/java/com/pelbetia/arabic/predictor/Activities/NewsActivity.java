/*
 * Shows a list of news reports fetched from a remote API, with an ad banner, a side menu that
 * opens other screens, and a back button that closes the screen. onCreate builds the views, binds
 * a NewsAdapter to the reports list and starts prepareReportsData. That method's Retrofit callback
 * appends the downloaded reports to the same list and refreshes the adapter. Server errors and
 * missing bodies re-request through prepareReportsData under one counter, while transport failures
 * re-enqueue a clone of the call under a second counter; neither counter is ever reset. When
 * retries run out the spinner is hidden with a toast, or, for transport failures, a toast is shown
 * and the screen closes.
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
import com.pelbetia.arabic.predictor.Adapter.NewsAdapter;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.BreifReport;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.News.NewsRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for all six menu rows; onClick tells them apart by view id.
 */
public class NewsActivity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout menue_share;
    LinearLayout menue_contact;
    LinearLayout menue_profile;
    TextView menue_profile_text;
    LinearLayout menue_prize;
    LinearLayout menue_calculation;
    LinearLayout menue_about;
    private ImageView backBooton;

    private RecyclerView recycler_view;

    private NewsAdapter NAdapter;
    /**
     * Owned by the activity and shared with NAdapter, so rows appear only after the callback adds
     * to this list and calls notifyDataSetChanged; results are appended, never replaced.
     */
    private List<BreifReport> reports = new ArrayList<>();
    /**
     * Counts transport failures seen by onFailure, which allows twenty retries before giving up.
     */
    private  int retryCount=0;
    /**
     * Counts re-requests after a 500/503 response or a 400/null-body response; both cases draw
     * from this one counter, so together they get ten re-requests.
     */
    private  int retryCount1=0;
    private ProgressBar progressBar;
    private AdView mAdView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);


        //banner add
        mAdView = findViewById(R.id.adView);
        // The banner loads as soon as the layout is set, independently of the news request.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);




        progressBar =findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // The spinner stays visible and indeterminate until a response either fills the list or
        // exhausts its retries.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, android.graphics.PorterDuff.Mode.MULTIPLY);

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

        // Read once here only to relabel the profile row for users who have not registered;
        // onClick reads the flag again at tap time.
        Boolean ikeepLogeded = (Preferences.getPreferences(getApplicationContext())).getBoolean("isRegistred", false);
        if (!ikeepLogeded) {
            menue_profile_text.setText("\u0625\u0646\u0634\u0627\u0621 \u062d\u0633\u0627\u0628");

        }


        backBooton = findViewById(R.id.backBooton);
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        // The adapter receives the activity itself as its context.
        NAdapter = new NewsAdapter(reports,this);

        recycler_view = findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(NAdapter);
        // Must run after the adapter is attached, because the callback notifies NAdapter and hides
        // progressBar.
        prepareReportsData();



    }



    /**
     * The request is enqueued asynchronously, so this returns at once; Retrofit on Android
     * delivers the callback on the main thread, where touching views is allowed.
     */
    public void prepareReportsData() {
        try {
            Call<List<BreifReport>> call = NewsRetriving.getApiService().getNews();
            call.enqueue(new Callback<List<BreifReport>>() {
                @Override
                public void onResponse(Call<List<BreifReport>> call, Response<List<BreifReport>> response) {
                    final int statusCode = response.code();
                    List<BreifReport> listBreifReport = response.body();
                    // For a server that keeps answering 503, retryCount1 goes from 0 to 10 across
                    // ten fresh calls. The eleventh 503 finds 10, which is not below 10, so the
                    // toast is shown and the spinner hidden.
                    if (statusCode == 500 || statusCode == 503) {
                        if (retryCount1 < 10) {
                            retryCount1++;
                            prepareReportsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0639\u0631\u0636 \u0627\u0644\u0623\u062e\u0628\u0627\u0631  , \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    else if (statusCode == 400 || listBreifReport == null) {
                        // Retrofit leaves body() null for any non-2xx response, so this branch
                        // catches other error codes such as 404 as well as 400, spending the same
                        // retryCount1 budget.
                        if (retryCount1 < 10) {
                            retryCount1++;
                            prepareReportsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "\u062d\u062f\u062b \u062e\u0637\u0623 \u0641\u064a \u0639\u0631\u0636 \u0627\u0644\u0623\u062e\u0628\u0627\u0631  , \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    else {

                        // Reached only with a non-null list; an empty list also lands here,
                        // leaving the view empty with the spinner hidden.
                        reports.addAll(listBreifReport);
                        NAdapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);


                    }

                }

                @Override
                public void onFailure(Call<List<BreifReport>> call, Throwable t) {
                    // Incremented before the check, so the first failure makes it 1 and retries
                    // continue while it is at most 20: twenty retries in all, and the twenty-first
                    // failure gives up.
                    retryCount++;

                    if (retryCount <= 20)
                        retry(call);
                    else
                        onFailedAfterRetry(t);

                    }

                    // A Retrofit Call can be executed only once, so a clone is enqueued; passing
                    // this reuses the same callback, so the retry gets the same response and
                    // failure handling.
                    private void retry(Call<List<BreifReport>> call) {
                        call.clone().enqueue(this);
                    }





        // Shows a toast and closes the activity, returning the user to the previous screen instead
        // of leaving the spinner running.
        public void onFailedAfterRetry(Throwable t) {
            if(getApplicationContext() != null) {
                Toast.makeText(getApplicationContext(), " \u064a\u0631\u062c\u0649 \u0645\u0639\u0627\u0648\u062f\u0629 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627", Toast.LENGTH_SHORT).show();
                if(getApplicationContext() != null) {
                    finish();
                }


            }

                    }



            });
        } catch (Exception ex) {

        }
    }



    @Override
    public void onClick(View v) {

        // Each target screen is started inside its own try/catch, so a failed launch is only
        // logged and the menu stays usable.
        switch (v.getId()) {
            case R.id.menue_about:
                try {
                    Intent About_Intent = new Intent(this, AboutActivity.class);
                    startActivity(About_Intent);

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
            case R.id.menue_contact:
                try {
                    Intent Contact_Intent = new Intent(this, ContactUSActivity.class);
                    startActivity(Contact_Intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_profile:
                try {
                    // Registered users reach ProfileActivity only while connected and otherwise
                    // see a toast; unregistered users go to SignUpActivity whatever the
                    // connectivity.
                    Boolean isRegisterd = (Preferences.getPreferences(getApplicationContext())).getBoolean("isRegistred", false);
                    if (isRegisterd) {
                        if ( isConnected() ) {
                            Intent Profile_Intent = new Intent(this, ProfileActivity.class);
                            startActivity(Profile_Intent);
                        } else {
                            Toast.makeText(getApplicationContext(), " \u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a", Toast.LENGTH_SHORT).show();

                        }



                    } else {
                        Intent Profile_Intent = new Intent(this, SignUpActivity.class);

                        startActivity(Profile_Intent);
                    }


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_prize:
                try {
                    Intent Prize_Intent = new Intent(this, PrizeActivity.class);

                    startActivity(Prize_Intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_calculation:

                try {
                    Intent CalculatePoint_Intent = new Intent(this, CalculatePointActivity.class);

                    startActivity(CalculatePoint_Intent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;

        }
    }

    /**
     * Sends a plain-text ACTION_SEND intent with its subject and body taken from string resources,
     * wrapped in a chooser so the user picks the target app each time.
     */
    public void shareapp(){
        String shareappbody = getString(R.string.shareappbody);

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.shareapp));
        i.putExtra(Intent.EXTRA_TEXT, shareappbody);
        startActivity(Intent.createChooser(i, getString(R.string.shareapp)));
    }

    /**
     * Besides returning the state reported by ConnectivityReceiver, stores it under "connected" so
     * later readers of the preferences see this latest check.
     */
    private boolean isConnected()     {
        boolean isConnected = ConnectivityReceiver.isConnected();

        SharedPreferences.Editor e =(Preferences.getPreferencesEditor(getApplicationContext()));
        e.putBoolean("connected",isConnected);
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded; that result is ignored here.
        e.commit();
        return isConnected;

    }


}
