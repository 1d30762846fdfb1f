/*
 * Shows a ranked score list and puts an ad row at every adapter position that is a positive
 * multiple of 20; getRealPosition maps the other positions back to list indexes. Each score row
 * reads the local user_in_favorit table to choose a filled or empty star. Tapping the row opens a
 * profile screen. Tapping the star either deletes the user from favourite list favMumber or adds
 * them to a list. Adding goes through addCompleteUserInformationToFavorit, which fetches the
 * user's data for RoundId from a remote service and stores it under the chosen favourite number,
 * retrying while a shared progress dialog is shown.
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
import com.pelbetia.arabic.predictor.Remote.NewSyncSingleFav;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewScoreAdapter extends RecyclerView.Adapter<NewScoreAdapter.MyViewHolder> {

    /**
     * Holds only score entries, with no ad slots, so list indexes are adapter positions minus the
     * ads before them.
     */
    private List<Score> scoreList;
    private Context context;
    /**
     * Sent both to the profile screen and to the sync request; it stays null unless something
     * assigns it.
     */
    public String RoundId;
    /**
     * When this is 0, a star tap asks which of the three lists to use. Any other value names the
     * list that star taps add to or delete from without asking.
     */
    public int favMumber = 0;
    /**
     * Created on the first add by initProgress and then reused; it is hidden, not dismissed, after
     * each request.
     */
    private ProgressDialog progress;
    /**
     * Every favourite request from this adapter shares this counter until an answer resets it, so
     * the twenty-retry limit applies across the requests since the last answer.
     */
    public int retryCount = 0;
    /**
     * Three dialog entries. The picked index plus one becomes the favourite number, so the entries
     * map to lists 1 to 3.
     */
    CharSequence favs[] = new CharSequence[]{"المفضلة 1", "المفضلة 2", "المفضلة 3"};

    /**
     * Both row layouts use this one holder, and findViewById returns null for any id the inflated
     * layout lacks. Only the views of the layout chosen for the position should be touched.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView order, name, score;
        LinearLayout row;
        ImageView fav;
        /**
         * Caches the favourite lookup made at bind time. Star taps flip it, so the next tap takes
         * the other branch without querying again.
         */
        boolean userExist;
        private AdView mAdView;

        public MyViewHolder(View view) {
            super(view);
            order = view.findViewById(R.id.order);
            name = view.findViewById(R.id.name);
            score = view.findViewById(R.id.score);
            row = (LinearLayout) view.findViewById(R.id.row);
            fav = view.findViewById(R.id.fav);
            mAdView = view.findViewById(R.id.adView);

        }
    }


    public NewScoreAdapter(List<Score> scoreList, Context context) {
        this.scoreList = scoreList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        // viewType is the layout resource id returned by getItemViewType, so it can be inflated
        // directly.
        if (viewType == R.layout.native_ad_adapter) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ad_adapter, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.score_list_row, parent, false);
        }

        return new NewScoreAdapter.MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is never an ad; positions 20, 40, 60 and so on are.
        if (position > 0 && position % 20 == 0) {
            return R.layout.native_ad_adapter;
        } else {

            return R.layout.score_list_row;
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Uses the same test as getItemViewType, so ad holders get ad bindings. A new ad request
        // is built each time such a row is bound.
        if (position > 0 && position % 20 == 0) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            holder.mAdView.loadAd(adRequest);
        } else {
            // For example, position 45 has two ads before it (20 and 40), so it shows list index
            // 43.
            int realPosition = getRealPosition(position);

            final Score score = scoreList.get(realPosition);
            holder.order.setText("." + score.getOrder());
            holder.name.setText(score.getName());

            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnotherProfileActivity.class);
                    // The flag lets the context start an activity even when it is not itself an
                    // Activity. The round-specific order and score are sent empty.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", score.getUserId());
                    bundle.putString("userOrder", score.getOrder());
                    bundle.putString("userName", score.getName());
                    bundle.putString("userScore", score.getScore());
                    bundle.putString("userRoundOrder", "");
                    bundle.putString("userRoundScore", "");
                    bundle.putString("RoundId", RoundId);

                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });


            // displaying score
            int scoreInt = 0;
            // A null score shows as 0. A non-numeric string would throw NumberFormatException from
            // parseInt.
            if (score.getScore() != null)
                scoreInt = Integer.parseInt(score.getScore());

            holder.score.setText(scoreInt + "");

            List<UserInFavorit> userInFav = new ArrayList<UserInFavorit>();
            // The user id is lowercased before comparing, so only rows stored in lowercase match.
            Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where userId == '" + escapeSql(score.getUserId().toLowerCase()) + "'");
            // An empty result leaves the cursor at its end and the loop is skipped.
            if (!cursor.isAfterLast())
                cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String userId = cursor.getString(cursor.getColumnIndex("userId"));
                String favNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));

                UserInFavorit uf = new UserInFavorit(userId, favNumber);
                userInFav.add(uf);
                cursor.moveToNext();
            }
            cursor.close();
            holder.userExist = false;
            // A row in any of the three lists counts as favourite, so the star is filled.
            if (userInFav.size() != 0) {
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
                public void onClick(View v) {

                    // For a user already marked favourite: with favMumber 0, a dialog picks a list
                    // and adds the user if they are not in it; otherwise the user's row for list
                    // favMumber is deleted.
                    if (holder.userExist) {
                        if (favMumber == 0) {


                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("أضف إلى المفضلة");

                            builder.setItems(favs, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int fav_num = which + 1;
                                    List<UserInFavorit> userInFav = new ArrayList<UserInFavorit>();
                                    // Checks only the chosen list, so one user can hold rows in
                                    // several lists.
                                    Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where userId == '" + escapeSql(score.getUserId().toLowerCase()) + "' and FavNumber == '" + fav_num + "'");
                                    if (!cursor.isAfterLast())
                                        cursor.moveToFirst();
                                    while (!cursor.isAfterLast()) {
                                        String userId = cursor.getString(cursor.getColumnIndex("userId"));
                                        String favNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));

                                        UserInFavorit uf = new UserInFavorit(userId, favNumber);
                                        userInFav.add(uf);
                                        cursor.moveToNext();
                                    }
                                    cursor.close();

                                    // Adds only when the user has no row in that list, so
                                    // duplicates are not created; the star turns filled either
                                    // way.
                                    if (userInFav.size() == 0) {

                                        addCompleteUserInformationToFavorit(score.getUserId(), fav_num);
                                    }
                                    holder.fav.setImageResource(R.drawable.b_star_);
                                    holder.userExist = !holder.userExist;
                                }
                            });
                            builder.show();


                        } else {
                            holder.fav.setImageResource(R.drawable.b_star);
                            // Deletes only the row whose FavNumber equals favMumber.
                            Database.getDatabase(context).execQuery("DELETE FROM user_in_favorit WHERE userId = '" + escapeSql(score.getUserId().toLowerCase()) + "'and FavNumber = '" + favMumber + "'");
                            holder.userExist = !holder.userExist;

                        }
                        return;
                    }


                    // Reached only for users with no favourite row; the branch above returns
                    // first.
                    if (favMumber == 0) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("أضف إلى المفضلة");

                        builder.setItems(favs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int fav_num = which + 1;
                                List<UserInFavorit> userInFav = new ArrayList<UserInFavorit>();
                                Cursor cursor = Database.getDatabase(context).select("SELECT * FROM user_in_favorit where userId == '" + escapeSql(score.getUserId().toLowerCase()) + "' and FavNumber == '" + fav_num + "'");
                                if (!cursor.isAfterLast())
                                    cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    String userId = cursor.getString(cursor.getColumnIndex("userId"));
                                    String favNumber = cursor.getString(cursor.getColumnIndex("FavNumber"));

                                    UserInFavorit uf = new UserInFavorit(userId, favNumber);
                                    userInFav.add(uf);
                                    cursor.moveToNext();
                                }
                                cursor.close();

                                if (userInFav.size() == 0) {

                                    // The local row is written later, inside the request callback,
                                    // not here.
                                    addCompleteUserInformationToFavorit(score.getUserId(), fav_num);

                                }

                                holder.fav.setImageResource(R.drawable.b_star_);
                                holder.userExist = !holder.userExist;
                            }
                        });
                        builder.show();


                    } else {

                        // The star is filled at once, before the request finishes; the data is
                        // stored only if a non-null body arrives.
                        holder.fav.setImageResource(R.drawable.b_star_);
                        addCompleteUserInformationToFavorit(score.getUserId(), favMumber);
                        holder.userExist = !holder.userExist;

                    }
                }
            });

        }
    }

    // Doubles single quotes so a value can be placed inside a quoted SQL literal.
    private static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    @Override
    public int getItemCount() {
        // An ad slot after the first 20 scores and after every 19 more, e.g. 59 scores give
        // 59 + 3 = 62 items, with ads at 20, 40 and 60.
        return scoreList.size() + (scoreList.size() - 2) / 19;
    }


    private int getRealPosition(int position) {
        // For example, position 41 has two ads before it (positions 20 and 40), so 41 - 41/20 =
        // 39.
        return position - position / 20; // subtract by number of ads
    }

    /**
     * Shows the dialog once so that it is created, then gives it a transparent background and a
     * custom layout, then hides it until a request needs it.
     */
    public void initProgress() {
        progress = new ProgressDialog(context);
        progress.show();
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progress.setContentView(R.layout.dialog_without_background);
        progress.setProgress(0);
        progress.hide();
    }

    /**
     * Shows progress, then asks the service for the user's data for RoundId. Depending on the
     * result it retries, stores the data under fav_num, or shows an error toast; each finished
     * path hides progress.
     */
    private void addCompleteUserInformationToFavorit(final String userId, final int fav_num) {
        if (progress == null) {
            initProgress();
        }
        progress.show();

        try {
            // enqueue returns at once. On Android, Retrofit delivers these callbacks on the main
            // thread, so they may touch views and show toasts.
            NewSyncSingleFav.getApiService().syncSingleFav(userId, RoundId).enqueue(new Callback<UserInFavorit>() {
                @Override
                public void onResponse(Call<UserInFavorit> call, Response<UserInFavorit> response) {
                    // body() is null for non-successful codes, so item is null whenever the server
                    // rejects the call.
                    int code = response.code();
                    final UserInFavorit item = response.body();
                    // These status codes re-run the whole request, up to twenty times in a row,
                    // showing progress again each time.
                    if (code == 500 || code == 503 || code == 400) {
                        if (retryCount < 20) {
                            retryCount++;
                            // Recursing builds a new call and shows progress again, and retryCount
                            // keeps counting. For example, after 20 straight 500 responses the
                            // twenty-first gives the toast.
                            addCompleteUserInformationToFavorit(userId, fav_num);
                        } else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progress.hide();
                        }
                    } else {
                        // Any other status clears the shared counter. A 404, for example, falls
                        // here with a null body and ends in the toast.
                        retryCount = 0;
                        if (item != null) {
                            Database.getDatabase(context).insert_complete_fav(item, fav_num);
                        } else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        }
                        progress.hide();
                    }
                }

                @Override
                public void onFailure(Call<UserInFavorit> call, Throwable t) {

                    // Network failures use the same counter as error statuses. They resend with a
                    // clone because a Retrofit Call can be executed only once.
                    retryCount += 1;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progress.hide();
                    }
                }

                private void retry(Call<UserInFavorit> call) {
                    call.clone().enqueue(this);
                }
            });
        } catch (Exception e) {

            // Catches exceptions thrown while building or enqueueing the call; errors inside the
            // callbacks are not caught here.
            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progress.hide();
        }
    }


}
