/*
 * Shows the statistics of one prediction round. It asks a remote service for a Statistics object,
 * fills counters, ratios and three match cards from it, and lists the round's top predictors as
 * clickable rows. A caller must first pass a Context and round id through initRoundStatistics;
 * onCreateView then inflates and wires the view, and onViewCreated starts the request. Server
 * errors, empty bodies and network failures each have their own retry counter, and once a counter
 * runs out a toast is shown and the spinner hidden. A round whose statistics are not yet
 * calculated shows a label instead of the scrolling content.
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
import com.pelbetia.arabic.predictor.Remote.RoundStatisticsById;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRoundStatistics extends Fragment {

    /**
     * Wraps all statistics content; it is hidden when the round is not calculated yet.
     */
    ScrollView scroll;
    /**
     * Comes from initRoundStatistics, not from the host. It is used for image loading, for
     * inflating predictor rows and for starting the detail activity, so it must be set before the
     * response arrives.
     */
    private Context context;
    /**
     * Round whose statistics are requested; it is passed unchanged to the service call.
     */
    private String RoundId;
    /**
     * Container that receives one inflated row per super predictor.
     */
    LinearLayout SuperPredictorDiv;
    /**
     * Label shown in place of the scroll view when the round's statistics are not calculated yet.
     */
    TextView lebel;

    private AdView mAdView;

    /**
     * Must run before the view is created, because onViewCreated immediately sends the request
     * using RoundId, and the response handler uses this context.
     */
    public void initRoundStatistics(Context context, String roundId) {
        this.context = context;
        RoundId = roundId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private TextView number_of_super_prediction;
    private TextView number_of_predictors;
    private TextView number_of_true_prediction;
    private TextView true_prediction_ratio;
    private TextView false_prediction_ratio;

    /**
     * Each of the three groups below backs one match card: a count, then a logo, name and score
     * for each of the two teams.
     */
    private TextView most_true_predicton_match_number;
    ImageView most_true_predicton_match_first_team_logo;
    private TextView most_true_predicton_match_first_team_name;
    private TextView most_true_predicton_match_first_team_score;

    ImageView most_true_predicton_match_seconed_team_logo;
    private TextView most_true_predicton_match_seconed_team_name;
    private TextView most_true_predicton_match_seconed_team_score;

    private TextView most_bited_true_predicton_match_number;
    ImageView most_bited_true_predicton_match_first_team_logo;
    private TextView most_bited_true_predicton_match_first_team_name;
    private TextView most_bited_true_predicton_match_first_team_score;

    ImageView most_bited_true_predicton_match_seconed_team_logo;
    private TextView most_bited_true_predicton_match_seconed_team_name;
    private TextView most_bited_true_predicton_match_seconed_team_score;


    /**
     * This card is filled from the LeastMatchPredictedTrue fields of Statistics, that is, the
     * match with the fewest correct predictions.
     */
    private TextView most_false_predicton_match_number;
    ImageView most_false_predicton_match_first_team_logo;
    private TextView most_false_predicton_match_first_team_name;
    private TextView most_false_predicton_match_first_team_score;

    ImageView most_false_predicton_match_seconed_team_logo;
    private TextView most_false_predicton_match_seconed_team_name;
    private TextView most_false_predicton_match_seconed_team_score;

    /**
     * Separate retry budgets: retryCount for transport failures, retryCount1 for 500/503,
     * retryCount2 for 400 and retryCount3 for an empty body. None is ever reset, so each limit
     * covers this fragment instance's whole life, not a single request.
     */
    private int retryCount = 0, retryCount1 = 0, retryCount2 = 0, retryCount3 = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment framework attaches the returned view to
        // container.
        View view = inflater.inflate(R.layout.statistics, container, false);
        mAdView = view.findViewById(R.id.adView);
        // A default ad request is loaded each time the view is recreated.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Must run on this freshly inflated view, because the response handler writes straight
        // into the fields it fills.
        linkControllers(view);
        SuperPredictorDiv = view.findViewById(R.id.SuperPredictorDiv);
        progressBar = view.findViewById(R.id.progressBar2);
        // The spinner stays visible until one of the response paths hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        // Tints the indeterminate drawable by multiplying its colours with a fixed ARGB value.
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3, PorterDuff.Mode.MULTIPLY);

        scroll = view.findViewById(R.id.scroll);

        lebel = view.findViewById(R.id.lebel);
        return view;
    }

    private ProgressBar progressBar;


    /**
     * Finds every statistics TextView and ImageView by id in the inflated layout. An id absent
     * from the layout leaves its field null, and the later setText or image load on it would
     * throw.
     */
    private void linkControllers(View view) {
        number_of_super_prediction = view.findViewById(R.id.number_of_super_prediction);
        number_of_predictors = view.findViewById(R.id.number_of_predictors);
        number_of_true_prediction = view.findViewById(R.id.number_of_true_prediction);
        true_prediction_ratio = view.findViewById(R.id.true_prediction_ratio);
        false_prediction_ratio = view.findViewById(R.id.false_prediction_ratio);

        most_true_predicton_match_number = view.findViewById(R.id.most_true_predicton_match_number);
        most_true_predicton_match_first_team_logo = view.findViewById(R.id.most_true_predicton_match_first_team_logo);
        most_true_predicton_match_first_team_name = view.findViewById(R.id.most_true_predicton_match_first_team_name);
        most_true_predicton_match_seconed_team_name = view.findViewById(R.id.most_true_predicton_match_seconed_team_name);
        most_true_predicton_match_seconed_team_logo = view.findViewById(R.id.most_true_predicton_match_seconed_team_logo);
        most_true_predicton_match_first_team_score = view.findViewById(R.id.most_true_predicton_match_first_team_score);
        most_true_predicton_match_seconed_team_score = view.findViewById(R.id.most_true_predicton_match_seconed_team_score);

        most_bited_true_predicton_match_number = view.findViewById(R.id.most_bited_true_predicton_match_number);
        most_bited_true_predicton_match_first_team_logo = view.findViewById(R.id.most_bited_true_predicton_match_first_team_logo);
        most_bited_true_predicton_match_first_team_name = view.findViewById(R.id.most_bited_true_predicton_match_first_team_name);
        most_bited_true_predicton_match_seconed_team_name = view.findViewById(R.id.most_bited_true_predicton_match_seconed_team_name);
        most_bited_true_predicton_match_seconed_team_logo = view.findViewById(R.id.most_bited_true_predicton_match_seconed_team_logo);
        most_bited_true_predicton_match_first_team_score = view.findViewById(R.id.most_bited_true_predicton_match_first_team_score);
        most_bited_true_predicton_match_seconed_team_score = view.findViewById(R.id.most_bited_true_predicton_match_seconed_team_score);

        most_false_predicton_match_number = view.findViewById(R.id.most_false_predicton_match_number);
        most_false_predicton_match_first_team_logo = view.findViewById(R.id.most_false_predicton_match_first_team_logo);
        most_false_predicton_match_first_team_name = view.findViewById(R.id.most_false_predicton_match_first_team_name);
        most_false_predicton_match_seconed_team_name = view.findViewById(R.id.most_false_predicton_match_seconed_team_name);
        most_false_predicton_match_seconed_team_logo = view.findViewById(R.id.most_false_predicton_match_seconed_team_logo);
        most_false_predicton_match_first_team_score = view.findViewById(R.id.most_false_predicton_match_first_team_score);
        most_false_predicton_match_seconed_team_score = view.findViewById(R.id.most_false_predicton_match_seconed_team_score);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request starts only once the view exists, since the callback writes into views found
        // in onCreateView.
        prepareStatistcsData();
    }

    private void prepareStatistcsData() {
        // Exceptions thrown while building or enqueuing the request are caught and dropped here;
        // failures after enqueue arrive through onFailure instead.
        try {
            // A new Call is built on each invocation. The status-code retries below call this
            // method again, which also creates a new anonymous callback that shares the fragment's
            // counters.
            Call<Statistics> call = RoundStatisticsById.getApiService().getRoundStatisticss(RoundId);
            call.enqueue(new Callback<Statistics>() {
                @Override
                public void onResponse(Call<Statistics> call, Response<Statistics> response) {
                    int statusCode = response.code();
                    // Retrofit gives a null body for non-2xx responses, so the status checks must
                    // come before the null check.
                    final Statistics data = response.body();
                    // 500 and 503 are retried up to 20 times. The check comes before the
                    // increment, so with retryCount1 at 0 through 19 a new request is made, and
                    // the 21st such error gives up.
                    if (statusCode == 503 || statusCode == 500) {
                        if (retryCount1 < 20) {
                            prepareStatistcsData();
                            retryCount1++;
                        } else {
                            // Checked because the fragment may have been detached while retries
                            // ran; the toast needs an attached activity.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "حدث خطأ في عرض الإحصائيات  , يرجى المحاولة لاحقا"
                                        , Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    } else if (statusCode == 400) {
                        // A 400 response gets a smaller budget of 10 retries, counted the same
                        // way.
                        if (retryCount2 < 10) {
                            prepareStatistcsData();
                            retryCount2++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "حدث خطأ في عرض الإحصائيات  , يرجى المحاولة لاحقا"
                                        , Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        }
                    } else if (data == null) {
                        // Reached on a non-error status with a null body; up to 7 retries.
                        if (retryCount3 < 7) {
                            prepareStatistcsData();
                            retryCount3++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "خطأ في عرض إحصائيات الجولة.. "
                                        , Toast.LENGTH_SHORT).show();
                            }
                            // Unlike the other exhausted branches, this one hides the spinner even
                            // when no activity is attached.
                            progressBar.setVisibility(View.GONE);

                        }
                    } else {

                        // Only a calculated round fills the cards; otherwise the label replaces
                        // the scroll view.
                        if (data.isCalculated()) {
                            scroll.setVisibility(View.VISIBLE);
                            lebel.setVisibility(View.GONE);
                            number_of_super_prediction.setText(data.getNumberOfSuperPredicetion());
                            number_of_predictors.setText(data.getNumberOfPredictors());
                            number_of_true_prediction.setText(data.getNumberOfCorrectedPrediction());
                            // A null ratio shows the percent suffix alone; a ratio of "40" becomes
                            // "40 % ".
                            if (data.getRatioOfCorrectedPrediction() != null)
                                true_prediction_ratio.setText(data.getRatioOfCorrectedPrediction() + " % ");
                            else true_prediction_ratio.setText(" % ");

                            if (data.getRatioOfWrongPrediction() != null)
                                false_prediction_ratio.setText(data.getRatioOfWrongPrediction() + " % ");
                            else false_prediction_ratio.setText(" % ");

                            // Match counts get a fixed word appended, and a null count shows just
                            // that word.
                            if (data.getMostMatchPredictedTrue_Number() != null)
                                most_true_predicton_match_number.setText(data.getMostMatchPredictedTrue_Number() + " توقع ");
                            else most_true_predicton_match_number.setText(" توقع ");

                            // Names and scores are set without null checks; TextView shows a null
                            // as empty text.
                            most_true_predicton_match_first_team_name.setText(data.getMostMatchPredictedTrue_firstTeam());
                            most_true_predicton_match_seconed_team_name.setText(data.getMostMatchPredictedTrue_seconedTeam());
                            most_true_predicton_match_first_team_score.setText(data.getMostMatchPredictedTrue_firstTeamScore());
                            most_true_predicton_match_seconed_team_score.setText(data.getMostMatchPredictedTrue_seconedTeamScore());

                            if (data.getMostMatchBitedTrue_number() != null)
                                most_bited_true_predicton_match_number.setText(data.getMostMatchBitedTrue_number() + " مراهنة ");
                            else most_bited_true_predicton_match_number.setText(" مراهنة ");
                            most_bited_true_predicton_match_first_team_name.setText(data.getMostMatchBitedTrue_firstTeam());
                            most_bited_true_predicton_match_seconed_team_name.setText(data.getMostMatchBitedTrue_seconedTeam());
                            most_bited_true_predicton_match_first_team_score.setText(data.getMostMatchBitedTrue_firstTeamScore());
                            most_bited_true_predicton_match_seconed_team_score.setText(data.getMostMatchBitedTrue_seconedTeamScore());

                            // The match with the fewest correct predictions goes into the
                            // most_false card.
                            if (data.getLeastMatchPredictedTrue_Number() != null)
                                most_false_predicton_match_number.setText(data.getLeastMatchPredictedTrue_Number() + " توقع ");
                            else most_false_predicton_match_number.setText(" توقع ");
                            most_false_predicton_match_first_team_name.setText(data.getLeastMatchPredictedTrue_firstTeam());
                            most_false_predicton_match_seconed_team_name.setText(data.getLeastMatchPredictedTrue_seconedTeam());
                            most_false_predicton_match_first_team_score.setText(data.getLeastMatchPredictedTrue_firstTeamScore());
                            most_false_predicton_match_seconed_team_score.setText(data.getLeastMatchPredictedTrue_seconedTeamScore());

                            if (data.getMostMatchBitedTrue_seconedTeamLogo() != null &&
                                    !data.getMostMatchBitedTrue_seconedTeamLogo().equals(""))
                                Picasso.with(context).load("http://" + data.getMostMatchBitedTrue_seconedTeamLogo()).into(most_bited_true_predicton_match_seconed_team_logo);

                            if (data.getMostMatchBitedTrue_firstTeamLogo() != null
                                    && !data.getMostMatchBitedTrue_firstTeamLogo().equals(""))
                                Picasso.with(context).load("http://" + data.getMostMatchBitedTrue_firstTeamLogo()).into(most_bited_true_predicton_match_first_team_logo);

                            if (data.getMostMatchPredictedTrue_seconedTeamLogo() != null
                                    && !data.getMostMatchPredictedTrue_seconedTeamLogo().equals(""))
                                Picasso.with(context).load("http://" + data.getMostMatchPredictedTrue_seconedTeamLogo()).into(most_true_predicton_match_seconed_team_logo);

                            if (data.getMostMatchPredictedTrue_firstTeamLogo() != null
                                    && !data.getMostMatchPredictedTrue_firstTeamLogo().equals(""))
                                Picasso.with(context).load("http://" + data.getMostMatchPredictedTrue_firstTeamLogo()).into(most_true_predicton_match_first_team_logo);

                            if (data.getLeastMatchPredictedTrue_seconedTeamLogo() != null
                                    && !data.getLeastMatchPredictedTrue_seconedTeamLogo().equals(""))
                                Picasso.with(context).load("http://" + data.getLeastMatchPredictedTrue_seconedTeamLogo()).into(most_false_predicton_match_seconed_team_logo);

                            if (data.getLeastMatchPredictedTrue_firstTeamLogo() != null
                                    && !data.getLeastMatchPredictedTrue_firstTeamLogo().equals(""))
                                Picasso.with(context).load("http://" + data.getLeastMatchPredictedTrue_firstTeamLogo()).into(most_false_predicton_match_first_team_logo);


                            // Inflater taken from the stored context, because the rows are built
                            // inside the callback rather than in onCreateView.
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            // Rows are appended in the order the server lists them. The list is
                            // iterated directly, so a null list would throw here.
                            for (RoundSuperPredictors superPredictor : data.getSuperPredictors()) {
                                // Inflated with no parent and added below; without a parent, the
                                // row root's own layout parameters are not applied during
                                // inflation.
                                View view = inflater.inflate(R.layout.best_predictor_row, null);
                                TextView point = view.findViewById(R.id.point);
                                TextView name = view.findViewById(R.id.name);

                                point.setText(superPredictor.getTotal_points());
                                name.setText(superPredictor.getUser_name());
                                RelativeLayout row_predictor = view.findViewById(R.id.row_predictor);
                                // Tapping a row opens that predictor's predictions for the round.
                                row_predictor.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, AnotherUserPredictionActivity.class);
                                        // Needed because context may not be an Activity, and
                                        // starting an activity from a non-activity context
                                        // requires a new task.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        Bundle bundle = new Bundle();
                                        // Both ids come from the row's own data, not from RoundId.
                                        bundle.putString("userId", superPredictor.getUser_id());
                                        bundle.putString("roundId", superPredictor.getRound_id());
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                });
                                SuperPredictorDiv.addView(view);
                            }
                        } else {
                            scroll.setVisibility(View.GONE);
                            lebel.setVisibility(View.VISIBLE);
                        }
                        // Reached for both calculated and uncalculated rounds.
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(final Call<Statistics> call, Throwable t) {
                    // Incremented before the check, so failures 1 through 20 retry and the 21st
                    // gives up.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }

                }

                private void retry(Call<Statistics> call) {
                    // A Retrofit Call can run only once, so a clone is enqueued, reusing this same
                    // callback and its counter.
                    call.clone().enqueue(this);
                }

                // Final failure path: shows the error toast and hides the spinner, both only while
                // an activity is attached.
                public void onFailedAfterRetry(Throwable t) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "حدث خطأ في عرض الإحصائيات  , يرجى المحاولة لاحقا"
                                , Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });

        } catch (Exception ex) {
        }
    }
}
