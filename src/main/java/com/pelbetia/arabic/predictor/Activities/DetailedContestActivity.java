/*
 * Shows one prediction contest, chosen by the contest_id intent extra, and lets a registered user
 * submit a two-score prediction for it. onCreate binds the views and calls prepareData.
 * prepareData uses the authorized load when the stored isRegistred flag is set and the anonymous
 * load otherwise, and both hand a usable body to fillData, which fills the screen and decides
 * whether the prediction can still be edited. The apply button checks connectivity, registration
 * and the blocked flag before applyContest posts the scores. Transport failures are retried by
 * cloning the call, error replies by issuing a new request, and 401 replies wait for a token
 * refresh before repeating; all retry counters are fields that are never reset.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Interfaces.RefreshToken;
import com.pelbetia.arabic.predictor.Interfaces.RefreshTokenListner;
import com.pelbetia.arabic.predictor.Model.DetailedContest;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.PrivateContest.ApplyForContest;
import com.pelbetia.arabic.predictor.Remote.PrivateContest.ContestRetriving;
import com.pelbetia.arabic.predictor.Remote.PrivateContest.ContestRetriving_Authorized;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each network callback calls back into the activity's own fields, so views must be bound before
 * any request is started.
 */
public class DetailedContestActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView firstTeamName,matchDate,matchTime,
            firstTeamPrdictionlabel,secondTeamPrdictionlabel
            ,Score1,Score2,secondTeamName,dash,ScoreText;
    ImageView firstTeamLogo,secondTeamLogo;
    EditText firstTeamPrdiction,secondTeamPrdiction;
    Button applyButton;
    /**
     * Sent with every load and every apply request. getString returns null when the extras bundle
     * has no such key.
     */
    String contest_id;
    /**
     * retryCount counts transport failures and retryCount3 counts error or empty replies. Both
     * start at 0 and are shared by the anonymous and the authorized load paths.
     */
    int retryCount,retryCount3; //for loading the contest
    /**
     * retryCount2 counts network failures while submitting and retryCount4 counts 500, 503 and 400
     * replies. Both keep growing across repeated presses of applyButton.
     */
    int retryCount2=0 , retryCount4 = 0; //for applying a prediction

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_contest);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
        }else{
            contest_id = extras.getString("contest_id");
        }

        // Must run before the next line, which uses progressBar, and before any callback can reach
        // fillData.
        linkControllers();


                    // MULTIPLY tints the indeterminate spinner with a fixed color. The spinner
                    // stays up until fillData or a final error branch hides it.
                    progressBar.getIndeterminateDrawable().setColorFilter(0xFFE2DDE3, PorterDuff.Mode.MULTIPLY);
                    progressBar.setVisibility(View.VISIBLE);
                    //retriving the contest from server


                prepareData();


        applyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Read on every press, so a registration completed in SignUpActivity takes effect
                // without recreating this screen.
                Boolean isRegistred = Preferences.getPreferences(getApplicationContext())
                        .getBoolean("isRegistred", false);
                String firstScore = firstTeamPrdiction.getText().toString();
                String secondScore = secondTeamPrdiction.getText().toString();

                if(isConnected()) {
                    if (isRegistred) {
                        // The blocked flag is consulted only for registered users, and it stops
                        // the press before anything is sent.
                        if (Preferences.getPreferences(getApplicationContext()).getBoolean("blocked", false)) {
                            Toast.makeText(getApplicationContext(), " لا يمكنك التوقع هذا الحساب محظور حاليا", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The only check is that neither field is empty. The values go to the
                        // server as the typed strings.
                        if (!firstScore.equals("") && !secondScore.equals("")) {
                            {
                                // Every final branch of applyContest hides this spinner. A 401
                                // keeps it visible until the repeated request ends.
                                progressBar.setVisibility(View.VISIBLE);

                                // The stored token is sent with a "bearer " scheme prefix, the
                                // same form the load path uses.
                                String token = "bearer " + Preferences.getPreferences(getApplicationContext())
                                                .getString("token", "");

                                        applyContest(firstScore, secondScore, token);

                            }

                        } else
                            Toast.makeText(getApplicationContext(), "يرجى إدخال النتيجة قبل تأكيد التوقع", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getApplicationContext(), "يجب الإشتراك قبل تثبيت النتيجة", Toast.LENGTH_SHORT).show();
                        // Opens sign-up on top of this activity, so going back returns to the same
                        // contest.
                        Intent myIntent = new Intent(DetailedContestActivity.this, SignUpActivity.class);
                        DetailedContestActivity.this.startActivity(myIntent);
                    }
                }else
                {
                    Toast.makeText(getApplicationContext(), " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    private void prepareData(){

        // Decides which load runs. Registered users get the authorized request, and the existing
        // comment in prepareDataWithToken says that path returns the user's own prediction.
        boolean isregistered = Preferences.getPreferences(getApplicationContext()).
                getBoolean("isRegistred", false);
        try {
            if (isregistered ){
                //send the prepareData request with the stored token.
                String token = "bearer " + Preferences.getPreferences(getApplicationContext())
                        .getString("token", "");

                prepareDataWithToken(token);
            } else {
                //call prepareData request.
                prepareDataWithoutToken();
            }
        }catch (Exception ex)
        {

        }


    }

    private void prepareDataWithoutToken()
    {
        // Anonymous load. The request carries only the contest id and no token.
        Call<DetailedContest> contestCall = ContestRetriving.getApiService().getDetailedContest(contest_id);
        // contestCall is the object which will use to retrive data from the api.
        contestCall.enqueue(new Callback<DetailedContest>() {
            @Override
            public void onResponse(Call<DetailedContest> call, Response<DetailedContest> response) {
                int responseCode = response.code();
                DetailedContest dc = response.body();
                // Error replies and an empty body both start a fresh request. retryCount3 is
                // raised before the check, so replies 1 to 19 each retry and the 20th shows the
                // error toast.
                if (responseCode == 500 || responseCode == 503)
                {
                    retryCount3++;
                    if (retryCount3 < 20)
                    {
                        prepareDataWithoutToken();
                    }else
                    {
                        Toast.makeText(getApplicationContext(), "حدث خطأ في عرض المباراة, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (responseCode == 400 || dc == null)
                {
                    retryCount3++;
                    if (retryCount3 < 20)
                    {
                        prepareDataWithoutToken();
                    }else
                    {
                        Toast.makeText(getApplicationContext(), "حدث خطأ في عرض المباراة, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }else {
                    fillData(dc);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DetailedContest> call, Throwable t) {
                // Incremented first and then compared with <=, so 20 clones are sent and the 21st
                // failure gives up.
                retryCount++;
                if (retryCount <= 20)
                    retry(call);
                else
                    onFailedAfterRetry(t); //Failed after retrying 20 times.

            }

            private void retry(Call<DetailedContest> call) {
                // A Retrofit Call can be executed only once, so a clone is enqueued. Passing this
                // reuses the same callback, so its branches keep counting on the same fields.
                call.clone().enqueue(this);
            }

            public void onFailedAfterRetry(Throwable t) {
                // Shows the load error and clears the spinner once the failure retries are used
                // up.
                if (getApplicationContext()!= null) {
                    Toast.makeText(getApplicationContext(), "حدث خطأ في عرض المباراة, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });


    }
    private void prepareDataWithToken(String token)
    {
        // Same flow as the anonymous load, but the token is sent so the server can identify the
        // user.
        Call<DetailedContest> contestCall = ContestRetriving_Authorized.getApiService().getDetailedContest(token,contest_id);
        // contestCall is the object which will use to retrive data from the api.
        contestCall.enqueue(new Callback<DetailedContest>() {
            @Override
            public void onResponse(Call<DetailedContest> call, Response<DetailedContest> response) {
                int responseCode = response.code();
                DetailedContest dc = response.body();
                // A 500 or 503 reply is retried with the token, so the retried load keeps the
                // user's own prediction. retryCount3 is shared with the anonymous path: it is
                // raised before the check, so at most 19 retries happen across both paths before
                // the error toast.
                if (responseCode == 500 || responseCode == 503)
                {
                    retryCount3++;
                    if (retryCount3 < 20)
                    {
                        prepareDataWithToken(token);
                    }else
                    {
                        Toast.makeText(getApplicationContext(), "حدث خطأ في عرض المباراة, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                } else if (responseCode == 400 || dc == null && responseCode != 401)
                {
                    retryCount3++;
                    if (retryCount3 < 20)
                    {
                        prepareDataWithoutToken();
                    }else
                    {
                        Toast.makeText(getApplicationContext(), "حدث خطأ في عرض المباراة, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }else
                if (responseCode == 401) {
                    // The listener is added before refreshing starts. Notify re-reads the token
                    // from preferences because the one captured here was rejected. 401 replies are
                    // not counted in retryCount3.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {

                            String token = "bearer " + Preferences.getPreferences(getApplicationContext())
                                    .getString("token", "");
                            prepareDataWithToken(token);
                        }
                    });
                    RefreshToken.getInstance().refreshing(getApplicationContext());
                }else {
                    // Retrofit returns a null body for non-2xx replies, so reaching here means a
                    // successful reply with content.
                    fillData(dc);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DetailedContest> call, Throwable t) {
                retryCount++;
                if (retryCount <= 20)
                    retry(call);
                else
                    onFailedAfterRetry(t); //Failed after retrying 20 times.

            }

            private void retry(Call<DetailedContest> call) {
                call.clone().enqueue(this);
            }

            public void onFailedAfterRetry(Throwable t) {
                if (getApplicationContext()!= null) {
                    Toast.makeText(getApplicationContext(), "حدث خطأ في عرض المباراة, يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

    }

    private boolean isConnected() {

        // Connectivity is re-checked on every press, and the result is stored under "connected"
        // for other readers.
        boolean isConnected = ConnectivityReceiver.isConnected();
        // store the connection status so it can be read when needed.
        SharedPreferences.Editor mEditor = Preferences
                .getPreferencesEditor(getApplicationContext());
        mEditor.putBoolean("connected", isConnected);
        // commit writes synchronously, so the stored flag is current before the method returns.
        mEditor.commit();

        return isConnected;
    }

    /**
     * The callback captures the three arguments, so every retry resends the same scores and token.
     * Only a 401 swaps in a freshly read token.
     */
    public void applyContest(String firstScor,String seconedScore,String token)
    {

        ApplyForContest.getApiService().ApplyContest(token ,contest_id,firstScor,seconedScore).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, final Response<Void> response) {
                int responseCode = response.code();
                if (responseCode == 500 || responseCode == 503) {
                    // retryCount4 is checked before it is raised, so at most 10 retries happen
                    // over the activity's lifetime. For example, after ten 503 replies across two
                    // presses, any later 500, 503 or 400 reply shows the toast at once.
                    if (retryCount4 < 10) {
                        applyContest(firstScor,seconedScore, token);
                        retryCount4++;
                    } else {
                        Toast.makeText(getApplicationContext(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }
                }else if (responseCode == 400){

                    // A 400 is retried under the same cap as the server errors, with the same
                    // arguments.
                    if (retryCount4 < 10) {
                        applyContest(firstScor,seconedScore, token);
                        retryCount4++;
                    } else {
                        Toast.makeText(getApplicationContext(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                  }

                } else if (responseCode == 401) {
                    // On 401 the submission waits for a token refresh, then Notify resubmits the
                    // same scores with the new token.
                    RefreshToken.getInstance().addListener(new RefreshTokenListner() {
                        @Override
                        public void Notify() {
                            // Refreshing the token was done and a new token was retreved and inserted.
                            // recalling your call method
                            String token = "bearer " + Preferences.getPreferences(getApplicationContext())
                                    .getString("token", "");
                            applyContest(firstScor,seconedScore, token);
                        }
                    });
                    RefreshToken.getInstance().refreshing(getApplicationContext());
                } else if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                } else{
                    // Any other success code is a saved submission.
                    Toast.makeText(getApplicationContext(), "تم تثبيت التوقع", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    MediaPlayer mp=new MediaPlayer();
                    mp.release();
                    // create returns a prepared player, and the completion listener releases it
                    // after the sound plays once.
                    MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.done2);
                    mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                    mediaPlayer.setLooping(false);
                    try {
                        mediaPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // retryCount2 is compared with <=, so up to 20 clones are sent and the 21st
                // failure shows the toast.
                retryCount2++;
                if (retryCount2 <= 20)
                    retry(call);
                else
                    onFailedAfterRetry(t); //Failed after retrying 20 times.
            }

            private void retry(Call<Void> call) {
                call.clone().enqueue(this);
            }

            // Shows the submission error and clears the spinner once the failure retries are used
            // up.
            public void onFailedAfterRetry(Throwable t) {
                Toast.makeText(getApplicationContext(), "لا يمكنك التوقع الآن يرجى المحاولة لاحقاً... ", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Called only from the load callbacks with a non-null body. The code reads every prediction
     * and score string with equals, so each must be non-null.
     */
    public void fillData(DetailedContest dc)
    {
        firstTeamName.setText(dc.getFirst_team_name());

       matchDate.setText(dc.getMatchDate());
        matchTime.setText(dc.getMatchTime());
        firstTeamPrdictionlabel.setText(dc.getFirst_team_prediction()
                );
        secondTeamPrdictionlabel.setText(dc.getSeconed_team_prediction()
               );
        secondTeamName.setText(dc.getSeconed_team_name());
        Picasso.with(getApplicationContext()).load("http://"+dc.getFirst_team_logo())
                .into(firstTeamLogo);
        Picasso.with(getApplicationContext()).load("http://"+dc.getSeconed_team_logo())
                .into(secondTeamLogo);

        firstTeamPrdiction.setText(dc.getFirst_team_prediction()
                        );
        secondTeamPrdiction.setText(dc.getSeconed_team_prediction()
                );

        // A stopped contest shows the predictions as read-only labels in place of the edit fields,
        // which leaves nothing for applyButton to read except hidden text.
        if (dc.getStoped()) {
            firstTeamPrdictionlabel.setVisibility(View.VISIBLE);
            secondTeamPrdictionlabel.setVisibility(View.VISIBLE);
            firstTeamPrdiction.setVisibility(View.GONE);
            secondTeamPrdiction.setVisibility(View.GONE);

        } else {
            firstTeamPrdictionlabel.setVisibility(View.GONE);
            secondTeamPrdictionlabel.setVisibility(View.GONE);
            firstTeamPrdiction.setVisibility(View.VISIBLE);
            secondTeamPrdiction.setVisibility(View.VISIBLE);
        }

        // "-1" and "-2" mean no prediction was made
        if (dc.getSeconed_team_prediction().equals("-1") || dc.getSeconed_team_prediction().equals("-2")) {
            // Clears both the edit box and the label, so the user sees an empty field rather than
            // the marker value.
            secondTeamPrdiction.setText("");
            secondTeamPrdictionlabel.setText("");
        }else{
            secondTeamPrdiction.setText(dc.getSeconed_team_prediction()
                    );
            secondTeamPrdictionlabel.setText(dc.getSeconed_team_prediction()
                    );
        }
        // Applies the same rule to the first team. Each side is checked on its own, so one side
        // can be shown while the other is cleared.
        if (dc.getFirst_team_prediction().equals("-1") || dc.getFirst_team_prediction().equals("-2")) {
            firstTeamPrdiction.setText("");
            firstTeamPrdictionlabel.setText("");
        }
        else{
            firstTeamPrdiction.setText(dc.getFirst_team_prediction()
                    );
            firstTeamPrdictionlabel.setText(dc.getFirst_team_prediction()
                    );
        }

        // The result row is shown unless both scores are "-1". For example, "2" and "-1" gives
        // !(false && true), which is true, so the row shows 2 and -1.
        if (!(dc.getFirst_team_score().equals("-1") && dc.getSeconed_team_score().equals("-1")))
        {
            Score1.setText(dc.getFirst_team_score());
            Score2.setText(dc.getSeconed_team_score());
            Score1.setVisibility(View.VISIBLE);
            Score2.setVisibility(View.VISIBLE);
            dash.setVisibility(View.VISIBLE);
            ScoreText.setVisibility(View.VISIBLE);
        }

        // Hides the spinner for any caller, so a load path does not need to do it itself.
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Caches every view used by the other methods. Ids come from activity_detailed_contest, and
     * the button is bound as button2.
     */
    private void linkControllers()
    {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            firstTeamName = (TextView) findViewById(R.id.firstTeamName);

            matchDate = (TextView)findViewById(R.id.matchDate);
            matchTime= (TextView)findViewById(R.id.matchTime);
            firstTeamPrdictionlabel= (TextView)findViewById(R.id.firstTeamPrdictionlabel);
            secondTeamPrdictionlabel= (TextView)findViewById(R.id.secondTeamPrdictionlabel);
            Score1= (TextView)findViewById(R.id.Score1);
            Score2= (TextView)findViewById(R.id.Score2);
            secondTeamName = (TextView) findViewById(R.id.secondTeamName);
        dash= (TextView)findViewById(R.id.dash);
        ScoreText= (TextView)findViewById(R.id.ScoreText);

            firstTeamLogo= (ImageView)findViewById(R.id.firstTeamLogo);
            secondTeamLogo= (ImageView)findViewById(R.id.secondTeamLogo);

            firstTeamPrdiction= (EditText)findViewById(R.id.firstTeamPrdiction);
            secondTeamPrdiction= (EditText)findViewById(R.id.secondTeamPrdiction);
            // Sets the numeric input type, so the keyboard offers digits for the two score fields.
            firstTeamPrdiction.setInputType(InputType.TYPE_CLASS_NUMBER);
            secondTeamPrdiction.setInputType(InputType.TYPE_CLASS_NUMBER);

            applyButton= (Button)findViewById(R.id.button2);

    }
}
