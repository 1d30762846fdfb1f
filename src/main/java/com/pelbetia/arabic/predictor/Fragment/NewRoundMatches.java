/*
 * Shows the matches of one round and lets a registered, unblocked user post score predictions for
 * it. The caller must run initRoundMatches first, because loading uses RoundId and context.
 * onCreateView inflates the layout and wires the confirm button, and onViewCreated binds
 * MatchAdapter to matchList and starts loading through prepareMatchData. prepareMatchData uses the
 * tokenless service when the user is not registered and the bearer-token service when they are.
 * The confirm button validates the adapter's predictions, serialises them with get_json and sends
 * them through sendPrediction. The load and send callbacks all draw on shared retry-counter
 * fields.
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

import androidx.annotation.Nullable;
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
import com.pelbetia.arabic.predictor.Remote.NewPostPredicate;
import com.pelbetia.arabic.predictor.Remote.RoundMatchesByIdRetriving;
import com.pelbetia.arabic.predictor.Remote.RoundMatchesWithTokenByIdRetriving;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the list, the views and the retry budgets that the load and send callbacks read and change
 * after onCreateView and onViewCreated have run.
 */
public class NewRoundMatches extends Fragment {
    /**
     * The same list instance is handed to MatchAdapter in onViewCreated, and the load callbacks
     * fill it in place before notifying the adapter, so it has to stay this one object.
     */
    private List<Match> matchList = new ArrayList<>();
    private RecyclerView recycler_view;
    /**
     * Set only by initRoundMatches and passed unchanged as the round id to both round services.
     */
    private String RoundId;
    private MatchAdapter mAdapter;
    private ProgressBar progressBar;
    private Button confirmResult;
    private boolean currentRound;
    /**
     * Set only by initRoundMatches; used for the layout manager, the connectivity flag, token
     * refresh, preferences reads in callbacks and the success sound.
     */
    Context context;
    private LinearLayout RoundInfo;
    private TextView Num;
    private TextView Date;
    private static final double RETRY_DELAY = 300;
    /**
     * Counts network failures reported to onFailure. The send callback and both load callbacks
     * share it, so together they use one budget of 20 retries. None of these counters is reset in
     * the shown code, so a budget used up earlier in the fragment's life stays used up.
     */
    private int retryCount=0;
    /**
     * Resends after a 500 or 503 and after any other unhandled response in sendPrediction; both
     * paths use the same budget of 20.
     */
    private int retryCount1=0;
    /**
     * Resends after a 400 from the prediction post, limited to 10.
     */
    private int retryCount2=0;
    private int retryCount3=0;
    /**
     * Reloads after a 500 or 503, shared by the tokenless and token load methods, limited to 20.
     */
    private int retryCallAuthorizeCount=0;
    /**
     * Reloads after a 400, shared by both load methods, limited to 10.
     */
    private int retryCallAuthorizeCount2=0;
    /**
     * Reloads when the round body is null or has no matches. Both cases and both load methods
     * share it, with a limit of 7.
     */
    private int retryCallAuthorizeCount3=0;

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves RoundId
     * and context unset until initRoundMatches is called again.
     */
    public NewRoundMatches(){

    }

