/*
 * Shows one round's prediction statistics inside a fragment. It loads a banner ad and binds every
 * widget when the view is built, then fetches a Statistics object once the view exists, from one
 * of two Retrofit services chosen by matchType. The response callback retries on its own, with a
 * separate counter and limit for each kind of failure. On success it fills the text fields, loads
 * team logos with Picasso and adds one clickable row per super predictor. initRoundStatistics must
 * run before the view is created, because the fetch reads matchType and the callback uses the
 * stored context.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelbetia.arabic.predictor.Activities.AnotherUserPredictionActivity;
import com.pelbetia.arabic.predictor.Model.RoundSuperPredictors;
import com.pelbetia.arabic.predictor.Model.Statistics;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentChampionRoundStatistics;
import com.pelbetia.arabic.predictor.Remote.CurrentRoundData.CurrentEorupaRoundStatistics;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the bound widgets and request settings as fields so that the asynchronous callback can
 * reach them long after onCreateView has returned.
 */
public class RoundStatistics extends Fragment {


    /**
     * Bound once in linkControllers and written only from the response callback, when the round's
     * statistics have been calculated.
     */
    private TextView number_of_super_prediction;
    private TextView number_of_predictors;
    private TextView number_of_true_prediction;
    private TextView true_prediction_ratio;
    private TextView false_prediction_ratio;
    private TextView most_true_predicton_match_number;
    ImageView most_true_predicton_match_first_team_logo;
    private TextView most_true_predicton_match_first_team_name;
    private TextView most_true_predicton_match_seconed_team_name;
    ImageView most_true_predicton_match_seconed_team_logo;
    private TextView most_true_predicton_match_first_team_score;
    private TextView most_true_predicton_match_seconed_team_score;
    private TextView most_bited_true_predicton_match_number;
    ImageView most_bited_true_predicton_match_first_team_logo;
    private TextView most_bited_true_predicton_match_first_team_name;
    private TextView most_bited_true_predicton_match_seconed_team_name;
    ImageView most_bited_true_predicton_match_seconed_team_logo;
    private TextView most_bited_true_predicton_match_first_team_score;
    private TextView most_bited_true_predicton_match_seconed_team_score;
    private TextView most_false_predicton_match_number;
    ImageView most_false_predicton_match_first_team_logo;
    private TextView most_false_predicton_match_first_team_name;
    private TextView most_false_predicton_match_seconed_team_name;
    ImageView most_false_predicton_match_seconed_team_logo;
    private TextView most_false_predicton_match_first_team_score;
    private TextView most_false_predicton_match_seconed_team_score;

    /**
     * Container that receives one inflated best_predictor_row for each super predictor in the
     * response.
     */
    LinearLayout SuperPredictorDiv;

    private AdView mAdView;

    /**
     * Context passed in through initRoundStatistics rather than the fragment's host; Picasso, the
     * inflater lookup and the activity launch in the row click handler all use it.
     */
    private Context context;
    /**
     * Exactly "Champion" selects the champion-round service; any other value goes to the
     * Europa-round service.
     */
    private String matchType;
    private boolean currentRound;
    /**
     * Transport failures, retried by cloning the failed call: up to 20 retries, and the 21st
     * failure shows the error toast.
     */
    private int retryCount = 0;
    /**
     * HTTP 500 or 503 responses: up to 20 fresh requests. These counters are fields, so they keep
     * counting across every re-entry into prepareStatistcsData and are never shared between
     * failure kinds.
     */
    private int retryCount1 = 0;
    /**
     * HTTP 400 responses: up to 10 fresh requests before the error toast.
     */
    private int retryCount2 = 0;
    /**
     * Any other status whose body is null, for example 404: up to 7 fresh requests before the
     * error toast.
     */
    private int retryCount3 = 0;
    private ProgressBar progressBar;


