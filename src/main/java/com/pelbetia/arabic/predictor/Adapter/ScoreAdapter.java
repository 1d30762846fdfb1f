/*
 * Feeds a RecyclerView leaderboard of Score entries, placing a banner ad row at every twentieth
 * adapter position and mapping the other positions back to list indexes. Each score row shows the
 * order, the name and an integer score, and opens the player's profile when tapped. Its star is
 * filled when the local user_in_favorit table holds any row for that user. Tapping the star adds
 * the user to one of three favourite lists or removes them, depending on favMumber. Adding goes
 * through addCompleteUserInformationToFavorit, which fetches the full record from the
 * SyncSingleFav service, retries on server errors and failures, and writes the record to the local
 * database while a shared progress dialog is shown.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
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
import com.pelbetia.arabic.predictor.Activities.AnotherProfileActivity;
import com.pelbetia.arabic.predictor.Model.Database.UserInFavorit;
import com.pelbetia.arabic.predictor.Model.PureDatabase.Database;
import com.pelbetia.arabic.predictor.Model.Score;
import com.pelbetia.arabic.predictor.R;
import com.pelbetia.arabic.predictor.Remote.SyncSingleFav;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreAdapter extends RecyclerView.Adapter<ScoreAdapter.MyViewHolder> {

    /**
     * Holds only real entries, never ad placeholders; getRealPosition turns adapter positions into
     * indexes here.
     */
    private List<Score> scoreList;

    /**
     * matchType and current_round are read at tap time, not at construction, so the owner may set
     * them afterwards; both go to the profile screen as extras and into the sync request.
     */
    public String matchType;
    public boolean current_round;

    private Context context;

    /**
     * Created on the first add and reused for every later sync, so one dialog serves all rows and
     * all retries.
     */
    private ProgressDialog progress;
    /**
     * Selects the favourite list that star taps act on. A value of 0 makes a tap ask for one of
     * the three lists and only ever add. A nonzero value adds to that list, or deletes from it,
     * with no dialog.
     */
    public int favMumber=0;
    /**
     * Shared by every sync call this adapter makes; both retry paths stop once it passes 20, and an
     * answer resets it.
     */
    public int retryCount = 0;

    /**
     * Labels for the list-choice dialog; the chosen index item becomes list number item + 1, so 1
     * to 3.
     */
    CharSequence[] favs = {"المفضلة 1","المفضلة 2","المفضلة 3"};
    /**
     * The same lookups run for both layouts; an id missing from the inflated layout leaves its
     * field null, so ad rows use only mAdView and score rows never touch it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Starts as whether the bound user had any favourites row, and is flipped by star taps so
         * the next tap takes the other branch without querying again.
         */
        boolean userExist;
        public TextView order, name,score;
         LinearLayout row;
        ImageView fav;
        private AdView mAdView;       
        public MyViewHolder(View view) {
            super(view);
            order = (TextView) view.findViewById(R.id.order);
            name = (TextView) view.findViewById(R.id.name);
            score = (TextView) view.findViewById(R.id.score);
            row = (LinearLayout) view.findViewById(R.id.row);
            fav =(ImageView) view.findViewById(R.id.fav);
            mAdView = view.findViewById(R.id.adView);
        }
    }


    public ScoreAdapter(List<Score> scoreList,Context context) {
        this.scoreList = scoreList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // getItemViewType returns layout ids, so the view type itself names the layout to inflate.
        if (viewType == R.layout.native_ad_adapter) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(viewType, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.score_list_row, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every 20th position (after the first) is an ad, the rest are normal items
        if (position > 0 && position % 20 == 0) {
            return R.layout.native_ad_adapter ;
        }
        else
        {
            return R.layout.score_list_row;
        }

    }

    @Override
    public void onBindViewHolder(final ScoreAdapter.MyViewHolder holder, int position) {
        // Same test as getItemViewType, so the holder bound here was inflated from the ad layout
        // and has mAdView set.
        if (position > 0 && position % 20 == 0)
        {
            AdRequest adRequest = new AdRequest.Builder().build();
            holder.mAdView.loadAd(adRequest);
        }
        else
        {
            // Shifts past the ad slots above this row, e.g. position 41 has ads at 20 and 40
            // before it and becomes index 39.
            position =getRealPosition(position);
            final Score score = scoreList.get(position);
            holder.order.setText("."+score.getOrder());
            holder.name.setText(score.getName());



            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(context, AnotherProfileActivity.class);
                    // Lets the launch work when context is not an Activity; starting an activity
                    // from another context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    Bundle params = new Bundle();
                    params.putString("userId", score.getUserId());
                    params.putString("userOrder", score.getOrder());
                    params.putString("userName", score.getName());
                    params.putString("userScore", score.getScore());
                    // Leaderboard rows carry no per-round values, so these extras are sent empty.
                    params.putString("userRoundOrder", "");
                    params.putString("userRoundScore", "");
                    params.putString("roundType", matchType);
                    params.putBoolean("currentRound", current_round);
                    intent.putExtras(params);

                    context.startActivity(intent);
                }
            });



            // A null score shows as 0; a non-numeric string makes parseInt throw
            // NumberFormatException and the bind fails.
            int scoreInt=0;
            if (score.getScore() != null) {
                scoreInt = Integer.parseInt(score.getScore());
            }
            holder.score.setText(""+scoreInt);


            List<UserInFavorit> data = new ArrayList<UserInFavorit>();

            Database database = Database.getDatabase(context);

            // The id is lowercased and each single quote is doubled so it stays inside the SQL
            // string literal; with no list number, the query matches the user in any list.
            String sql = "SELECT * FROM user_in_favorit where userId == '" + score.getUserId().toLowerCase().replace("'", "''")+"'";
            Cursor cursor = database.select(sql);

            // Moves to the first row when there is one; an empty result is already after last, so
            // the loop is skipped and data stays empty.
            if (!cursor.isAfterLast()) {
                cursor.moveToFirst();
            }

            while (!cursor.isAfterLast()) {

                String user_id = cursor
                        .getString(cursor
                                .getColumnIndex("userId"));
                String fav_number = cursor
                        .getString(cursor
                                .getColumnIndex("FavNumber"));

                UserInFavorit userInFavorit = new UserInFavorit(user_id, fav_number);
                data.add(userInFavorit);
                cursor.moveToNext();

            }
            cursor.close();

            holder.userExist = false;
            // Only the count matters: one row in any list is enough for the filled star.
            if (data.size() != 0) {
                holder.userExist = true;

            } else {
                holder.userExist = false;
            }

            if (holder.userExist) {

                holder.fav.setImageResource(R.drawable.b_star_);

            } else {

                holder.fav.setImageResource(R.drawable.b_star);
            }

            holder.fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.userExist) {
                    // With no list fixed, the user picks one, and a user already favoured in one
                    // list can still be added to another.
                    if (favMumber == 0) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("أضف إلى المفضلة");

                        builder.setItems(favs, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                int fav_num = item + 1;

                                List<UserInFavorit> data = new ArrayList<UserInFavorit>();

                                Database database = Database.getDatabase(context);

                                // Narrowed to the chosen list, so a user already in it is not
                                // fetched and inserted again.
                                String sql = "SELECT * FROM user_in_favorit where userId == '" + score.getUserId().toLowerCase().replace("'", "''")+"'"
                                        + " and FavNumber == '" + fav_num + "'";
                                Cursor cursor = database.select(sql);

                                if (!cursor.isAfterLast()) {
                                    cursor.moveToFirst();
                                }

                                while (!cursor.isAfterLast()) {

                                    String user_id = cursor
                                            .getString(cursor
                                                    .getColumnIndex("userId"));
                                    String fav_number = cursor
                                            .getString(cursor
                                                    .getColumnIndex("FavNumber"));

                                    UserInFavorit userInFavorit = new UserInFavorit(user_id, fav_number);
                                    data.add(userInFavorit);
                                    cursor.moveToNext();

                                }
                                cursor.close();


                                if (data.size() == 0) {
                                    // The fetch runs asynchronously, so the star below turns
                                    // filled before the server answers.
                                    addCompleteUserInformationToFavorit(score.getUserId(),fav_num);

                                }


                                holder.fav.setImageResource(R.drawable.b_star_);
                                holder.userExist = !holder.userExist;
                            }
                        });
                        builder.show();
                    } else {
                        // With a fixed list, a tap on a favoured user deletes only that list's row
                        // and leaves the user's other lists alone; quote doubling matches the
                        // selects.
                        holder.fav.setImageResource(R.drawable.b_star);
                        Database database = Database.getDatabase(context);

                        String sql = "DELETE FROM user_in_favorit WHERE userId = '" + score.getUserId().toLowerCase().replace("'", "''")
                                + "'"
                                + "and FavNumber = '" + favMumber + "'";

                        database.execQuery(sql);

                        holder.userExist = !holder.userExist;

                    }
                } else {

                    // Same dialog flow as above; the two branches differ only in whether the user
                    // already had a favourites row.
                    if (favMumber == 0) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("أضف إلى المفضلة");

                        builder.setItems(favs, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {

                                int fav_num = item + 1;

                                List<UserInFavorit> data = new ArrayList<UserInFavorit>();

                                Database database = Database.getDatabase(context);

                                String sql = "SELECT * FROM user_in_favorit where userId == '" + score.getUserId().toLowerCase().replace("'", "''")+"'"
                                        + " and FavNumber == '" + fav_num + "'";
                                Cursor cursor = database.select(sql);

                                if (!cursor.isAfterLast()) {
                                    cursor.moveToFirst();
                                }

                                while (!cursor.isAfterLast()) {

                                    String user_id = cursor
                                            .getString(cursor
                                                    .getColumnIndex("userId"));
                                    String fav_number = cursor
                                            .getString(cursor
                                                    .getColumnIndex("FavNumber"));

                                    UserInFavorit userInFavorit = new UserInFavorit(user_id, fav_number);
                                    data.add(userInFavorit);
                                    cursor.moveToNext();

                                }
                                cursor.close();


                                if (data.size() == 0) {
                                    addCompleteUserInformationToFavorit(score.getUserId(),fav_num);

                                }


                                holder.fav.setImageResource(R.drawable.b_star_);
                                holder.userExist = !holder.userExist;
                            }
                        });
                        builder.show();
                    } else {
                        holder.fav.setImageResource(R.drawable.b_star_);

                        // Adds straight to favMumber's list with no dialog and no lookup of
                        // existing rows.
                        addCompleteUserInformationToFavorit(score.getUserId(),favMumber);

                        holder.userExist = !holder.userExist;

                    }
                }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // An ad row after the first 20 items and after every 19 more, e.g. 59 items give 62 rows.
        return scoreList.size()+(scoreList.size() - 2) / 19;
    }


    // Maps an adapter position to a list index, skipping the ad slots
    private int getRealPosition(int position) {
        // position / 20 counts the ad slots at or before position; ad positions themselves never
        // reach here.
        return position-position/20;
    }


    /**
     * Shown before its content view is swapped, because ProgressDialog builds its own layout when
     * first shown and would replace a view set earlier. The window is made transparent so only the
     * custom layout shows, and the dialog is hidden until a sync starts.
     */
    public void initProgress(){
        progress = new ProgressDialog(context);
        progress.show();
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.setContentView(R.layout.dialog_without_background);
        progress.setProgress(0);
        progress.hide();
    }

    /**
     * Shows the shared progress dialog and asks the server for the user's complete favourite
     * record, using matchType and current_round as they stand at the time of the call. A usable
     * answer is stored under list fav_num. HTTP 500, 503 and 400 re-run this whole method, which
     * builds a fresh call and shows the dialog again. Network failures instead clone the failed
     * call and reuse the same callback.
     */
    private void addCompleteUserInformationToFavorit(final String userId,final int fav_num)
    {
        if (progress==null)
        {
            initProgress();
        }
        progress.show();

        try {
            SyncSingleFav.getApiService().syncSingleFav(userId,matchType,current_round).enqueue(new Callback<UserInFavorit>() {
                @Override
                public void onResponse(Call<UserInFavorit> call, Response<UserInFavorit> response) {
                    int statusCode = response.code();
                    final UserInFavorit allData= response.body();

                    // Example: three 503 answers followed by a 200 re-run the method three times
                    // and leave retryCount at 3, until the 200 resets it to 0.
                    if (statusCode == 500 || statusCode == 503 ||statusCode == 400) {

                        if (retryCount < 20) {
                            retryCount++;
                            addCompleteUserInformationToFavorit(userId,fav_num);
                        } else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progress.hide();
                        }

                    } else {
                        // Any other status ends the retries; Retrofit gives a null body for
                        // unsuccessful codes such as 404, so those reach the error toast rather
                        // than the insert.
                        retryCount = 0;
                        if (allData!=null)
                        {

                                // Stores the fetched record under list fav_num, the list picked in
                                // the dialog or given by favMumber.
                                Database.getDatabase(context).insert_complete_fav(allData,fav_num);
                        }

                        else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        }
                       progress.hide();
                    }
                }

                @Override
                public void onFailure(Call<UserInFavorit> call, Throwable t) {
                    retryCount++;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progress.hide();
                    }
                }
                private void retry(Call<UserInFavorit> call) {
                    // A Retrofit call can run only once, so the retry enqueues a clone; passing
                    // this keeps the same counter and hide logic.
                    call.clone().enqueue(this);
                }
            });
        }catch (Exception e){

            // Reached only for errors thrown while building or enqueuing the request; errors in
            // the callbacks happen later and never land here.
            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progress.hide();

        }
    }
}
