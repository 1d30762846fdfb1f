/*
 * Shows statistics for one match: team names, scores, date, time, logos, prediction counts per
 * point level, and a list of top predictors that open another user's predictions when tapped.
 * onCreate binds every view, loads a banner ad, wires the side-menu entries to this activity's
 * onClick, and reads the match id from the launching intent before calling prepareStatisticsData.
 * That method sends an asynchronous Retrofit request whose callback either fills the views,
 * requests again, or gives up with a toast. Two activity-level counters cap the retries across all
 * attempts. The spinner stays visible from onCreate until the data is shown or the retries run
 * out.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.MatchStatistics;
import com.pelbetia.arabic.predictor.Model.RoundSuperPredictors;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.MatchStatisticsRetriving;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener so one onClick handles all six menu entries by view id, while the
 * back button and the predictor rows use their own anonymous listeners.
 */
public class MatchStatisticsActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView firstTeamName , firstTeamScore, secondTeamName,secondTeamScore,matchDate,matchTime;
    /**
     * Container that receives one inflated best_predictor_row per super predictor; this class only
     * adds rows to it and never removes them.
     */
    LinearLayout SuperPredictorDiv;
    private ImageView firstTeamLogo,secondTeamLogo;
    private TextView number_of_predictors;
    private TextView number_of_biters;
    private TextView number_of_eight_points_predictions;
    private TextView number_of_six_points_predictions;
    private TextView number_of_three_points_predictions;
    private TextView number_of_one_points_predictions;
    private ProgressBar progressBar;
    private AdView mAdView;
    /**
     * Counts transport failures reported to onFailure. The count is kept across clones, so up to
     * 20 re-sends happen before onFailedAfterRetry runs.
     */
    private int retryCount = 0;
    /**
     * Counts re-requests after 500, 503, 400 or an empty body. It is shared by every callback
     * created through prepareStatisticsData, so the limit of 10 covers all those cases together
     * rather than each one separately.
     */
    private int retryCount1 = 0;
    private  ImageView backBooton;
    /**
     * Side-menu entries; each is registered in onCreate with this activity as its click listener
     * and is dispatched by id in onClick.
     */
    LinearLayout
            menue_about,
            menue_share,
            menue_contact,
            menue_profile,
            menue_prize ,
            menue_calculation;
    TextView menue_profile_text;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts empty so the variable is definitely assigned even when the bundle is missing.
        String match_id="";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_statistics);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
         mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests a banner with default targeting; the ad loads asynchronously alongside the rest
        // of setup.
        mAdView.loadAd(adRequest);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The spinner is shown at once and is hidden only in the callback, either on success or
        // after the retries run out.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // Tints the indeterminate animation with a fixed ARGB colour using MULTIPLY, which scales
        // the drawable's own colours rather than replacing them.
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, android.graphics.PorterDuff.Mode.MULTIPLY);
        firstTeamName=(TextView)findViewById(R.id.firstTeamName);
        firstTeamScore=(TextView)findViewById(R.id.firstTeamScore);
        secondTeamName=(TextView)findViewById(R.id.secondTeamName);
        secondTeamScore=(TextView)findViewById(R.id.secondTeamScore);
        matchDate=(TextView)findViewById(R.id.matchDate);
        matchTime=(TextView)findViewById(R.id.matchTime);
        number_of_predictors=(TextView)findViewById(R.id.number_of_predictors);
        number_of_biters=(TextView)findViewById(R.id.number_of_biters);
        SuperPredictorDiv= (LinearLayout) findViewById(R.id.SuperPredictorDiv);
        number_of_eight_points_predictions=(TextView)findViewById(R.id.number_of_eight_points_predictions);
        number_of_six_points_predictions=(TextView)findViewById(R.id.number_of_six_points_predictions);
        number_of_three_points_predictions=(TextView)findViewById(R.id.number_of_three_points_predictions);
        number_of_one_points_predictions=(TextView)findViewById(R.id.number_of_one_points_predictions);
        firstTeamLogo=(ImageView)findViewById(R.id.firstTeamLogo);
        secondTeamLogo=(ImageView)findViewById(R.id.secondTeamLogo);

        menue_about = (LinearLayout)findViewById(R.id.menue_about);
        menue_share = (LinearLayout)findViewById(R.id.menue_share);
        menue_contact = (LinearLayout)findViewById(R.id.menue_contact);
        menue_profile = (LinearLayout)findViewById(R.id.menue_profile);
        menue_prize = (LinearLayout)findViewById(R.id.menue_prize);
        menue_calculation = (LinearLayout)findViewById(R.id.menue_calculation);
        menue_about.setOnClickListener(this);
        menue_share.setOnClickListener(this);
        menue_contact.setOnClickListener(this);
        menue_profile.setOnClickListener(this);
        menue_prize.setOnClickListener(this);
        menue_calculation.setOnClickListener(this);

        menue_profile_text = (TextView)findViewById(R.id.menue_profile_text);
        // Users without the isRegistred flag (a missing flag counts as false) see different text
        // on the profile entry. This matches onClick, which sends them to SignUpActivity instead
        // of ProfileActivity.
        if(!Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false)){
            menue_profile_text.setText("إنشاء حساب");
        }

        backBooton = (ImageView) findViewById(R.id.backBooton);
        backBooton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The match id arrives under the key match_id. If the intent has no extras at all, the
        // activity is asked to close.
        Bundle extras = getIntent().getExtras();
        //If Bundle is Null, return to the last activity
        if (extras == null) {
            finish();
        } else {
            match_id = extras.getString("match_id");
        }
        // Clears the action bar title text.
        getSupportActionBar().setTitle("");
        setSupportActionBar(toolbar);
        prepareStatisticsData(match_id);
    }
    /**
     * Issues one asynchronous request for the match's statistics. Retrofit runs the callback on
     * the Android main thread, so it can update views directly. Retries for server errors call
     * this method again, creating a fresh Call and callback. Transport failures instead re-send a
     * clone of the same Call with the same callback.
     */
    public void prepareStatisticsData(final String matchId){
        try {
            Call<MatchStatistics> call = MatchStatisticsRetriving.getApiService().getMatchStatistics(matchId);
            call.enqueue(new Callback<MatchStatistics>() {
                @Override
                public void onResponse(Call<MatchStatistics> call, final Response<MatchStatistics> response) {
                    int statusCode = response.code();
                    MatchStatistics MatchStatisticsData=response.body();
                    // 500 and 503 are treated as temporary server errors. Example: with
                    // retryCount1 at 0, ten such responses in a row raise it to 10 through ten new
                    // requests; the eleventh failing response shows the toast and hides the
                    // spinner.
                    if ((statusCode == 500) || (statusCode == 503)) {
                        // you retry again
                        if (retryCount1 < 10) {
                            retryCount1++;
                            prepareStatisticsData(matchId);
                        } else {
                            Toast.makeText(getApplicationContext(),"حدث خطأ في عرض الأخبار  , يرجى المحاولة لاحقا",Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    } else if (statusCode == 400) {
                        // you retry again because there is no content
                        if (retryCount1 < 10) {
                            // A 400 is retried under the same counter and limit as 500 and 503.
                            retryCount1++;
                            prepareStatisticsData(matchId);
                        } else {
                            Toast.makeText(getApplicationContext(),"حدث خطأ في عرض الأخبار  , يرجى المحاولة لاحقا",Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    } else {
                        // Any other status reaches here. Retrofit leaves the body null for non-2xx
                        // responses, so codes such as 404 fall into the null-body retry below
                        // rather than being displayed.
                        if (MatchStatisticsData != null) {
                            firstTeamName.setText(MatchStatisticsData.getFirstTeamName());
                            // Scores, date and time are concatenated with an empty string to turn
                            // them into text for setText.
                            firstTeamScore.setText(MatchStatisticsData.getFirstTeamScore()+"");
                            secondTeamName.setText(MatchStatisticsData.getSecondTeamName());
                            secondTeamScore.setText(MatchStatisticsData.getSeconedTeamScore()+"");
                            matchDate.setText(MatchStatisticsData.getMatchDate()+"");
                            matchTime.setText(MatchStatisticsData.getMatchTime()+"");
                            if((MatchStatisticsData.getFirstTeamLogo()!=null)&&(!MatchStatisticsData.getFirstTeamLogo().equals(""))){
                                Picasso.with(getApplicationContext()).load("http://"+MatchStatisticsData.getFirstTeamLogo()).into(firstTeamLogo);
                            }
                            if((MatchStatisticsData.getSecondTeamLogo()!=null)&&(!MatchStatisticsData.getSecondTeamLogo().equals(""))){
                                Picasso.with(getApplicationContext()).load("http://"+MatchStatisticsData.getSecondTeamLogo()).into(secondTeamLogo);
                            }
                            number_of_predictors.setText(MatchStatisticsData.getNumberOfpredictors());
                            number_of_biters.setText(MatchStatisticsData.getNumberOfBiters());
                            number_of_eight_points_predictions.setText(MatchStatisticsData.getNumberOfEightPointsPredictions());
                            number_of_six_points_predictions.setText(MatchStatisticsData.getNumberOfsixPointsPredictions());
                            number_of_three_points_predictions.setText(MatchStatisticsData.getNumberOfthreePointsPredictions());
                            number_of_one_points_predictions.setText(MatchStatisticsData.getNumberOfOnePointPredictions());
                            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // A null list skips the section. Each entry adds one row showing its
                            // total points and user name.
                            if(MatchStatisticsData.getSuperPredictors()!=null){
                               for  ( final RoundSuperPredictors superPredictor :  MatchStatisticsData.getSuperPredictors()){
                                    View predictorRow = inflater.inflate(R.layout.best_predictor_row, null);
                                    TextView point = ((TextView) predictorRow.findViewById(R.id.point));
                                    TextView name = ((TextView) predictorRow.findViewById(R.id.name));
                                    point.setText(superPredictor.getTotal_points());
                                    name.setText(superPredictor.getUser_name());
                                   ((RelativeLayout) predictorRow.findViewById(R.id.row_predictor)).setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View view) {
                                           // Starting an activity from the application context,
                                           // which is not an Activity, requires
                                           // FLAG_ACTIVITY_NEW_TASK. The tapped predictor's user
                                           // id and round id are passed as userId and roundId.
                                           // Because superPredictor is final, each listener
                                           // captures its own row's entry.
                                           Intent i = new Intent(getApplicationContext(), AnotherUserPredictionActivity.class);
                                           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                           Bundle b = new Bundle();
                                           b.putString("userId", superPredictor.getUser_id());
                                           b.putString("roundId", superPredictor.getRound_id());
                                           i.putExtras(b);
                                           getApplicationContext().startActivity(i);
                                       }
                                   });

                                    // Rows are appended in the order the list returns them.
                                    SuperPredictorDiv.addView(predictorRow);
                                }
                            }
                            // The spinner is hidden only after all rows have been added.
                            progressBar.setVisibility(View.GONE);
                        } else {
                            // A response with a usable status but an empty body counts against the
                            // same retryCount1 limit as server errors.
                            if(retryCount1 < 10){
                                retryCount1++;
                                prepareStatisticsData(matchId);
                            } else {
                                Toast.makeText(getApplicationContext(),"حدث خطأ في عرض الأخبار  , يرجى المحاولة لاحقا",Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<MatchStatistics> call, Throwable t) {
                    // The counter is incremented before the check, so failures 1 to 20 each
                    // trigger a re-send and the 21st gives up. That allows at most 21 attempts for
                    // network-level errors.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<MatchStatistics> call) {
                    // A Retrofit Call can be executed only once, so the request is cloned and
                    // enqueued with this same callback, which keeps the retryCount logic in one
                    // place.
                    call.clone().enqueue(this);
                }

                // Once transport retries are exhausted, a toast is shown and the activity closes.
                public void onFailedAfterRetry(Throwable t) {
                    if(getApplicationContext()!=null){
                        Toast.makeText(getApplicationContext(), " يرجى معاودة المحاولة لاحقا",Toast.LENGTH_SHORT).show();
                        if(getApplicationContext() !=null){
                            finish();
                        }
                    }
                }
            });
        } catch(Exception ex){
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Dispatches on the clicked view's id. Each target is wrapped in its own try block, so a
        // failure to start one screen is only logged.
        switch (view.getId()) {
            case R.id.menue_about :
                try {
                    intent = new Intent(this, AboutActivity.class);
                    startActivity(intent);
                } catch (Exception EE) {
                    EE.printStackTrace();
                }
                break;
            case R.id.menue_share :
                try {
                    shareapp();
                } catch (Exception EE) {
                    EE.printStackTrace();
                }
                break;
            case R.id.menue_contact :
                try {
                    intent = new Intent(this, ContactUSActivity.class);
                    startActivity(intent);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_profile :
                try {
                    // Registered users reach ProfileActivity only when online and otherwise get a
                    // toast. Unregistered users go to SignUpActivity whatever the connectivity.
                    if(Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false)){
                        if (isConnected()) {
                            Intent i = new Intent(this, ProfileActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(getApplicationContext()," لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent i = new Intent(this, SignUpActivity.class);
                        startActivity(i);
                    }
                } catch (Exception E){
                    E.printStackTrace();
                }
                break;
            case R.id.menue_prize :
                try{
                    intent = new Intent(this, PrizeActivity.class);
                    startActivity(intent);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            case R.id.menue_calculation :
                try {
                    intent = new Intent(this, CalculatePointActivity.class);
                    startActivity(intent);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Builds a plain-text ACTION_SEND intent with the subject and body from string resources, then
     * wraps it in a chooser so the user picks the target app.
     */
    public void shareapp(){
        String shareBody =getString(R.string.shareappbody);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareapp)));
    }

    /**
     * Reads current connectivity from ConnectivityReceiver and also stores it under the key
     * connected in shared preferences. commit writes synchronously before the result is returned.
     */
    private boolean isConnected() {
        boolean isConnected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor PE = Preferences.getPreferencesEditor(getApplicationContext());
        PE.putBoolean("connected", isConnected);
        PE.commit();
        return isConnected;
    }
}