    /**
     * The scroll view holds the statistics and the label replaces it while the round is not yet
     * calculated; the callback shows exactly one of the two.
     */
    ScrollView scroll ;
    TextView lebel ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before the fragment's view is created. currentRound is unboxed into a
     * primitive field, so it must not be null.
     */
    public void initRoundStatistics(Context context, String matchType, Boolean currentRound) {
        this.context = context;
        this.matchType = matchType;
        this.currentRound = currentRound;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view to the container itself.
        View v = inflater.inflate(R.layout.statistics, container, false);

        mAdView = v.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads a banner into the layout's ad view with a default request, independent of the
        // statistics fetch.
        mAdView.loadAd(adRequest);

        // Binding has to happen here, before onViewCreated starts the fetch whose callback writes
        // to these widgets.
        linkControllers(v);

        SuperPredictorDiv = (LinearLayout) v.findViewById(R.id.SuperPredictorDiv);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar2);
        // The indeterminate spinner stays visible until one of the callback branches hides it. The
        // color filter tints its drawable with a fixed ARGB value using MULTIPLY mode.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, android.graphics.PorterDuff.Mode.MULTIPLY);

        scroll = (ScrollView) v.findViewById(R.id.scroll);
        lebel = (TextView) v.findViewById(R.id.lebel);

