/*
 * Shows a ranked list of user scores for one round in a RecyclerView, with an ad slot at every
 * twentieth adapter position. getItemCount, getRealPosition and getItemViewType share the same
 * arithmetic, so adapter positions map to scoreList indexes around the ad slots. Each score row
 * opens that user's predictions for the round, and its star adds the user to one of three
 * favourite lists or removes them from one. Favourite state is read from and written to the local
 * user_in_favorit table. Adding a user first fetches their full data from the server for RoundId,
 * retrying on errors, and then stores it under the chosen list number.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelbetia.arabic.predictor.Activities.AnotherUserPredictionActivity;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.NewSyncSingleFav;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRoundScoreAdapter extends RecyclerView.Adapter<NewRoundScoreAdapter.MyViewHolder> {

    /**
     * Holds only score entries; ad slots are not stored here, so every list index must pass
     * through getRealPosition.
     */
    private List<Score> scoreList;
    private Context context;
    /**
     * Sent with each row click and each favourite request; it is read when those happen, not when
     * the adapter is built.
     */
    public String  RoundId ;
    /**
     * When 0, the star asks which of the three lists to use; any other value is used directly as
     * the list number to add to or delete from.
     */
    public int favMumber = 0 ;
    private ProgressDialog progress;

    public int retryCount = 0 ;


    /**
     * Labels for the three favourite lists; a chosen item index 0 to 2 becomes list number 1 to 3.
     */
    CharSequence[] favs = new CharSequence[]{"المفضلة 1", "المفضلة 2", "المفضلة 3"};


    /**
     * One holder class serves both the ad layout and the score layout; userExist caches, per bound
     * row, whether the user is in any favourite list.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView order, name, score;
        LinearLayout row;
        ImageView fav;
        Boolean userExist ;
        private AdView mAdView;


        public MyViewHolder(View view) {
            super(view);
            order = (TextView) view.findViewById(R.id.order);
            name = (TextView) view.findViewById(R.id.name);
            score = (TextView) view.findViewById(R.id.score);
            row = (LinearLayout) view.findViewById(R.id.row);
            fav = (ImageView) view.findViewById(R.id.fav);
            mAdView = (AdView) view.findViewById(R.id.adView);
            userExist = new Boolean(false);

        }
    }


    /**
     * The list is kept by reference, and the context is used to start activities, build dialogs
     * and open the local database.
     */
    public NewRoundScoreAdapter(List<Score> scoreList, Context context) {
        this.scoreList = scoreList;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        // viewType is the layout resource id returned by getItemViewType, so it can be inflated as
        // is.
        if (viewType == R.layout.native_ad_adapter) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_adapter, parent, false);
        }
        else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.score_list_row, parent, false);
        }

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {



        // Same test as getItemViewType, so only holders inflated from the ad layout reach the ad
        // request.
        if (position > 0 && position % 20 == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            holder.mAdView.loadAd(adRequest);
        }else {

        // From here position is a scoreList index, e.g. adapter position 41 becomes 39.
        position = getRealPosition(position);
        final Score score = scoreList.get(position);
        // The rank is shown with a leading dot, e.g. order 3 shows ".3".
        holder.order.setText("." + score.getOrder());
        holder.name.setText(score.getName());
        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, AnotherUserPredictionActivity.class);
                // Needed to start an activity from a context that may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle bundle = new Bundle();
                // The id is lowercased here and in every table query and server request, so all of
                // them use the same key.
                bundle.putString("userId", score.getUserId().toLowerCase());
                bundle.putString("roundId", RoundId);

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });


        // A null score shows as 0; a non-numeric string makes parseInt throw
        // NumberFormatException.
        int scoreInt = 0;
        if (score.getScore() != null) {

            scoreInt = Integer.parseInt(score.getScore());

        }

        holder.score.setText(scoreInt + "");


        List<UserInFavorit> data = new ArrayList<>();
        Database localDb = Database.getDatabase(context);
        // sqlEscapeString wraps the id in quotes and escapes it, so it is matched as a string
        // literal; no list number is given, so any of the three lists counts.
        Cursor resultSet = localDb.select("SELECT * FROM user_in_favorit where userId == " + DatabaseUtils.sqlEscapeString(score.getUserId().toLowerCase()));

        // A new cursor sits before its first row, and an empty one reports after-last, so for no
        // matches both this step and the loop are skipped.
        if (!resultSet.isAfterLast()) {
            resultSet.moveToFirst();

        }

        while (!resultSet.isAfterLast()) {

            String id = resultSet.getString(resultSet
                    .getColumnIndex("userId"));

            String FavNumber = resultSet.getString(resultSet
                    .getColumnIndex("FavNumber"));

            UserInFavorit user = new UserInFavorit(id, FavNumber);

            data.add(user);

            resultSet.moveToNext();
        }


        resultSet.close();
        // Any matching row, in any list, marks the user as a favourite for this row.
        if (data.size() != 0) {

            holder.userExist = true;

        } else {

            holder.userExist = false;
        }


        if (holder.userExist == true) {
            // b_star_ is set for a favourited user and b_star for one that is not.
            holder.fav.setImageResource(R.drawable.b_star_);
        } else {
            holder.fav.setImageResource(R.drawable.b_star);
        }

        // The listener reads holder.userExist at click time, so each click sees the state left by
        // the previous one.
        holder.fav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (holder.userExist == true) {
                    if (favMumber == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("أضف إلى المفضلة");
                        builder.setItems(favs,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {

                                        // Dialog items are numbered from 0 and lists from 1, e.g.
                                        // the second label gives list 2.
                                        int favNumber = item + 1;
                                        List<UserInFavorit> data = new ArrayList<>();
                                        Database localDb = Database.getDatabase(context);
                                        // FavNumber is compared as a quoted text value, e.g. '2'.
                                        Cursor resultSet = localDb.select("SELECT * FROM user_in_favorit where userId == " + DatabaseUtils.sqlEscapeString(score.getUserId().toLowerCase()) + " and FavNumber == '" + favNumber + "'");

                                        if (!resultSet.isAfterLast()) {
                                            resultSet.moveToFirst();

                                        }

                                        while (!resultSet.isAfterLast()) {

                                            String id = resultSet.getString(resultSet
                                                    .getColumnIndex("userId"));

                                            String FavNumber = resultSet.getString(resultSet
                                                    .getColumnIndex("FavNumber"));

                                            UserInFavorit user = new UserInFavorit(id, FavNumber);

                                            data.add(user);

                                            resultSet.moveToNext();
                                        }


                                        resultSet.close();
                                        // The server request runs only when the user is not
                                        // already in the chosen list, which keeps one row per user
                                        // and list; the star is still updated either way.
                                        if (data.size() == 0) {
                                            addCompleteUserInformationToFavorit(score.getUserId().toLowerCase(), favNumber);

                                        }


                                        holder.fav.setImageResource(R.drawable.b_star_);
                                        holder.userExist = !holder.userExist;

                                    }
                                });
                        builder.show();
                    } else {
                        holder.fav.setImageResource(R.drawable.b_star);

                        Database localDb = Database.getDatabase(context);
                        // Only the row for the list in favMumber is deleted; rows for the user in
                        // other lists stay, though the star shows empty until the row is bound
                        // again.
                        localDb.execQuery("DELETE FROM user_in_favorit WHERE userId = " + DatabaseUtils.sqlEscapeString(score.getUserId().toLowerCase()) + " and FavNumber = '" + favMumber + "'");

                        holder.userExist = !holder.userExist;
                    }

                } else {

                    if (favMumber == 0) {


                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("أضف إلى المفضلة");
                        builder.setItems(favs,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {

                                        int favNumber = item + 1;
                                        List<UserInFavorit> data = new ArrayList<>();
                                        Database localDb = Database.getDatabase(context);
                                        // The same per-list check as above, so picking a list the
                                        // user is already in sends no request.
                                        Cursor resultSet = localDb.select("SELECT * FROM user_in_favorit where userId == " + DatabaseUtils.sqlEscapeString(score.getUserId().toLowerCase()) + " and FavNumber == '" + favNumber + "'");

                                        if (!resultSet.isAfterLast()) {
                                            resultSet.moveToFirst();

                                        }

                                        while (!resultSet.isAfterLast()) {

                                            String id = resultSet.getString(resultSet
                                                    .getColumnIndex("userId"));

                                            String FavNumber = resultSet.getString(resultSet
                                                    .getColumnIndex("FavNumber"));

                                            UserInFavorit user = new UserInFavorit(id, FavNumber);

                                            data.add(user);

                                            resultSet.moveToNext();
                                        }


                                        resultSet.close();
                                        if (data.size() == 0) {
                                            addCompleteUserInformationToFavorit(score.getUserId().toLowerCase(), favNumber);

                                        }


                                        holder.fav.setImageResource(R.drawable.b_star_);
                                        holder.userExist = !holder.userExist;


                                    }
                                });
                        builder.show();

                    } else {


                        holder.fav.setImageResource(R.drawable.b_star_);


                        // userExist is false, so no table row for this user exists in any list and
                        // none can be duplicated by adding to favMumber.
                        addCompleteUserInformationToFavorit(score.getUserId().toLowerCase(), favMumber);
                        holder.userExist = !holder.userExist;
                    }

                }
            }
        });
        }

    }

    // every 20th adapter position is an ad slot
    @Override
    public int getItemCount() {
        // An ad slot after the first 20 scores and after every 19 more, e.g. 59 scores give
        // 59 + 57/19 = 62 positions, with ads at 20, 40 and 60.
        return scoreList.size() + (scoreList.size() - 2) / 19;
    }

    // maps an adapter position to its index in scoreList, skipping ad slots
    private int getRealPosition(int position) {
        // Subtracts the number of ad slots at or before the position, e.g. 21 gives 21 - 1 = 20
        // and 19 gives 19.
        return position -  position / 20;
    }

    @Override
    public int getItemViewType(int position) {

        if (position > 0 && position % 20 == 0) {
            return R.layout.native_ad_adapter;
        }
        return R.layout.score_list_row;

    }

    /**
     * Shown once so the dialog builds its window before the transparent background and custom
     * layout replace the defaults, then hidden until a request starts.
     */
    public void initProgress() {

        progress = new ProgressDialog(context);
        progress.show();
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        progress.setContentView(R.layout.dialog_without_background);
        progress.setProgress(0);
        progress.hide();


    }

    /**
     * Fetches the user's data for RoundId from the server and stores it locally under favNumber,
     * keeping the progress dialog up until an answer, a final failure or an exception.
     */
    private void addCompleteUserInformationToFavorit(final String userProfilId, final int favNumber) {


        // The dialog is created on first use and reused by every later request from any row.
        if (progress == null) {
            initProgress();
        }

        progress.show();

        try {
            final Call<UserInFavorit> sync = NewSyncSingleFav.getApiService().syncSingleFav(userProfilId, RoundId);
            sync.enqueue(new Callback<UserInFavorit>() {
                @Override
                public void onResponse(Call<UserInFavorit> call, Response<UserInFavorit> response) {

                    int code = response.code();
                    final UserInFavorit data = response.body();

                    // These codes start a whole new request through this method rather than a
                    // clone, which shows the same progress dialog again.
                    if (code == 500 || code == 503 || code == 400) {

                        // retryCount is shared by every row and reset by an answer, so the
                        // 20-attempt limit covers the favourite requests since the last answer.
                        if (retryCount < 20) {
                            retryCount++;
                            addCompleteUserInformationToFavorit(userProfilId, favNumber);

                        } else {

                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progress.hide();

                        }
                    } else {
                        // Any other status counts as an answer; Retrofit gives a null body for
                        // unsuccessful codes, so those end in the error toast below.
                        retryCount = 0;
                        if (data != null) {

                            Database db = Database.getDatabase(context);

                            // The returned data is stored under the list number the click chose,
                            // which this callback keeps as a final parameter.
                            db.insert_complete_fav(data, favNumber);


                        } else {

                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();

                        }
                        progress.hide();
                    }
                }

                @Override
                public void onFailure(Call<UserInFavorit> call, Throwable t) {

                    // Counting before the check still allows 20 retries: counts 1 to 20 retry and
                    // the 21st failure shows the toast.
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);

                    } else {
                        Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progress.hide();

                    }
                }

                private void retry(Call<UserInFavorit> call) {

                    // A Retrofit call runs only once, so a clone repeats the same request; passing
                    // this keeps the same favNumber and retry rules.
                    call.clone().enqueue(this);
                }
            });
        } catch (Exception e) {

            // Covers exceptions raised while building or enqueuing the request, so the progress
            // dialog does not stay on screen.
            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progress.hide();


        }
    }

}
