/*
 * Shows the list of rounds for one of two competitions, picked by the "roundsType" intent extra,
 * loaded through Retrofit and shown by RoundsAdapter in a ListView. onCreate loads the banner ad,
 * wires the side menu and the list, then starts one of two loaders. Each loader's callback adds
 * the fetched rows to the shared worldcupround list, notifies the adapter and hides the progress
 * bar. Bad HTTP responses rerun the whole loader, and network failures re-enqueue a clone of the
 * call; both are bounded by counters on the activity. Menu clicks go through onClick, where the
 * profile entry depends on a stored registration flag and on current connectivity.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.Adapter.RoundsAdapter;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.RoundRow;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.ChampionRoundsRetriving;
import com.pelbetia.arabic.predictor.Remote.EourpaRoundsRetriving;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoundsActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backBooton;
    TextView barText;

    /**
     * Backing list handed to RoundsAdapter at construction; the loaders only ever append to it
     * with addAll and then call notifyDataSetChanged so the ListView redraws.
     */
    ArrayList<RoundRow> worldcupround = new ArrayList<>();
    ListView listView;
    private RoundsAdapter adapter;
    private String roundType;
    Context context ;
    private ProgressBar progressBar ;
    private AdView mAdView;
    // network failures (onFailure) and bad responses (onResponse) are retried with separate counters
    private  int retryCount = 0 ;
    private  int retryCount1 = 0 ;

    LinearLayout menue_about, menue_share, menue_contact ,menue_profile,menue_prize ,menue_calculation;
    TextView menue_profile_text ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rounds);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        Bundle extras = getIntent().getExtras();
        // Without extras roundType would stay null and the equals call further down would throw,
        // so the activity closes and returns before any view lookup runs.
        if(extras == null)
        {
            finish();
            return;
        }else{
            roundType = extras.getString("roundsType");
        }


        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // Tints the indeterminate spinner's drawable with a fixed colour using MULTIPLY blending;
        // the bar stays visible until a loader reaches a success or give-up branch.
        progressBar.getIndeterminateDrawable().setColorFilter(0xff47325f, PorterDuff.Mode.MULTIPLY);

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

        barText = (TextView) findViewById(R.id.barText);

        // The flag is read once here only to relabel the profile entry as a sign-up entry; onClick
        // reads it again at click time, so a registration made later still routes correctly.
        Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);

        if (!isRegistred) {
            menue_profile_text.setText("إنشاء حساب");

        }

        backBooton = (ImageView) findViewById(R.id.backBooton);
        backBooton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                finish();
            }
        });

        listView = findViewById(R.id.listview);

        // The adapter gets the application context, the row layout and the shared list, and
        // receives the same type string before it is attached to the ListView.
        adapter = new RoundsAdapter(getApplicationContext(), R.layout.list_worldcupround, worldcupround);
        adapter.setRoundType(roundType);
        listView.setAdapter(adapter);

        // Any value other than exactly "Champion" takes the European branch, so there is no third
        // case.
        if(roundType.equals("Champion")){
            barText.setText("جولات دوري الأبطال");
            prepareChampionRoundsData();

        }else{
            barText.setText("جولات الدوريات الأوربية");
            prepareEourpaRoundsData();

        }

    }
    public void prepareChampionRoundsData() {

        try {
            // enqueue returns at once and Retrofit on Android delivers the callbacks on the main
            // thread, which is why they can touch the adapter, toasts and progress bar directly.
            Call<List<RoundRow>> call1 = ChampionRoundsRetriving.getApiService().getChampionRounds();
            call1.enqueue(new Callback<List<RoundRow>>() {
                @Override
                public void onResponse(Call<List<RoundRow>> call, Response<List<RoundRow>> response) {
                    int statuseCode = response.code();
                    List<RoundRow> fixtures = response.body();
                    // Retrofit gives a null body for any non-2xx response, so every failing
                    // status, not just 400, 500 and 503, ends up in one of these two branches, and
                    // both behave the same way.
                    if (statuseCode == 500 || statuseCode == 503) {
                        if (retryCount1 < 10) {
                            retryCount1++;
                            // Rerunning the loader builds a new call and a new callback, but the
                            // counter lives on the activity, so it keeps counting across runs;
                            // after 10 reruns the 11th bad response shows the error toast and
                            // hides the spinner, leaving the screen open with an empty list.
                            prepareChampionRoundsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    } else if (statuseCode == 400 || fixtures == null) {

                        if (retryCount1 < 10) {
                            retryCount1++;
                            prepareChampionRoundsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // Reached once per load chain, since retries only start a new request
                        // after a failed one; the rows are appended, not replaced.
                        worldcupround.addAll(fixtures);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<List<RoundRow>> call, Throwable t) {
                    // The counter rises before the check, so failures 1 to 20 each retry and the
                    // 21st gives up; it is never reset, so the budget covers the whole life of the
                    // activity.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<List<RoundRow>> call) {

                    // A Retrofit Call can run only once, so clone() makes a fresh copy of the same
                    // request, and passing this reuses the callback object, keeping the same retry
                    // path.
                    call.clone().enqueue(this);
                }

                public void onFailedAfterRetry(Throwable t) {
                    // Unlike the bad-response path, exhausting network retries shows the toast and
                    // then closes the screen.
                    if(getApplicationContext() != null){
                        Toast.makeText(getApplicationContext(),"حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا",Toast.LENGTH_SHORT).show();
                        if(getApplicationContext() != null) {
                            finish();
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    public void prepareEourpaRoundsData() {

        try {
            // Mirrors the loader above with a different service but shares the same list, adapter
            // and both counters, so a change to limits or messages has to be made in both.
            Call<List<RoundRow>> call1 = EourpaRoundsRetriving.getApiService().getEourpaRounds();
            call1.enqueue(new Callback<List<RoundRow>>() {
                @Override
                public void onResponse(Call<List<RoundRow>> call, Response<List<RoundRow>> response) {
                    int statuseCode = response.code();
                    List<RoundRow> fixtures = response.body();
                    if (statuseCode == 500 || statuseCode == 503) {
                        if (retryCount1 < 10) {
                            retryCount1++;
                            prepareEourpaRoundsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    } else if (statuseCode == 400 || fixtures == null) {

                        if (retryCount1 < 10) {
                            retryCount1++;
                            prepareEourpaRoundsData();
                        } else {
                            Toast.makeText(getApplicationContext(), "حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        worldcupround.addAll(fixtures);
                        adapter.notifyDataSetChanged();
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<List<RoundRow>> call, Throwable t) {
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<List<RoundRow>> call) {

                    call.clone().enqueue(this);
                }

                public void onFailedAfterRetry(Throwable t) {
                    if(getApplicationContext() != null){
                        Toast.makeText(getApplicationContext(),"حدث خطأ في عرض الجولات  , يرجى المحاولة لاحقا",Toast.LENGTH_SHORT).show();
                        if(getApplicationContext() != null) {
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
        // Each branch wraps startActivity in its own try/catch, so a launch that throws only
        // prints a stack trace and the screen stays usable.
        switch (v.getId()) {
            case R.id.menue_about:
                try {
                    startActivity(new Intent(RoundsActivity.this, AboutActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menue_calculation:
                try {
                    startActivity(new Intent(RoundsActivity.this, CalculatePointActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menue_contact:
                try {
                    startActivity(new Intent(RoundsActivity.this, ContactUSActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.menue_prize:
                try {
                    startActivity(new Intent(RoundsActivity.this, PrizeActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menue_profile:
                try {
                    // Registered users reach the profile only when online, and otherwise get a
                    // no-connection toast; unregistered users go to sign-up with no connectivity
                    // check.
                    Boolean isRegistred = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
                    if (isRegistred) {
                        if(isConnected()){
                            startActivity(new Intent(RoundsActivity.this, ProfileActivity.class));
                        }else{
                            Toast.makeText(getApplicationContext()," لا يوجد اتصال بالانترنت",Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        startActivity(new Intent(RoundsActivity.this, SignUpActivity.class));
                    }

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

            default:
                break;
        }
    }

    /**
     * Sends plain text through ACTION_SEND, using one string resource as both the subject and the
     * chooser title and another as the body, and lets the system chooser pick the target app.
     */
    public void shareapp() {
        String shareText = getString(R.string.shareappbody);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(intent, getString(R.string.shareapp)));
    }
    private boolean isConnected() {

        // Besides returning ConnectivityReceiver's static check, the result is saved under
        // "connected" with commit(), which writes synchronously on the calling thread before the
        // value is returned.
        boolean isConnected = ConnectivityReceiver.isConnected();

        SharedPreferences.Editor edit = Preferences.getPreferencesEditor(getApplicationContext());
        edit.putBoolean("connected", isConnected);
        edit.commit();

        return isConnected;
    }
}