        return v;
    }

    /**
     * Binds the five summary fields, then three groups of seven widgets (count, two logos, two
     * names, two scores): the most correctly predicted match, the "bited" match, and the least
     * correctly predicted match, which fills the most_false widgets.
     */
    private void linkControllers(View v) {
        number_of_super_prediction = (TextView) v.findViewById(R.id.number_of_super_prediction);
        number_of_predictors = (TextView) v.findViewById(R.id.number_of_predictors);
        number_of_true_prediction = (TextView) v.findViewById(R.id.number_of_true_prediction);
        true_prediction_ratio = (TextView) v.findViewById(R.id.true_prediction_ratio);
        false_prediction_ratio = (TextView) v.findViewById(R.id.false_prediction_ratio);
        most_true_predicton_match_number = (TextView) v.findViewById(R.id.most_true_predicton_match_number);
        most_true_predicton_match_first_team_logo = (ImageView) v.findViewById(R.id.most_true_predicton_match_first_team_logo);
        most_true_predicton_match_first_team_name = (TextView) v.findViewById(R.id.most_true_predicton_match_first_team_name);
        most_true_predicton_match_seconed_team_name = (TextView) v.findViewById(R.id.most_true_predicton_match_seconed_team_name);
        most_true_predicton_match_seconed_team_logo = (ImageView) v.findViewById(R.id.most_true_predicton_match_seconed_team_logo);
        most_true_predicton_match_first_team_score = (TextView) v.findViewById(R.id.most_true_predicton_match_first_team_score);
        most_true_predicton_match_seconed_team_score = (TextView) v.findViewById(R.id.most_true_predicton_match_seconed_team_score);

        most_bited_true_predicton_match_number = (TextView) v.findViewById(R.id.most_bited_true_predicton_match_number);
        most_bited_true_predicton_match_first_team_logo = (ImageView) v.findViewById(R.id.most_bited_true_predicton_match_first_team_logo);
        most_bited_true_predicton_match_first_team_name = (TextView) v.findViewById(R.id.most_bited_true_predicton_match_first_team_name);
        most_bited_true_predicton_match_seconed_team_name = (TextView) v.findViewById(R.id.most_bited_true_predicton_match_seconed_team_name);
        most_bited_true_predicton_match_seconed_team_logo = (ImageView) v.findViewById(R.id.most_bited_true_predicton_match_seconed_team_logo);
        most_bited_true_predicton_match_first_team_score = (TextView) v.findViewById(R.id.most_bited_true_predicton_match_first_team_score);
        most_bited_true_predicton_match_seconed_team_score = (TextView) v.findViewById(R.id.most_bited_true_predicton_match_seconed_team_score);

        most_false_predicton_match_number = (TextView) v.findViewById(R.id.most_false_predicton_match_number);
        most_false_predicton_match_first_team_logo = (ImageView) v.findViewById(R.id.most_false_predicton_match_first_team_logo);
        most_false_predicton_match_first_team_name = (TextView) v.findViewById(R.id.most_false_predicton_match_first_team_name);
        most_false_predicton_match_seconed_team_name = (TextView) v.findViewById(R.id.most_false_predicton_match_seconed_team_name);
        most_false_predicton_match_seconed_team_logo = (ImageView) v.findViewById(R.id.most_false_predicton_match_seconed_team_logo);
        most_false_predicton_match_first_team_score = (TextView) v.findViewById(R.id.most_false_predicton_match_first_team_score);
        most_false_predicton_match_seconed_team_score = (TextView) v.findViewById(R.id.most_false_predicton_match_seconed_team_score);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fetch starts only after the view exists, so every widget field is already bound when
        // a response arrives.
        super.onViewCreated(view, savedInstanceState);

        prepareStatistcsData();

    }

    /**
     * Builds a new call on each invocation. The callback re-enters this method for HTTP-level
     * retries, which gives a fresh request each time rather than reusing the finished one.
     */
    private void prepareStatistcsData() {
        try {

            Call<Statistics> call = null;
            // Compared with equals on matchType, so the string must have been set through
            // initRoundStatistics first.
            if (matchType.equals("Champion")) {
                call = CurrentChampionRoundStatistics.getApiService().getRoundStatistics();
            } else {
                call = CurrentEorupaRoundStatistics.getApiService().getRoundStatistics();
            }

            // Runs asynchronously; on Android, Retrofit delivers the callbacks on the main thread,
            // so they may update views directly.
            call.enqueue(new Callback<Statistics>() {
                @Override
                public void onResponse(Call<Statistics> call, Response<Statistics> response) {
                    // The status is checked before the body, because body() is null for non-2xx
                    // responses and would otherwise be misread as an empty result.
                    int statusCode = response.code();
                    Statistics statistics = response.body();
                    if (statusCode == 500 || statusCode == 503) {
                        // The counter is incremented after the re-request is queued. That still
                        // works because enqueue returns at once, so the increment lands before the
                        // next response. Example: at 19 a 503 queues the 20th retry and moves the
                        // counter to 20, and the next 503 shows the toast.
                        if (retryCount1 < 20) {
                            prepareStatistcsData();
                            retryCount1++;
                        } else {
                            // getActivity() is null once the fragment is detached. In that case no
                            // toast is shown and, in this branch, the spinner is left as is.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "حدث خطأ في عرض الإحصائيات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }
                        }

                    } else {
                        if (statusCode == 400) {

                            // Same pattern as the 500/503 branch but capped at 10 retries, tracked
                            // by its own counter.
                            if (retryCount2 < 10) {
                                prepareStatistcsData();
                                retryCount2++;
                            } else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "حدث خطأ في عرض الإحصائيات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Reached for any status other than 500, 503 and 400, so a 404 or an
                            // empty 2xx body also lands here and is retried up to 7 times.
                            if (statistics == null) {
                                if (retryCount3 < 7) {
                                    prepareStatistcsData();
                                    retryCount3++;
                                } else {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "خطأ في عرض إحصائيات الجولة.. " , Toast.LENGTH_SHORT).show();
                                    }
                                    // Unlike the other give-up branches, this one hides the
                                    // spinner even when the fragment has no activity.
                                    progressBar.setVisibility(View.GONE);
                                }
                            } else {
                                // A round whose statistics are not yet calculated shows the label
                                // instead of partial numbers.
                                if(statistics.isCalculated()) {
                                    scroll.setVisibility(View.VISIBLE);
                                    lebel.setVisibility(View.GONE);
                                    number_of_super_prediction.setText(statistics.getNumberOfSuperPredicetion());
                                    number_of_predictors.setText(statistics.getNumberOfPredictors());
                                    number_of_true_prediction.setText(statistics.getNumberOfCorrectedPrediction());
                                    // A null ratio still sets the field, to just the percent
                                    // suffix, so the layout's placeholder is replaced. Example: a
                                    // ratio of 75 displays as "75 % ".
                                    if (statistics.getRatioOfCorrectedPrediction() != null) {
                                        true_prediction_ratio.setText(statistics.getRatioOfCorrectedPrediction() + " % ");
                                    } else {
                                        true_prediction_ratio.setText(" % ");
                                    }

                                    if (statistics.getRatioOfWrongPrediction() != null) {
                                        false_prediction_ratio.setText(statistics.getRatioOfWrongPrediction() + " % ");
                                    } else {
                                        false_prediction_ratio.setText(" % ");
                                    }

                                    // The count gets a fixed Arabic suffix appended; when the
                                    // count is null only the suffix is shown, the same way as the
                                    // ratios above.
                                    if (statistics.getMostMatchPredictedTrue_Number() != null) {
                                        most_true_predicton_match_number.setText(statistics.getMostMatchPredictedTrue_Number() + " توقع ");
                                    } else {
                                        most_true_predicton_match_number.setText(" توقع ");
                                    }

                                    most_true_predicton_match_first_team_name.setText(statistics.getMostMatchPredictedTrue_firstTeam());
                                    most_true_predicton_match_seconed_team_name.setText(statistics.getMostMatchPredictedTrue_seconedTeam());
                                    most_true_predicton_match_first_team_score.setText(statistics.getMostMatchPredictedTrue_firstTeamScore());
                                    most_true_predicton_match_seconed_team_score.setText(statistics.getMostMatchPredictedTrue_seconedTeamScore());

                                    if (statistics.getMostMatchBitedTrue_number() != null) {
                                        most_bited_true_predicton_match_number.setText(statistics.getMostMatchBitedTrue_number() + " مراهنة ");
                                    } else {
                                        most_bited_true_predicton_match_number.setText(" مراهنة ");
                                    }

                                    most_bited_true_predicton_match_first_team_name.setText(statistics.getMostMatchBitedTrue_firstTeam());
                                    most_bited_true_predicton_match_seconed_team_name.setText(statistics.getMostMatchBitedTrue_seconedTeam());
                                    most_bited_true_predicton_match_first_team_score.setText(statistics.getMostMatchBitedTrue_firstTeamScore());
                                    most_bited_true_predicton_match_seconed_team_score.setText(statistics.getMostMatchBitedTrue_seconedTeamScore());

                                    // The least-correctly-predicted match is written into the
                                    // most_false widgets.
                                    if (statistics.getLeastMatchPredictedTrue_Number() != null) {
                                        most_false_predicton_match_number.setText(statistics.getLeastMatchPredictedTrue_Number() + " توقع ");
                                    } else {
                                        most_false_predicton_match_number.setText(" توقع ");
                                    }

                                    most_false_predicton_match_first_team_name.setText(statistics.getLeastMatchPredictedTrue_firstTeam());
                                    most_false_predicton_match_seconed_team_name.setText(statistics.getLeastMatchPredictedTrue_seconedTeam());
                                    most_false_predicton_match_first_team_score.setText(statistics.getLeastMatchPredictedTrue_firstTeamScore());
                                    most_false_predicton_match_seconed_team_score.setText(statistics.getLeastMatchPredictedTrue_seconedTeamScore());

                                    //images
                                    if (statistics.getMostMatchBitedTrue_seconedTeamLogo() != null && !statistics.getMostMatchBitedTrue_seconedTeamLogo().equals("")) {
                                        Picasso.with(context).load("http://" + statistics.getMostMatchBitedTrue_seconedTeamLogo()).into(most_bited_true_predicton_match_seconed_team_logo);
                                    }

                                    if (statistics.getMostMatchBitedTrue_firstTeamLogo() != null && !statistics.getMostMatchBitedTrue_firstTeamLogo().equals("")) {
                                        Picasso.with(context).load("http://" + statistics.getMostMatchBitedTrue_firstTeamLogo()).into(most_bited_true_predicton_match_first_team_logo);
                                    }

                                    if (statistics.getMostMatchPredictedTrue_seconedTeamLogo() != null && !statistics.getMostMatchPredictedTrue_seconedTeamLogo().equals("")) {
                                        Picasso.with(context).load("http://" + statistics.getMostMatchPredictedTrue_seconedTeamLogo()).into(most_true_predicton_match_seconed_team_logo);
                                    }

                                    if (statistics.getMostMatchPredictedTrue_firstTeamLogo() != null && !statistics.getMostMatchPredictedTrue_firstTeamLogo().equals("")) {
                                        Picasso.with(context).load("http://" + statistics.getMostMatchPredictedTrue_firstTeamLogo()).into(most_true_predicton_match_first_team_logo);
                                    }

                                    if (statistics.getLeastMatchPredictedTrue_seconedTeamLogo() != null && !statistics.getLeastMatchPredictedTrue_seconedTeamLogo().equals("")) {
                                        Picasso.with(context).load("http://" + statistics.getLeastMatchPredictedTrue_seconedTeamLogo()).into(most_false_predicton_match_seconed_team_logo);
                                    }

                                    if (statistics.getLeastMatchPredictedTrue_firstTeamLogo() != null && !statistics.getLeastMatchPredictedTrue_firstTeamLogo().equals("")) {
                                        Picasso.with(context).load("http://" + statistics.getLeastMatchPredictedTrue_firstTeamLogo()).into(most_false_predicton_match_first_team_logo);
                                    }

                                    // The inflater comes from the stored context, not the inflater
                                    // passed to onCreateView, which is out of scope here.
                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                                    for (final RoundSuperPredictors superPredictor : statistics.getSuperPredictors()) {
                                        // Inflated with a null parent, so the row root's layout_
                                        // attributes are dropped and addView gives it default
                                        // layout params.
                                        View userSuperPredictorRow = inflater.inflate(R.layout.best_predictor_row, null);

                                        TextView point = (TextView) userSuperPredictorRow.findViewById(R.id.point);
                                        TextView name = (TextView) userSuperPredictorRow.findViewById(R.id.name);

                                        // Each row shows the predictor's total points beside the
                                        // user name.
                                        point.setText(superPredictor.getTotal_points());
                                        name.setText(superPredictor.getUser_name());

                                        RelativeLayout row = (RelativeLayout) userSuperPredictorRow.findViewById(R.id.row_predictor);
                                        // superPredictor is final so that each row's listener
                                        // opens that row's own user and round.
                                        row.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent i = new Intent(context, AnotherUserPredictionActivity.class);
                                                // FLAG_ACTIVITY_NEW_TASK is added because the stored
                                                // context need not be an Activity, and starting an
                                                // activity from a non-Activity context requires that
                                                // flag.
                                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                Bundle bundle = new Bundle();
                                                // The user and round ids are passed as string extras
                                                // under the keys userId and roundId.
                                                bundle.putString("userId", superPredictor.getUser_id());
                                                bundle.putString("roundId", superPredictor.getRound_id());
                                                i.putExtras(bundle);
                                                context.startActivity(i);
                                            }
                                        });
                                        // Rows are appended in the order the response lists the
                                        // super predictors.
                                        SuperPredictorDiv.addView(userSuperPredictorRow);
                                    }
                                }
                                else{
                                    // Not calculated yet: the statistics are hidden and the label
                                    // explains the empty screen.
                                    scroll.setVisibility(View.GONE);
                                    lebel.setVisibility(View.VISIBLE);
                                }

                                // Both the calculated and the not-calculated paths end with the
                                // spinner hidden.
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<Statistics> call, Throwable e) {
                    // The counter is incremented before the check, so a check of at most 20 allows
                    // 20 cloned retries, and the 21st consecutive failure reports the error.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    }
                    else
                        // Fail after 20
                        onFailedAfterRetry(e);
                }

                // A Retrofit Call can be executed only once, so the retry enqueues a clone and
                // passes this same callback, keeping its retry counting.
                private void retry(Call<Statistics> call) {
                    call.clone().enqueue(this);
                }

                // The toast and the spinner hiding are skipped when the fragment is no longer
                // attached to an activity.
                public void onFailedAfterRetry(Throwable e) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "حدث خطأ في عرض الإحصائيات  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

        } catch (Exception ex) {
        }
    }



}
