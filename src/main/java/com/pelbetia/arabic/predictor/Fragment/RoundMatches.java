/*
 * Shows one round's matches for a competition chosen by matchType, loads them from a remote
 * service and posts the user's score predictions back. onViewCreated builds a MatchAdapter over
 * matchList and calls prepareMatchData, which picks the anonymous or token-bearing request from
 * the stored "isRegistred" flag; a good response refills matchList, fills the round number and end
 * time, and shows the confirm button only while the round is open. Tapping confirm checks the
 * "blocked" and "isRegistred" flags, validates each open prediction the adapter holds, serializes
 * them with get_json and hands them to sendPrediction. Every request resends on server errors with
 * its own per-status counters, refreshes the token and re-issues on 401, and re-enqueues network
 * failures against the shared retryCount field. context and matchType come from initRoundMatches
 * and are read from onViewCreated on.
 */
package com.pelbetia.arabic.predictor.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.SignUpActivity;
import com.pelbetia.arabic.predictor.Adapter.MatchAdapter;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.Match;
import com.pelbetia.arabic.predictor.Model.MatchPredication;
import com.pelbetia.arabic.predictor.Model.PredictionsTemp;
import com.pelbetia.arabic.predictor.Model.Round;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.ChampionRoundRetriving;
import com.pelbetia.arabic.predictor.Remote.ChampionRoundRetrivingWithToken;
import com.pelbetia.arabic.predictor.Remote.EourpaRoundRetriving;
import com.pelbetia.arabic.predictor.Remote.EourpaRoundRetrivingWithToken;
import com.pelbetia.arabic.predictor.Remote.NewPostPredicate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RoundMatches extends Fragment {
    private static final double RETRY_DELAY = 300;
    /**
     * Counts network failures for the prediction post and both round loads together; it only
     * grows, so the limit of 20 in each onFailure covers all of them over the fragment's life.
     */
    private int retryCount = 0;
/**
 * Resends of a prediction after a 500, a 503 or any status not handled separately, including a 200
 * whose body is false; capped at 20.
 */
private int retryCount1= 0;
/**
 * Resends of a prediction after a 400; capped at 10.
 */
private int retryCount2= 0;
private int retryCount3= 0;
    /**
     * Set by initRoundMatches; used for the connectivity flag, token refresh, the layout manager
     * and the confirmation sound.
     */
    private Context context;
    /**
     * "Champion" selects the Champion round endpoints; any other value selects the Eourpa ones.
     */
    private String matchType;
    private Button confirmResult;
    private TextView Num;
    private TextView Date;
    private ProgressBar progressBar;
    private LinearLayout RoundInfo;
    /**
     * The same list object is handed to MatchAdapter, so the load methods refill it in place and
     * call notifyDataSetChanged instead of building a new adapter.
     */
    private List<Match> matchList = new ArrayList<>();
    private RecyclerView recycler_view;
    private MatchAdapter mAdapter;
    /**
     * Round-load resends after 500 or 503, capped at 20; shared by the anonymous and the token
     * load.
     */
    private int retryCallAuthorizeCount = 0;
    /**
     * Round-load resends after 400, capped at 10.
     */
    private int retryCallAuthorizeCount2 = 0;
    /**
     * Round-load resends when the round or its match list is missing or empty, capped at 7.
     */
    private int retryCallAuthorizeCount3 = 0;
    public RoundMatches() {
        // Required empty public constructor


    }
    /**
     * Only stores the values; it must run before onViewCreated, which reads both.
     */
    public void initRoundMatches(Context context , String type){
    this.context=context;
    this.matchType =type;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view =  inflater.inflate(R.layout.match_list, container, false);
        progressBar = view.findViewById(R.id.progressBar2);
        // Visible from creation so the spinner covers the first round load; each load outcome
        // hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // Tints the spinner drawable with MULTIPLY so it takes the light colour given here.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(0xFFE2DDE3, android.graphics.PorterDuff.Mode.MULTIPLY);

        RoundInfo = view.findViewById(R.id.RoundInfo);


        Num=view.findViewById(R.id.Num);
        Date=view.findViewById(R.id.Date);
        confirmResult=view.findViewById(R.id.button);
        confirmResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Read on each tap, so a sign-up made after the view was built is honoured.
                Boolean registered=Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred",false);

                // A blocked account is stopped here, before registration or any prediction is
                // looked at.
                if (Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("blocked",false)) {
                    Toast.makeText(getActivity().getApplicationContext(), " لا يمكنك التوقع هذا الحساب محظور حاليا", Toast.LENGTH_LONG).show();

                } else
                {
                    if(registered) {
                        progressBar.setVisibility(View.VISIBLE);

                        // The stored token is prefixed with "bearer " to form the Authorization
                        // value the post expects.
                        String token = "bearer " + Preferences.getPreferences(getActivity()).getString("token", "");

                        // Reads the adapter's public prediction list directly; its entries are
                        // what get_json serializes below.
                        List<MatchPredication> matchPredications = mAdapter.matchPredications;
                        boolean noBetSet = true;
                        // noBetSet stays true only if no prediction has isbet set. After scores are
                        // validated, at least one match must be starred.
                        for (MatchPredication matchPredication : matchPredications) {
                            if (matchPredication.isbet()) {
                                noBetSet = false;
                            }

                            // Six checks reject an open match whose first or second score is "",
                            // "-" or "-1"; closed matches skip them all. Example: an open match
                            // with first score "2" and second "-" fails the fourth check, shows
                            // the message, hides the spinner and returns before the star check or
                            // any request.
                            if (matchPredication.getFirst_team_score().equals("") && matchPredication.isOpened()) {
                                Toast.makeText(getActivity(), "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return;

                            } else if (matchPredication.getSeconed_team_score().equals("") && matchPredication.isOpened()) {
                                Toast.makeText(getActivity(), "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return;

                            } else if (matchPredication.getFirst_team_score().equals("-") && matchPredication.isOpened()) {
                                Toast.makeText(getActivity(), "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return;

                            } else if (matchPredication.getSeconed_team_score().equals("-") && matchPredication.isOpened()) {
                                Toast.makeText(getActivity(), "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return;

                            } else if (matchPredication.getFirst_team_score().equals("-1") && matchPredication.isOpened()) {
                                Toast.makeText(getActivity(), "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return;

                            } else if (matchPredication.getSeconed_team_score().equals("-1") && matchPredication.isOpened()) {
                                Toast.makeText(getActivity(), "يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                                if (getActivity() != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                return;

                            }
                        }

                        // Reached only when every open match passed, so the star rule is checked
                        // after the score rules.
                        if (noBetSet) {
                            Toast.makeText(getActivity(), "يجب وضع النجمة على إحدى المباريات قبل التمكن من تثبيت التوقع", Toast.LENGTH_SHORT).show();
                            if (getActivity() != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                            return;
                        }
                        // Disabled before sending so a second tap can't post the same predictions
                        // twice. onResponse, giving up on a failing network and the offline branch
                        // turn it back on.
                        confirmResult.setEnabled(false);
                        // Built once here and reused unchanged by every resend and by the
                        // post-refresh retry.
                        final String jsonMatchesPredicate = get_json(matchPredications).toString();
                        // isConnected also stores the result under "connected" in the shared
                        // preferences.
                        if (isConnected()) {
                            sendPrediction(token, jsonMatchesPredicate);
                        } else {
                            Toast.makeText(context, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                            confirmResult.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                        }

                    }else
                    {
                        // Unregistered users are sent to the sign-up screen instead; the button
                        // and spinner are left untouched.
                        Toast.makeText(getActivity(), "يجب الإشتراك قبل تثبيت النتيجة", Toast.LENGTH_SHORT).show();

                        Intent intent =new Intent (getActivity(), SignUpActivity.class);
                        startActivity(intent);
                    }}}


        });
        return view;

    }
    /**
     * Asks ConnectivityReceiver for the current state and writes it synchronously with commit()
     * before returning it.
     */
    private boolean isConnected() {


        boolean isConnected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(this.context);
        editor.putBoolean("connected", isConnected);
        editor.commit();
        return isConnected;
    }







    /**
     * Posts the serialized predictions wrapped in PredictionsTemp.userPrediction. Resends on error
     * statuses call this method again, which builds a new request, while network failures clone
     * the failed call.
     */
    private void sendPrediction(final String token, final String jsonMatchesPredicate) {






        PredictionsTemp     temp=new PredictionsTemp();
        temp.userPrediction = jsonMatchesPredicate;

        NewPostPredicate.getApiService().NewPostPredicate(token,temp).enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {

                int statusCode  = response.code();
                // Re-enabled on every response, including ones that go on to resend, so the button
                // is usable while a resend is still in flight.
                confirmResult.setEnabled(true);

                Boolean  compationResponse  =   response.body();


                // Server errors resend while retryCount1 is below 20. Example: with retryCount1 at
                // 19 a 503 resends and makes it 20; the next 503 shows the failure message and
                // hides the spinner.
                if(statusCode == 500 || statusCode == 503) {
                    if(retryCount1 < 20) {
                        sendPrediction(token, jsonMatchesPredicate);
                        retryCount1++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);

                        }

                    }}
                else if (statusCode == 400){

                    // A 400 gets its own smaller budget of 10 resends through retryCount2.
                    if(retryCount2 < 10) {
                        sendPrediction(token, jsonMatchesPredicate);
                        retryCount2++;
                    }
                    else
                    {if (getActivity() != null) {
                        Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);

                    }}
                }
         else if (statusCode == 401) {
                    // Registers a listener on the shared RefreshToken instance and then starts the
                    // refresh; Notify rereads the token from preferences and posts again with the
                    // same JSON. A new listener is added on each 401.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {
                            String token = "bearer " + Preferences.getPreferences(context).getString("token", "");

                        sendPrediction(token,jsonMatchesPredicate);
                        }
                    });
                    // Refresh is started after the listener is registered, so a refresh that
                    // completes at once still finds it.
                    RefreshToken.getInstance().refreshing(context);

                }
                else if(statusCode == 200 && compationResponse){
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "تم تثبيت التوقع", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }

                    MediaPlayer  mp = new MediaPlayer();
                    mp.release();

                    // Replaces the player built and released above. Playback failure is caught so
                    // it can't interfere with a confirmation that has already been shown. context
                    // outlives the fragment's attachment to its activity.
                    mp  = MediaPlayer.create(context, R.raw.done2);
                    // The completion listener releases the player once the sound finishes, since
                    // nothing else keeps a reference to it.
                    mp.setOnCompletionListener(MediaPlayer::release);
                    mp.setLooping(false);
                    try {
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else {if(retryCount1 < 20) {
                    sendPrediction(token, jsonMatchesPredicate);
                    retryCount1++;
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                        progressBar.setVisibility(View.GONE);
                    }
                }}


            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // Network failures count against the shared retryCount; up to 20 total failures
                // are re-enqueued before giving up.
                retryCount++;

                if (retryCount<=20) {

                    retry(call);
                } else {
                    onFailedAfterRetry(t);
                }

            }

            // A Retrofit Call can be executed only once, so the same request is cloned and
            // enqueued again with this callback.
            private void retry(Call<Boolean> call) {
                call.clone().enqueue(this);
            }

            // Turns the button back on so the user can try again, and hides the spinner only while
            // attached to an activity.
            public void onFailedAfterRetry(Throwable t) {
                confirmResult.setEnabled(true);
                if (getActivity() != null) {


                    Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }

        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView, so progressBar, Num, Date and confirmResult already exist when
        // a load response arrives.
        recycler_view =  view.findViewById(R.id.recycler_view);


        // The adapter is built before prepareMatchData so the response callback can notify it.
        mAdapter = new MatchAdapter(matchList ,getActivity());

        // roundType is set before loading; the token path sets it again when a round arrives.
        mAdapter.roundType = matchType;


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);


        prepareMatchData();

    }





    /**
     * Builds one JSON object per prediction with the keys match_id, first_team_score,
     * seconed_team_score and isbet, in list order. Example: two predictions give a two-element
     * array. If a put throws, the partly filled object is still appended.
     */
    private JSONArray get_json(List<MatchPredication> matchPredicatesList){
        JSONArray jsonArray = new JSONArray();
        for(int i=0 ; i<matchPredicatesList.size();i++){

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("match_id",matchPredicatesList.get(i).getMatch_id());
                jsonObject.put("first_team_score",matchPredicatesList.get(i).getFirst_team_score());
                jsonObject.put("seconed_team_score",matchPredicatesList.get(i).getSeconed_team_score());
                jsonObject.put("isbet",matchPredicatesList.get(i).isbet());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return  jsonArray;
    }


    /**
     * Loads the current round's matches, using the user's token when registered.
     * */
    private void prepareMatchData() {

        // The stored registration flag picks the endpoint; the spinner is shown again in case this
        // is a repeat load.
        Boolean  registered=Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred",false);
        progressBar.setVisibility(View.VISIBLE);
if(!registered) {

    prepareMatchDataWithoutToken();

}
else {
    // Registered users load with their token so the response can carry their own predictions.
    String token = "bearer " + Preferences.getPreferences(getActivity()).getString("token", "");
    prepareMatchDataWithToken(token);
}

    }
    /**
     * Loads the current round without a token. Each resend calls this method again, building a
     * fresh request, and any exception while building or enqueuing lands in the empty catch at the
     * end.
     */
    private void prepareMatchDataWithoutToken() {
        try {
            Call<Round> call;
            if (matchType.equals("Champion")) {
                call = ChampionRoundRetriving.getApiService().getChampionRound();
            } else {
                call = EourpaRoundRetriving.getApiService().getEourpaRound();
            }


            call.enqueue(new Callback<Round>() {
                @Override
                public void onResponse(Call<Round> call, Response<Round> response) {
                    int statusCode = response.code();
                    Round round = response.body();


                    // Server errors resend while retryCallAuthorizeCount is below 20, then show a
                    // message and hide the spinner.
                    if (statusCode == 500 || statusCode == 503) {
                        if (retryCallAuthorizeCount < 20) {

                            prepareMatchDataWithoutToken();
                            retryCallAuthorizeCount++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                                progressBar.setVisibility(View.GONE);
                                return;
                            }

                        }

                    }
                    else if (statusCode == 400){

                        // A 400 resends up to 10 times through retryCallAuthorizeCount2.
                        if(retryCallAuthorizeCount2 < 10) {
                            prepareMatchDataWithoutToken();
                            retryCallAuthorizeCount2++;
                        }
                        else
                        {if (getActivity() != null) {
                            Toast.makeText(getActivity(), "لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);
                            return;
                        }}
                    }
                else {


                        // Every other status, including 401, falls here and is judged only by the
                        // body; a missing round or list and an empty list both use the budget of 7
                        // in retryCallAuthorizeCount3.
                        if (round!= null && round.getMatches() != null) {

                            if (round.getMatches().size() == 0) {
                                // After seven empty answers the button and round info are hidden,
                                // leaving a message that there are no matches.
                                if (retryCallAuthorizeCount3 < 7) {

                                    prepareMatchDataWithoutToken();
                                    retryCallAuthorizeCount3++;
                                } else {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "لا يوجد مباريات حاليا... ", Toast.LENGTH_SHORT).show();

                                    }
                                    confirmResult.setVisibility(View.GONE);
                                    RoundInfo.setVisibility(View.GONE);

                                    progressBar.setVisibility(View.GONE);
                                    return;
                                }

                            } else {
                                // The loaded matches replace matchList's contents, so a reload
                                // after the view is made again shows each match once.
                                matchList.clear();
                                for (Match m : round.getMatches()) {

                                    matchList.add(m);

                                }
                                // roundEnded is set on the adapter before notifyDataSetChanged so
                                // rebound rows see the round's state.
                                mAdapter.roundEnded = round.isEnded();
                                Num.setText(round.getRound_num());
                                Date.setText(round.getEndTime());
                                Num.setTypeface(null, Typeface.BOLD_ITALIC);
                                Date.setTypeface(null, Typeface.BOLD_ITALIC);
                                // An ended round shows its number and date but hides the confirm
                                // button; an open one shows both.
                                if (round.isEnded()) {
                                    confirmResult.setVisibility(View.GONE);
                                    RoundInfo.setVisibility(View.VISIBLE);

                                } else {
                                    confirmResult.setVisibility(View.VISIBLE);
                                    RoundInfo.setVisibility(View.VISIBLE);

                                }
                                mAdapter.notifyDataSetChanged();
                                progressBar.setVisibility(View.GONE);
                            }} else {
                            // A null round or null list takes the same budget of 7 as an empty
                            // list but ends with a message that there are no rounds.
                            if (retryCallAuthorizeCount3 < 7) {

                                prepareMatchDataWithoutToken();
                                retryCallAuthorizeCount3++;
                            } else {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), "لا يوجد جولات حالياً... ", Toast.LENGTH_SHORT).show();
                                }
                                confirmResult.setVisibility(View.GONE);
                                RoundInfo.setVisibility(View.GONE);

                                progressBar.setVisibility(View.GONE);
                                return;
                            }

                        }

                    }

                }


                @Override
                public void onFailure(Call<Round> call, Throwable t) {
                    // Shares retryCount with the prediction post and the token load.
                    retryCount++;

                    if (retryCount<=20) {

                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }

                }

                // Clones the failed call because a Retrofit Call cannot be enqueued twice.
                private void retry(Call<Round> call) {
                    call.clone().enqueue(this);
                }

                // The spinner is hidden and the message shown only while the fragment is attached.
                public void onFailedAfterRetry(Throwable t) {
                    if (getActivity() != null) {


                        Toast.makeText(getActivity(), "حدث خطأ في عرض المباريات, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });


        } catch (Exception e) {

        }
    }
    /**
     * Same flow as the anonymous load with the token sent along, plus a 401 branch that refreshes
     * the token. Null, missing-list and empty-list rounds are checked as separate branches, with
     * the same budget of 7.
     */
    private void prepareMatchDataWithToken(final String token) {
        try {
            Call<Round> call;
            if (matchType.equals("Champion")) {
                call = ChampionRoundRetrivingWithToken.getApiService().getChampionRound(token);
            } else {
                call = EourpaRoundRetrivingWithToken.getApiService().getEourpaRound(token);
            }


            call.enqueue(new Callback<Round>() {
                @Override
                public void onResponse(Call<Round> call, Response<Round> response) {
                    int statusCode = response.code();
                    Round round = response.body();



                    // Shares retryCallAuthorizeCount with the anonymous load, so both paths draw
                    // on one budget of 20.
                    if (statusCode == 500 || statusCode == 503) {
                        if(retryCallAuthorizeCount < 20) {
                            prepareMatchDataWithToken(token);
                            retryCallAuthorizeCount++;
                        } else {
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    }
                    else if (statusCode == 400){

                        if(retryCallAuthorizeCount2 < 10) {
                            prepareMatchDataWithToken(token);
                            retryCallAuthorizeCount2++;
                        }
                        else
                        {if (getActivity() != null) {
                            Toast.makeText(getActivity(), "لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();

                            progressBar.setVisibility(View.GONE);
                        }}
                    }
                else if (statusCode == 401) {
                        // Notify rebuilds the bearer value from the refreshed stored token and
                        // reloads through this method; the token argument from the failed call is
                        // not reused.
                        RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                            @Override
                            public void Notify() {
                                String token = "bearer " + Preferences.getPreferences(context).getString("token", "");

                                prepareMatchDataWithToken(token);
                            }
                        });
                        // Started after the listener is added so the reload is not missed.
                        RefreshToken.getInstance().refreshing(context);

                    }

                else if(round==null || round.getMatches() == null) {
                    if (retryCallAuthorizeCount3 < 7) {

                        prepareMatchDataWithToken(token);
                        retryCallAuthorizeCount3++;
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "لا يوجد جولات حالياً... ", Toast.LENGTH_SHORT).show();

                        }
                        confirmResult.setVisibility(View.GONE);
                        RoundInfo.setVisibility(View.GONE);

                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                }
                    else if (round.getMatches().size() == 0){

                        if(retryCallAuthorizeCount3 < 7) {

                            prepareMatchDataWithToken(token);
                            retryCallAuthorizeCount3++;
                        }
                        else
                        {if (getActivity() != null) {
                            Toast.makeText(getActivity(), "لا يوجد مباريات حاليا... ", Toast.LENGTH_SHORT).show();

                        }
                            confirmResult.setVisibility(View.GONE);
                            RoundInfo.setVisibility(View.GONE);

                            progressBar.setVisibility(View.GONE);
                            return;
                        }

                    }

                    else {

                    // Refills the shared list in place; the adapter sees the new rows after
                    // notifyDataSetChanged below.
                    matchList.clear();
                    for (Match m : round.getMatches()) {

                        matchList.add(m);

                    }
                    mAdapter.roundEnded = round.isEnded();
                    // Set again here so the adapter matches the current matchType even when the
                    // fragment was set up again.
                    mAdapter.roundType = matchType;
                    Num.setText(round.getRound_num());
                    Date.setText(round.getEndTime());
                    Num.setTypeface(null, Typeface.BOLD_ITALIC);
                    Date.setTypeface(null, Typeface.BOLD_ITALIC);
                    // Ended rounds hide the confirm button but still show the round number and end
                    // date.
                    if (round.isEnded()) {
                        confirmResult.setVisibility(View.GONE);
                        RoundInfo.setVisibility(View.VISIBLE);

                    } else {
                        confirmResult.setVisibility(View.VISIBLE);
                        RoundInfo.setVisibility(View.VISIBLE);

                    }
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                }


                }

                @Override
                public void onFailure(Call<Round> call, Throwable t) {
                    // Network failures count against the same retryCount as the other two
                    // requests.
                    retryCount++;

                    if (retryCount<=20) {

                        retry(call);
                    } else {
                        onFailedAfterRetry(t);
                    }

                }

                // Re-enqueues a clone, since the original Call has already been executed.
                private void retry(Call<Round> call) {
                    call.clone().enqueue(this);
                }

                // After the shared limit, shows the load error and hides the spinner if still
                // attached.
                public void onFailedAfterRetry(Throwable t) {
                    if (getActivity() != null) {


                        Toast.makeText(getActivity(), "حدث خطأ في عرض المباريات, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });


        } catch (Exception e) {

        }
    }
}