    /**
     * Must run before the view is created, since onViewCreated starts loading with RoundId and
     * builds the layout manager from context.
     */
    public void initRoundMatches(Context context,String RoundId){

        this.RoundId=RoundId;
        this.context=context;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.match_list, container, false);

        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar2);
        // The bar shows from the start; each load callback hides it once the round is shown or the
        // retries give up.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        progressBar.getIndeterminateDrawable().setColorFilter(0xffe2dde3, PorterDuff.Mode.MULTIPLY);

        RoundInfo=(LinearLayout)rootView.findViewById(R.id.RoundInfo);

        Num=(TextView)rootView.findViewById(R.id.Num);
        Date=(TextView)rootView.findViewById(R.id.Date);

        confirmResult=(Button)rootView.findViewById(R.id.button);

        // The checks run in a fixed order: blocked account, then registration, then blank scores,
        // then the star, then connectivity, and only then the send.
        confirmResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Missing keys default to false, so a fresh install counts as unregistered and not
                // blocked.
                Boolean is_Regitred = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred", false);
                Boolean isBlocked = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("blocked", false);
                boolean noBetSetted=true;
                // A blocked account gets only a toast; no progress bar is shown and the button
                // stays enabled.
                if(isBlocked){

                    Toast.makeText(getActivity().getApplicationContext()," لا يمكنك التوقع هذا الحساب محظور حاليا" ,Toast.LENGTH_LONG).show();

                }else{
                    if(is_Regitred){

                        progressBar.setVisibility(View.VISIBLE);
                        // With no stored token this becomes "bearer " with nothing after it.
                        String userToken="bearer "+Preferences.getPreferences(getActivity()).getString("token", "");
                        // The scores come from the adapter's matchPredications, not from
                        // matchList, because the adapter holds what the user has entered.
                        List<MatchPredication> matchPredications=mAdapter.matchPredications;
                        // Stops the whole click at the first opened prediction whose first or
                        // second score is "", "-" or "-1". It then shows the must-predict-all
                        // toast and hides the bar. Closed predictions skip the score checks but
                        // still count toward the star. For example, a closed match with blank
                        // scores plus two opened matches scored 2-1 passes this loop.
                        for(MatchPredication predication:matchPredications){
                            if(predication.isbet()){
                                noBetSetted=false;
                            }
                            if(predication.getFirst_team_score().equals("") && predication.isOpened()){

                                Toast.makeText(getActivity(),"يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();
                                if(getActivity()!=null){

                                    progressBar.setVisibility(View.GONE);


                                }
                                return;
                            }
                            if(predication.getSeconed_team_score().equals("") && predication.isOpened()){

                                Toast.makeText(getActivity(),"يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();
                                if(getActivity()!=null){

                                    progressBar.setVisibility(View.GONE);

                                }
                                return;
                            }
                            if(predication.getFirst_team_score().equals("-") && predication.isOpened()){

                                Toast.makeText(getActivity(),"يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();

                                if(getActivity()!=null){

                                    progressBar.setVisibility(View.GONE);


                                }
                                return;
                            }
                            if(predication.getSeconed_team_score().equals("-") && predication.isOpened()){

                                Toast.makeText(getActivity(),"يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();

                                if(getActivity()!=null){

                                    progressBar.setVisibility(View.GONE);
                                }

                                return;
                            }

                            if(predication.getFirst_team_score().equals("-1") && predication.isOpened()){

                                Toast.makeText(getActivity(),"يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();

                                if(getActivity()!=null){

                                    progressBar.setVisibility(View.GONE);

                                }

                                return;
                            }

                            if(predication.getSeconed_team_score().equals("-1") && predication.isOpened()){

                                Toast.makeText(getActivity(),"يجب توقع جميع المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();

                                if(getActivity()!=null){

                                    progressBar.setVisibility(View.GONE);

                                }

                                return;
                            }

                        }
                        // This runs after the loop, so missing scores are reported before a
                        // missing star. For example, three opened matches that are all scored but
                        // have no star reach this toast.
                        if(noBetSetted){

                            Toast.makeText(getActivity(),"يجب وضع النجمة على إحدى المباريات قبل التمكن من تثبيت التوقع",Toast.LENGTH_SHORT).show();

                            if(getActivity()!=null){
                                progressBar.setVisibility(View.GONE);
                            }

                            return;
                        }

                        // Disabled before sending so a second tap cannot send the same predictions
                        // twice. The offline branch turns it back on straight away, and an answer or
                        // giving up on a failing network does later.
                        confirmResult.setEnabled(false);
                        // Serialised once, here, before the connectivity check; every resend and
                        // post-refresh resend reuses this string.
                        String jsonMatchesPredicate=get_json(matchPredications).toString();

                        // isConnected also stores the result in preferences under "connected" as a
                        // side effect.
                        if(!isConnected()) {

                            Toast.makeText(context, " لا يوجد اتصال بالانترنت",Toast.LENGTH_SHORT).show();
                            confirmResult.setEnabled(true);
                            progressBar.setVisibility(View.GONE);
                        }else{
                            sendPrediction(userToken,jsonMatchesPredicate);

                        }

                    }else{

                        // Unregistered users get a toast and are sent to SignUpActivity instead of
                        // posting.
                        Toast.makeText(getActivity(),"يجب الإشتراك قبل تثبيت النتيجة",Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(getActivity(), SignUpActivity.class);
                        startActivity(intent);

                    }

                }
            }
        });

        return rootView;
    }


    /**
     * Reads ConnectivityReceiver's current state and saves it with commit, which writes
     * synchronously before the value is returned.
     */
    private boolean isConnected(){
        boolean connected=ConnectivityReceiver.isConnected();
        SharedPreferences.Editor peditor=Preferences.getPreferencesEditor(context);
        peditor.putBoolean("connected", connected);
        peditor.commit();
        return connected;
    }

    /**
     * jsonMatchesPredicate is the serialized array from get_json. Every retry and every
     * post-refresh resend reuses that same string, so edits made while a send is in flight are not
     * included.
     */
    private void sendPrediction(final String token,final String jsonMatchesPredicate){

        PredictionsTemp predictions=new PredictionsTemp();
        predictions.userPrediction=jsonMatchesPredicate;
        // PredictionsTemp carries the JSON array string in userPrediction, and the bearer token
        // goes as a separate argument.
        Call<Boolean> call= NewPostPredicate.getApiService().NewPostPredicate(token,predictions);
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                int statusCode    = response.code();
                // Re-enabled as soon as any response arrives, before the status is checked, so
                // this happens even for responses that lead to a resend below.
                confirmResult.setEnabled(true);
                Boolean result=response.body();

                // Sends again at once with the same token and payload, and the counter goes up
                // after the new call is enqueued. Values 0 to 19 allow a resend, so this branch
                // and the final else branch together give at most 20 resends before the try-later
                // toast.
                if(statusCode==500 || statusCode==503){

                    if(retryCount1<20) {

                        sendPrediction(token,jsonMatchesPredicate);
                        retryCount1++;

                    }else{
                        if(getActivity()!=null) {

                            Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                }else if(statusCode==400){

                    // Same pattern as above with its own counter: up to 10 resends for 400
                    // answers.
                    if(retryCount2<10) {

                            sendPrediction(token,jsonMatchesPredicate);
                            retryCount2++;


                    }else{
                        if(getActivity()!=null) {

                            Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }

                    }

                }else if(statusCode==401){

                    // The listener is added before refreshing starts, so it is already in place
                    // when Notify fires. Notify rebuilds the header from the token now stored in
                    // preferences and resends the same payload. This branch uses no counter, so
                    // each further 401 starts another refresh.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {

                            String userToken="bearer "+Preferences.getPreferences(context).getString("token", "");
                            sendPrediction(userToken,jsonMatchesPredicate);

                        }
                    });
                    RefreshToken.getInstance().refreshing(context);

                }else if(statusCode==200 && result){

                    // Reached only for status 200 with a true body; a 200 with a false body falls
                    // to the final else and is resent like any unknown status.
                    if(getActivity()!=null) {

                        Toast.makeText(getActivity(), "تم تثبيت التوقع", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }

                    MediaPlayer mp=new MediaPlayer();
                    mp.release();
                    // context outlives the fragment's attachment to its activity.
                    MediaPlayer mediaPlayer=MediaPlayer.create(context,R.raw.done2);
                    // Releasing in the completion listener frees the player after the sound has
                    // played; with looping off, completion fires once.
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);

                    mediaPlayer.setLooping(false);

                    try {
                        mediaPlayer.start();
                    }catch (Exception e){

                        e.printStackTrace();
                    }


                }else{

                    // Catches every status not handled above, including 200 with a false body, and
                    // shares retryCount1 with the 500/503 branch.
                    if(retryCount1<20) {
                        sendPrediction(token,jsonMatchesPredicate);
                        retryCount1++;
                    }else{

                        if(getActivity()!=null) {

                            Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable t) {
                // The counter is shared with both load callbacks. Starting from 0, failures 1 to
                // 20 each enqueue a clone, and the 21st gives up, so a lone send gets at most 21
                // attempts.
                retryCount++;

                if (retryCount <= 20) {
                    retry(call);

                } else {

                    onFailedAfterRetry(t);
                }
            }

            private void retry(Call<Boolean> call) {

                // A Retrofit Call can only be executed once, so each retry enqueues a clone of it
                // with this same callback.
                call.clone().enqueue(this);
            }

            public void onFailedAfterRetry(Throwable t) {
                // Turns the button back on for a later try; the toast and hiding the bar happen
                // only while the fragment is attached.
                confirmResult.setEnabled(true);
                if(getActivity()!=null) {
                    Toast.makeText(getActivity(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }

            }

        });
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here rather than in onCreateView so that every view the callbacks touch
        // already exists.
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        // The adapter keeps a reference to matchList; later updates show only after
        // notifyDataSetChanged.
        mAdapter = new MatchAdapter(matchList,getActivity());

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(mAdapter);

        prepareMatchData();
    }



    /**
     * Builds one object per prediction, in list order, with the keys match_id, first_team_score,
     * seconed_team_score and isbet spelled exactly as here. For example, one starred match scored
     * 2-1 gives a single-element array with "2", "1" and true. A JSONException is caught per item,
     * and that object is still appended with whatever keys it already has.
     */
    private JSONArray get_json(List<MatchPredication> list){

        JSONArray json_list=new JSONArray();

        for(int i=0;i<list.size();i++){

            JSONObject jsonObject=new JSONObject();

            try {
                jsonObject.put("match_id",list.get(i).getMatch_id());
                jsonObject.put("first_team_score",list.get(i).getFirst_team_score());
                jsonObject.put("seconed_team_score",list.get(i).getSeconed_team_score());
                jsonObject.put("isbet",list.get(i).isbet());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            json_list.put(jsonObject);
        }

        return json_list;

    }

    /**
     * Chooses the service from the registration flag; registered users send "bearer " plus the
     * stored token.
     */
    private void prepareMatchData() {

        Boolean is_Regitred = Preferences.getPreferences(getActivity().getApplicationContext()).getBoolean("isRegistred", false);
        progressBar.setVisibility(View.VISIBLE);
        if(!is_Regitred){
            prepareMatchDataWithoutToken();
        }else{

            String token="bearer "+Preferences.getPreferences(getActivity()).getString("token", "");
            prepareMatchDataWithToken(token);
        }


    }

    /**
     * Exceptions thrown while building or enqueuing the call are caught and ignored here. The
     * callback runs after enqueue returns, so it is outside this try. There is no 401 branch, so a
     * 401 with no body is handled as a null round.
     */
    private void prepareMatchDataWithoutToken(){

        try {

            Call<Round> call = RoundMatchesByIdRetriving.getApiService().getRoundMatches(RoundId);
            call.enqueue(new Callback<Round>() {
                @Override
                public void onResponse(Call<Round> call, Response<Round> response) {
                    int statusCode = response.code();
                    Round round=response.body();

                    // Reloads at once while under the shared budget of 20; after that it toasts
                    // and hides the bar.
                    if(statusCode==500 || statusCode==503){

                        if(retryCallAuthorizeCount<20) {

                            prepareMatchDataWithoutToken();
                            retryCallAuthorizeCount++;

                        }else{

                            if(getActivity()!=null) {
                                Toast.makeText(getActivity(),"لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    }else if(statusCode==400 ){

                        // The 400 budget of 10 is shared with the token load method.
                        if(retryCallAuthorizeCount2<10) {

                                prepareMatchDataWithoutToken();
                                retryCallAuthorizeCount2++;

                        }else{

                            if(getActivity()!=null) {
                                Toast.makeText(getActivity(),"لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    }else{

                        // Covers every other status, including error answers with no body. Null
                        // and empty rounds share one counter, so values 0 to 6 give 7 reloads, and
                        // the eighth such answer hides the button, the round header and the bar.
                        if(round == null){

                            if(retryCallAuthorizeCount3<7) {

                                prepareMatchDataWithoutToken();
                                retryCallAuthorizeCount3++;

                            }else{

                                if(getActivity()!=null) {
                                    Toast.makeText(getActivity(),"لا يوجد جولات حالياً... ", Toast.LENGTH_SHORT).show();
                                }

                                confirmResult.setVisibility(View.GONE);
                                RoundInfo.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }

                        }else if(round.getMatches().size()==0){

                            if(retryCallAuthorizeCount3<7) {

                                prepareMatchDataWithoutToken();
                                retryCallAuthorizeCount3++;

                            }else{

                                if(getActivity()!=null) {
                                    Toast.makeText(getActivity(),"لا يوجد مباريات حاليا... ", Toast.LENGTH_SHORT).show();
                                }

                                confirmResult.setVisibility(View.GONE);
                                RoundInfo.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }

                        }else{

                            // Refills the list the adapter already holds. roundEnded is set
                            // before notifyDataSetChanged so rows bind with the right state.
                            matchList.clear();
                            // The list is cleared first, so a later successful load replaces the
                            // rows instead of adding to them.
                            matchList.addAll(round.getMatches());
                            mAdapter.roundEnded=round.isEnded();
                            Num.setText(round.getRound_num());
                            Date.setText(round.getEndTime());
                            Num.setTypeface(null, Typeface.BOLD_ITALIC);
                            Date.setTypeface(null, Typeface.BOLD_ITALIC);

                            // A finished round hides the confirm button, since predictions can no
                            // longer be posted; the round header shows in both cases.
                            if(round.isEnded()){

                                confirmResult.setVisibility(View.GONE);
                                RoundInfo.setVisibility(View.VISIBLE);

                            }else{

                                confirmResult.setVisibility(View.VISIBLE);
                                RoundInfo.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);

                        }

                     }


                }

                @Override
                public void onFailure(Call<Round> call, Throwable t) {

                    // This is the same counter that the send callback and the token load use.
                    retryCount++;

                    if (retryCount <= 20) {
                        retry(call);

                    } else {

                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<Round> call) {

                    call.clone().enqueue(this);
                }

                // Only hides the bar and shows the error toast; nothing is retried after this.
                public void onFailedAfterRetry(Throwable t) {

                    if(getActivity()!=null) {

                        Toast.makeText(getActivity(), "حدث خطأ في عرض المباريات, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }

                }

            });

            }catch (Exception e){



            }
}

    /**
     * Follows the tokenless load but sends the bearer token. It also handles 401 by refreshing the
     * token and reloading with the new value from preferences, which uses no counter.
     */
    private void prepareMatchDataWithToken(final String token){

        try {

            Call<Round> call = RoundMatchesWithTokenByIdRetriving.getApiService().getRoundMatches(token,RoundId);
            call.enqueue(new Callback<Round>() {
                @Override
                public void onResponse(Call<Round> call, Response<Round> response) {
                    int statusCode = response.code();
                    Round round=response.body();

                    // Uses the same 500/503 and 400 counters as the tokenless load, so failures on
                    // either path count toward one limit.
                    if(statusCode==500 || statusCode==503){

                        if(retryCallAuthorizeCount<20) {

                            prepareMatchDataWithToken(token);
                            retryCallAuthorizeCount++;

                        }else{

                            if(getActivity()!=null) {
                                Toast.makeText(getActivity(),"لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    }else if(statusCode==400){

                        if(retryCallAuthorizeCount2<10) {

                            prepareMatchDataWithToken(token);
                            retryCallAuthorizeCount2++;

                        }else{

                            if(getActivity()!=null) {
                                Toast.makeText(getActivity(),"لا يمكن تحميل المباريات الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            }

                        }

                    }else if(statusCode==401){

                        // Like the send path, the listener is added before refreshing, and Notify
                        // rebuilds the header from preferences instead of reusing the token passed
                        // in.
                        RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                            @Override
                            public void Notify() {

                                String newtoken="bearer "+Preferences.getPreferences(context).getString("token", "");
                                prepareMatchDataWithToken(newtoken);


                            }
                        });
                        RefreshToken.getInstance().refreshing(context);

                    }else {
                        // As in the tokenless load, null and empty rounds share
                        // retryCallAuthorizeCount3 with a limit of 7, and then the button and the
                        // header are hidden.
                        if (round == null) {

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

                            }
                        } else if (round.getMatches().size() == 0) {


                            if (retryCallAuthorizeCount3 < 7) {

                                prepareMatchDataWithToken(token);
                                retryCallAuthorizeCount3++;

                            } else {

                                if (getActivity() != null) {

                                    Toast.makeText(getActivity(), "لا يوجد مباريات حاليا... ", Toast.LENGTH_SHORT).show();
                                }

                                confirmResult.setVisibility(View.GONE);
                                RoundInfo.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);
                            }
                        } else {

                            // Adds the round's matches to the list the adapter holds, and sets
                            // roundEnded before notifyDataSetChanged so the rows bind with the
                            // round's state.
                            matchList.addAll(round.getMatches());
                            mAdapter.roundEnded = round.isEnded();
                            Num.setText(round.getRound_num());
                            Date.setText(round.getEndTime());
                            Num.setTypeface(null, Typeface.BOLD_ITALIC);
                            Date.setTypeface(null, Typeface.BOLD_ITALIC);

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


                }

                @Override
                public void onFailure(Call<Round> call, Throwable t) {

                    // This failure budget is shared with the send callback and the tokenless load.
                    retryCount++;

                    if (retryCount <= 20) {
                        retry(call);

                    } else {

                        onFailedAfterRetry(t);
                    }
                }

                private void retry(Call<Round> call) {
                    call.clone().enqueue(this);
                }

                public void onFailedAfterRetry(Throwable t) {

                    // Only hides the bar and shows the error toast, and only while the fragment is
                    // attached.
                    if(getActivity()!=null) {

                        Toast.makeText(getActivity(), "حدث خطأ في عرض المباريات, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }

                }

            });

        }catch (Exception e){



        }


    }

}
