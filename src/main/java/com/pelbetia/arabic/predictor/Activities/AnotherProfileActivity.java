/*
 * Shows another user's profile, fetched by the user id passed in the intent extras, and lets the
 * viewer file that user into one of three local favourite slots. onCreate binds the views and the
 * menu, reads the local user_in_favorit table to decide whether the star is lit, then starts
 * getProfile. getProfile fills the view from the response and retries on server errors, empty
 * bodies and transport failures, all counted in retryCount. Choosing a slot calls
 * addCompleteUserInformationToFavorit, which fetches the user's full data for the caller's round
 * and stores it locally; it uses its own counter, retryCount1, and the shared progress dialog.
 * That dialog is created in onCreate and dismissed in onDestroy.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelbetia.arabic.predictor.Activities.StaticActivity.AboutActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.CalculatePointActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.ContactUSActivity;
import com.pelbetia.arabic.predictor.Activities.StaticActivity.PrizeActivity;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.AnotherProfile;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.AnotherProfileRetriving;
import com.pelbetia.arabic.predictor.Remote.NewSyncSingleFav;
import com.pelbetia.arabic.predictor.Remote.SyncSingleFav;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AnotherProfileActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout menue_about;
    LinearLayout menue_calculation, menue_prize, menue_profile, menue_contact, menue_share;
    TextView menue_profile_text;
    private TextView userName, userPhone, eurbaٍScore, champScore, WorldCupScore;
    private ImageView profileImage, botton_back;
    private ProgressBar progressBar2;
    private ImageView fav;
    /**
     * Retry budgets: retryCount belongs to the profile request and retryCount1 to the favourite
     * sync. Nothing in this class resets either counter, so each budget covers the whole life of
     * the activity instance rather than one request.
     */
    private int retryCount = 0, retryCount1 = 0;
    /**
     * Labels of the three favourite slots. The chosen index plus one becomes the stored slot
     * number.
     */
    CharSequence[] favs = {"المفضلة 1", "المفضلة 2", "المفضلة 3"};
    String roundType, RoundId;
    boolean currentRound;

    /**
     * Created in onCreate and shown only while a favourite sync runs. It must exist before
     * onDestroy, which dismisses it.
     */
    private ProgressDialog progress;

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy detaches the dialog's window while the activity still
        // owns it.
        progress.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The dialog is shown once so that it builds its own layout, which setContentView then
        // replaces with the transparent one. Hiding it keeps that layout ready for later show
        // calls.
        progress = new ProgressDialog(this);
        progress.show();
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progress.setContentView(R.layout.dialog_without_background);

        progress.setProgress(0);
        progress.hide();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another_profile);

        menue_about = (LinearLayout) findViewById(R.id.menue_about);
        menue_share = (LinearLayout) findViewById(R.id.menue_share);
        menue_contact = (LinearLayout) findViewById(R.id.menue_contact);
        menue_profile = (LinearLayout) findViewById(R.id.menue_profile);
        menue_prize = (LinearLayout) findViewById(R.id.menue_prize);
        menue_calculation = (LinearLayout) findViewById(R.id.menue_calculation);
        menue_profile_text = (TextView) findViewById(R.id.menue_profile_text);


        // The preference key is read with this exact spelling. An unregistered viewer sees the
        // profile menu entry relabelled as sign-up, which matches the branch in onClick that opens
        // SignUpActivity.
        Boolean isRegistered = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
        if (!isRegistered) {
            menue_profile_text.setText("إنشاء حساب");
        }

        menue_about.setOnClickListener(this);
        menue_share.setOnClickListener(this);
        menue_contact.setOnClickListener(this);
        menue_profile.setOnClickListener(this);
        menue_prize.setOnClickListener(this);
        menue_calculation.setOnClickListener(this);
        userName = (TextView) findViewById(R.id.userName);
        userPhone = (TextView) findViewById(R.id.userPhone);
        eurbaٍScore = (TextView) findViewById(R.id.eurbaٍScore);
        champScore = (TextView) findViewById(R.id.champScore);
        WorldCupScore = (TextView) findViewById(R.id.WorldCupScore);
        botton_back = (ImageView) findViewById(R.id.botton_back);
        progressBar2 = (ProgressBar) findViewById(R.id.progressBar2);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        fav = (ImageView) findViewById(R.id.fav);



        // The spinner stays visible until getProfile either fills the view or gives up.
        progressBar2.setVisibility(View.VISIBLE);

        botton_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });

        // Of the extras, only the user id and the round fields are kept. The id feeds both the
        // local favourite lookup and the profile request.
        Bundle extras = getIntent().getExtras();
        String temUserId = "";
        if (extras != null) {
            temUserId = extras.getString("userId");
            extras.getString("userOrder");
            extras.getString("userName");
            extras.getString("userScore");
            extras.getString("userRoundOrder");
            extras.getString("userRoundScore");
            // roundType and currentRound, or a past round's RoundId, are only forwarded to the
            // favourite sync request.
            roundType = extras.getString("roundType");
            RoundId = extras.getString("RoundId");
            currentRound = extras.getBoolean("currentRound");


        }
        final String finalTemUserId = temUserId;
        // Any row for this user, in any slot, lights the star. The id is lowercased before
        // matching, so rows are found only if they were stored under the lowercased id.
        List<UserInFavorit> userInFavorits = new ArrayList<>();
        // quotes are doubled so the id stays a literal inside the SQL string
        Cursor res = Database.getDatabase(getApplicationContext()).select("SELECT * FROM user_in_favorit where userId == '" + temUserId.toLowerCase().replace("'", "''") + "'");
        // A fresh cursor sits before the first row. For an empty result, isAfterLast is already
        // true, so both the move and the loop are skipped; otherwise moveToFirst starts the walk.
        if (!res.isAfterLast())
            res.moveToFirst();
        while (!res.isAfterLast()) {
            String userId = res.getString(res.getColumnIndex("userId"));
            String FavNumber = res.getString(res.getColumnIndex("FavNumber"));
            UserInFavorit userInFavorit = new UserInFavorit(userId, FavNumber);
            userInFavorits.add(userInFavorit);
            res.moveToNext();
        }
        res.close();

        if (userInFavorits.size() != 0)
            fav.setImageResource(R.drawable.b_star_);

        // Each tap opens a chooser of the three slots. The id is captured as a final copy because
        // the listeners outlive onCreate.
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialog.Builder builder = new AlertDialog.Builder(AnotherProfileActivity.this);
                builder.setTitle("أضف إلى المفضلة");
                builder.setItems(favs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog index runs from 0 to 2, so slots run from 1 to 3. For
                        // example, tapping the third entry gives which = 2 and favNumber = 3.
                        int favNumber = which + 1;
                        List<UserInFavorit> userInFavorits1 = new ArrayList<>();
                        Cursor res1 = Database.getDatabase(getApplicationContext()).select("SELECT * FROM user_in_favorit where " +
                                "userId == '" + finalTemUserId.toLowerCase().replace("'", "''") + "' and FavNumber == '" + favNumber + "'");
                        if (!res1.isAfterLast())
                            res1.moveToFirst();
                        while (!res1.isAfterLast()) {
                            String userId1 = res1.getString(res1.getColumnIndex("userId"));
                            String FavNumber1 = res1.getString(res1.getColumnIndex("FavNumber"));
                            UserInFavorit userInFavorit = new UserInFavorit(userId1, FavNumber1);
                            userInFavorits1.add(userInFavorit);
                            res1.moveToNext();
                        }
                        res1.close();
                        // The server fetch runs only when this user is not already in the chosen
                        // slot, so picking an occupied slot adds no duplicate. The star is lit
                        // straight away, whatever the later network result.
                        if (userInFavorits1.size() == 0)
                            addCompleteUserInformationToFavorit(finalTemUserId, favNumber);
                        fav.setImageResource(R.drawable.b_star_);

                    }
                });
                builder.show();

            }
        });

        // The request starts only after every view and listener is bound, because its callbacks
        // write into those views.
        getProfile(temUserId);
    }

    /**
     * Loads the profile asynchronously and writes it into the view on the main thread through
     * Retrofit's callback. Retries re-enter this method with the same id.
     */
    public void getProfile(final String userID) {
        try {
            Call<AnotherProfile> call = AnotherProfileRetriving.getApiService().getAnotherUserProfile(userID);
            call.enqueue(new Callback<AnotherProfile>() {
                @Override
                public void onResponse(Call<AnotherProfile> call, Response<AnotherProfile> response) {
                    int statusCode = response.code();
                    final AnotherProfile anotherProfile = response.body();
                    // A 500 or 503 issues a fresh request while retryCount is below 10, and the
                    // count is raised after that request is queued. Starting from 0, that allows
                    // 10 re-requests before the toast appears and the spinner is hidden; the
                    // activity stays open.
                    if (statusCode == 500 || statusCode == 503) {
                        if (retryCount < 10) {
                            getProfile(userID);

                            retryCount++;

                        } else {
                            Toast.makeText(AnotherProfileActivity.this.getApplicationContext(), "حدث خطأ في عرض معلومات المستخدم  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar2.setVisibility(View.GONE);

                        }
                        return;
                    }
                    // Any other status that arrives without a body, for example a 404 with no
                    // body, spends the same budget in the same way.
                    if (anotherProfile == null) {
                        if (retryCount < 10) {
                            getProfile(userID);

                            retryCount++;

                        } else {
                            Toast.makeText(AnotherProfileActivity.this.getApplicationContext(), "حدث خطأ في عرض معلومات المستخدم  , يرجى المحاولة لاحقا", Toast.LENGTH_SHORT).show();
                            progressBar2.setVisibility(View.GONE);
                        }


                    } else {
                        userName.setText(anotherProfile.getName());
                        userPhone.setText(anotherProfile.getPhone());
                        eurbaٍScore.setText(anotherProfile.getUrobaScore());
                        champScore.setText(anotherProfile.getChampionScore());
                        WorldCupScore.setText(anotherProfile.getWorldCupScore());
                        if (anotherProfile.getProfilePicture() != null && !anotherProfile.getProfilePicture().isEmpty()) {
                            Picasso.with(AnotherProfileActivity.this.getApplicationContext()).load("http://" + anotherProfile.getProfilePicture())
                                    .noFade().into(profileImage);

                        }
                        progressBar2.setVisibility(View.GONE);

                    }

                }

                @Override
                public void onFailure(Call<AnotherProfile> call, Throwable t) {
                    // Transport failures share retryCount with the server-error path but allow up
                    // to 20. For example, after 8 server errors, only 12 more failures are
                    // retried. A Call can be queued only once, so each retry enqueues a clone with
                    // this same callback.
                    final int MAX_RETRIES = 20;
                    retryCount++;
                    if (retryCount <= MAX_RETRIES) {
                        retry(call);
                    } else
                        onFailedAfterRetry(t);
                }


                private void retry(Call<AnotherProfile> call) {
                    call.clone().enqueue(this);
                }

                // Unlike the server-error path, which leaves the activity open, running out of
                // transport retries shows a toast and closes the activity.
                public void onFailedAfterRetry(Throwable t) {
                    if (AnotherProfileActivity.this.getApplicationContext() != null) {
                        Toast.makeText(AnotherProfileActivity.this.getApplicationContext(), "حدث خطأ , يرجى معاودة المحاولة", Toast.LENGTH_SHORT).show();
                        if (AnotherProfileActivity.this.getApplicationContext() != null) {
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
        // The connectivity flag is refreshed first so that the read on the next line sees the
        // current state rather than a stale one.
        checkConnection();

        Boolean connected = Preferences.getPreferences(getApplicationContext()).getBoolean("connected", false);

        switch (v.getId()) {

            case R.id.menue_about:

                try {
                    Intent intent_About = new Intent(this, AboutActivity.class);
                    startActivity(intent_About);
                } catch ( Exception e) {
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
                    Intent intent_contact = new Intent(this, ContactUSActivity.class);
                    startActivity(intent_contact);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


            // A registered viewer goes to ProfileActivity only when online and otherwise gets a
            // toast. An unregistered viewer is sent to SignUpActivity whether online or not.
            case R.id.menue_profile:

                try {
                    Boolean isRegistered = Preferences.getPreferences(getApplicationContext()).getBoolean("isRegistred", false);
                    if (isRegistered) {
                        if (connected) {
                            Intent intent_profile = new Intent(this, ProfileActivity.class);
                            startActivity(intent_profile);
                        } else {
                            Toast.makeText(this, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(this, SignUpActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menue_prize:

                try {
                    Intent intent_prize = new Intent(this, PrizeActivity.class);
                    startActivity(intent_prize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.menue_calculation:
                try {
                    Intent intent_calculation = new Intent(this, CalculatePointActivity.class);
                    startActivity(intent_calculation);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;


        }
    }

    /**
     * Stores the current connectivity state in shared preferences. commit writes synchronously, so
     * a read made right after this returns sees the new value.
     */
    private void checkConnection() {
        boolean connected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(getApplicationContext());
        editor.putBoolean("connected", connected);
        editor.commit();
    }

    /**
     * Sends the app's share text as plain text through the system chooser, using the same string
     * for the subject and the chooser title.
     */
    public void shareapp() {
        String shareBody = getString(R.string.shareappbody);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareapp)));

    }

    /**
     * Fetches the user's complete data for the caller's round and saves it in favourite slot
     * fav_num, with the transparent progress dialog shown meanwhile.
     */
    private void addCompleteUserInformationToFavorit(final String userId, final int fav_num) {
        // The dialog is shown again on every retry, because each retry calls this method anew.
        progress.show();
        try {
            // When a past round's RoundId was passed, the round-id endpoint is used. Otherwise the
            // request carries roundType and the currentRound flag.
            Call<UserInFavorit> call = RoundId != null ? NewSyncSingleFav.getApiService().syncSingleFav(userId, RoundId) : SyncSingleFav.getApiService().syncSingleFav(userId,roundType,currentRound);
            call.enqueue(new Callback<UserInFavorit>() {
                @Override
                public void onResponse(Call<UserInFavorit> call, Response<UserInFavorit> response) {
                    int statusCode = response.code();
                    final UserInFavorit user = response.body();
                    // A 500, 503 or 400 re-runs this whole method while retryCount1 is below 20.
                    // Because retryCount1 is never reset, failures from earlier favourite
                    // additions in the same activity shrink this budget.
                    if (statusCode == 500 || statusCode == 503 || statusCode == 400) {


                        if (retryCount1 < 20) {
                            retryCount1++;


                            addCompleteUserInformationToFavorit(userId, fav_num);

                        } else {



                            Toast.makeText(getApplicationContext(), "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progress.hide();

                        }
                    } else {
                        // On success the user is inserted under the chosen slot. A missing body
                        // produces only a toast. The dialog is hidden in both cases.
                        if (user != null)
                            Database.getDatabase(getApplicationContext()).insert_complete_fav(user, fav_num);

                        else
                        {
                            Toast.makeText(getApplicationContext(), "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();

                        }
                        progress.hide();

                    }

                }

                @Override
                public void onFailure(Call<UserInFavorit> call, Throwable t) {
                    // Transport failures spend the same retryCount1 budget. Each retry re-enqueues
                    // a clone of the call without showing the dialog again.
                    final int MAX_RETRIES = 20;

                    retryCount1++;

                    if (retryCount1 <= MAX_RETRIES) {
                        retry(call);
                    } else {
                        Toast.makeText(getApplicationContext(), "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progress.hide();

                    }
                }

                private void retry(Call<UserInFavorit> call) {
                    call.clone().enqueue(this);
                }

            });
        } catch (Exception e) {
            // An exception thrown while building or queueing the request gets the same toast and
            // hides the dialog, so the dialog is not left on screen.
            Toast.makeText(getApplicationContext(), "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progress.hide();


        }
    }

}
