/*
 * Lists users' round scores in a RecyclerView, with a banner ad at every adapter position that is
 * a positive multiple of 20, and lets the user keep players in three local favourite lists. Score
 * rows show rank, name and score, and tapping a row opens AnotherUserPredictionActivity. Each
 * row's star shows whether the user has any row in the user_in_favorit table, read when the row is
 * bound. A star tap either asks which list to use (when favMumber is 0) or acts on list favMumber
 * directly: it deletes the user locally, or adds them through addCompleteUserInformationToFavorit,
 * which fetches the user from SyncSingleFav, retries and stores the result. The public fields
 * roundId, matchType, currentRound and favMumber are read when rows are tapped, so callers set
 * them on the adapter.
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
import com.pelbetia.arabic.predictor.Activities.AnotherUserPredictionActivity;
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

public class RoundScoreAdapter extends RecyclerView.Adapter<RoundScoreAdapter.MyViewHolder> {

    /**
     * Holds only scores; adapter positions run ahead of its indices by the number of ad slots
     * before them, which getRealPosition subtracts.
     */
    private List<Score> scoreList;
    /**
     * Created lazily on the first sync and then shown and hidden by every later sync, so one
     * dialog serves the whole adapter.
     */
    private ProgressDialog progress;

    private Context context;
    /**
     * Zero makes each star tap open the list chooser; a value of 1 to 3 makes taps add to or
     * delete from that favourite list directly.
     */
    public int favMumber=0;
    /**
     * roundId goes to AnotherUserPredictionActivity on row taps and matchType goes to the sync
     * request; both are read at tap time, not at bind time.
     */
    public String roundId,matchType;
    public boolean currentRound;

    /**
     * Serves both layouts, so an ad holder's score views and a score holder's mAdView come back
     * null from findViewById and must only be used for their own view type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView order, name, score;
        LinearLayout row;
        ImageView fav;
        private AdView mAdView;
        /**
         * Star state for the row now bound: set from the database on each bind and flipped by star
         * taps, it picks which branch the next tap takes.
         */
        Boolean userExist;

        public MyViewHolder(View view) {
            super(view);
            order = (TextView) view.findViewById(R.id.order);
            name = (TextView) view.findViewById(R.id.name);
            score = (TextView) view.findViewById(R.id.score);
            row = (LinearLayout) view.findViewById(R.id.row);
            fav = (ImageView) view.findViewById(R.id.fav);
            mAdView = view.findViewById(R.id.adView);
            userExist =new Boolean(false);
        }
    }





    public RoundScoreAdapter(List<Score> scoreList,Context context) {
        this.scoreList = scoreList;
        this.context=context;
       }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getItemViewType returns layout ids as view types, so the type names the layout to
        // inflate directly.
        View itemView = viewType==R.layout.native_ad_adapter
                ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.native_ad_adapter, parent, false)
                : LayoutInflater.from(parent.getContext())
                .inflate(R.layout.score_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is excluded, so the first ad sits at 20; for example positions 20, 40 and 60
        // are ads while 19 and 21 are scores.
        return position > 0 && position % 20 == 0
                ? R.layout.native_ad_adapter
                : R.layout.score_list_row;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Repeats the getItemViewType test so that only holders inflated from the ad layout reach
        // mAdView.
        if(position > 0 && position % 20 == 0){
            AdRequest adRequest =  new AdRequest.Builder().build();
            holder.mAdView.loadAd(adRequest);
        }else {
            // For example, position 45 has ad slots 20 and 40 before it, so it reads score index
            // 43.
            final int realPosition = getRealPosition(position);
            final Score score = scoreList.get(realPosition);
            holder.order.setText("." + score.getOrder());
            holder.name.setText(score.getName());
            holder.row.setOnClickListener(new View.OnClickListener()  {


                    public void onClick(View v) {

                        Intent AnotherUserPredictionActivityIntent = new Intent(context, AnotherUserPredictionActivity.class);
                        AnotherUserPredictionActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // The id is lowercased here and in every favourites query and sync below,
                        // so stored ids and lookups use the same case.
                        bundle.putString("userId", score.getUserId().toLowerCase());
                        bundle.putString("roundId", roundId);

                        AnotherUserPredictionActivityIntent.putExtras(bundle);
                        context.startActivity(AnotherUserPredictionActivityIntent);

                    }
                }
            );
            // A null score shows as 0; a non-numeric string makes parseInt throw
            // NumberFormatException during binding.
            int scoreInt= 0;
            if(score.getScore()!=null) {
                scoreInt = Integer.parseInt(score.getScore());
            }
            holder.score.setText(scoreInt + "");

            List<UserInFavorit> usersInFavorit = new ArrayList<>();
            // Looks up every favourite-list row for this user; doubling single quotes keeps the id
            // inside the SQL string literal.
            Cursor cr = Database.getDatabase(this.context).select("SELECT * FROM user_in_favorit"+ " where "+"userId"+" == '"+score.getUserId().toLowerCase().replace("'", "''")+"'");
            // An empty cursor already reports isAfterLast, so the loop below is skipped and the
            // list stays empty.
            if (!cr.isAfterLast())
                cr.moveToFirst();
            while (!cr.isAfterLast()) {
                String userId =  cr.getString(cr.getColumnIndex("userId"));
                String favNumber = cr.getString(cr.getColumnIndex("FavNumber"));

                usersInFavorit.add(new UserInFavorit(userId, favNumber));
                cr.moveToNext();
            }
            cr.close();
            // A row in any of the three lists counts as being a favourite.
            if(usersInFavorit.size()!=0)
                holder.userExist=true;
            else
                holder.userExist=false;

            // b_star_ marks a user found in the favourites table and b_star one that is not.
            if(holder.userExist) {
                holder.fav.setImageResource(R.drawable.b_star_);
            }else{
                holder.fav.setImageResource(R.drawable.b_star);
            }

            holder.fav.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // With favMumber 0 a favourite user is offered the chooser again to join
                    // another list; otherwise the tap removes them from list favMumber.
                    if(holder.userExist) {
                        if(favMumber==0){
                            final AlertDialog.Builder bookMarkedialog = new AlertDialog.Builder(context);
                            bookMarkedialog.setTitle("أضف إلى المفضلة");
                            bookMarkedialog.setItems(favs, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the zero-based index into favs, so choosing the
                                    // first entry gives list 1.
                                    int favNum = which + 1;

                                    List<UserInFavorit> usersInFavorit = new ArrayList<>();
                                    // Checks only the chosen list, so a user already in list 2 can
                                    // still be added to list 1, but is not synced into list 2 a
                                    // second time.
                                    Cursor cr = Database.getDatabase(context).select("SELECT * FROM user_in_favorit"+ " where "+"userId"+" == '"+score.getUserId().toLowerCase().replace("'", "''")+"' and "+"FavNumber"+" == '"+favNum+"'");
                                    if (!cr.isAfterLast())
                                        cr.moveToFirst();
                                    while (!cr.isAfterLast()) {
                                        String userId =  cr.getString(cr.getColumnIndex("userId"));
                                        String favNumber = cr.getString(cr.getColumnIndex("FavNumber"));

                                        usersInFavorit.add(new UserInFavorit(userId, favNumber));
                                        cr.moveToNext();
                                    }
                                    cr.close();
                                    if(usersInFavorit.size()==0)
                                        addCompleteUserInformationToFavorit(score.getUserId().toLowerCase(),favNum);
                                    // The icon and flag change as soon as a list is picked, before
                                    // the remote sync has answered or failed.
                                    holder.fav.setImageResource(R.drawable.b_star_);
                                    holder.userExist = !holder.userExist;
                                }
                            });
                            bookMarkedialog.show();

                        }else {
                                holder.fav.setImageResource(R.drawable.b_star);
                                // Deletes only this user's row in list favMumber; rows in the
                                // other lists stay.
                                Database.getDatabase(context).execQuery("DELETE FROM user_in_favorit WHERE userId = '" + score.getUserId().toLowerCase().replace("'", "''") + "'and FavNumber = '" + favMumber + "'");
                            holder.userExist = !holder.userExist;
                            }

                    }
                    else{

                        // User not yet a favourite: the same chooser flow as above when favMumber
                        // is 0, otherwise a direct add to list favMumber.
                        if(favMumber==0){
                            final AlertDialog.Builder bookMarkedialog = new AlertDialog.Builder(context);
                            bookMarkedialog.setTitle("أضف إلى المفضلة");
                            bookMarkedialog.setItems(favs, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    int favNum = which + 1;

                                    List<UserInFavorit> usersInFavorit = new ArrayList<>();
                                    Cursor cr = Database.getDatabase(context).select("SELECT * FROM user_in_favorit"+ " where "+"userId"+" == '"+score.getUserId().toLowerCase().replace("'", "''")+"' and "+"FavNumber"+" == '"+favNum+"'");
                                    if (!cr.isAfterLast())
                                        cr.moveToFirst();
                                    while (!cr.isAfterLast()) {
                                        String userId =  cr.getString(cr.getColumnIndex("userId"));
                                        String favNumber = cr.getString(cr.getColumnIndex("FavNumber"));

                                        usersInFavorit.add(new UserInFavorit(userId, favNumber));
                                        cr.moveToNext();
                                    }
                                    cr.close();
                                    if(usersInFavorit.size()==0)
                                    addCompleteUserInformationToFavorit(score.getUserId().toLowerCase(),favNum);

                                    holder.fav.setImageResource(R.drawable.b_star_);
                                    holder.userExist = !holder.userExist;
                                }
                            });
                            bookMarkedialog.show();
                        }else {
                            // The direct add does not make the local duplicate check that the
                            // chooser path makes before syncing.
                            holder.fav.setImageResource(R.drawable.b_star_);
                            addCompleteUserInformationToFavorit(score.getUserId().toLowerCase(),favMumber);
                            holder.userExist = !holder.userExist;
                        }

                    }

                }
            });

            }

    }


    @Override
    public int getItemCount() {
        // An ad slot after the first 20 scores and after every 19 more. For example, 59 scores give
        // 59 + 3 = 62 positions, with ads at 20, 40 and 60.
        return scoreList.size() + (scoreList.size() - 2) / 19;
    }

    // Every 20th adapter position is an ad slot, so skip those when indexing the score list
    private int getRealPosition(int position) {
        return position - (position/20);
    }

    /**
     * Showing once makes the dialog build its own layout first, so the transparent background and
     * custom content view set afterwards are not replaced; it is then hidden until a sync needs
     * it.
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
     * Labels for the chooser; entry i stands for favourite list i + 1 in FavNumber.
     */
    CharSequence[] favs = {"المفضلة 1", "المفضلة 2", "المفضلة 3"};
    /**
     * This counter is shared by every sync this adapter starts; an answer resets it.
     */
    public int retryCount = 0;
    /**
     * Shows the progress dialog, asks SyncSingleFav for the full record of predictorId and, on a
     * usable answer, stores it under list favNumber through insert_complete_fav; the dialog is
     * hidden on every outcome that ends the attempts.
     */
    private void addCompleteUserInformationToFavorit(final String predictorId, final int favNumber) {
        if(progress==null)
        initProgress();
        progress.show();
        SyncSingleFav apiService;
        try {
            apiService = SyncSingleFav.getApiService();
            Call<UserInFavorit> apiCall = apiService.syncSingleFav(predictorId,matchType,currentRound);

            apiCall.enqueue(new Callback<UserInFavorit>() {
                @Override
                public void onResponse(Call<UserInFavorit> call, Response<UserInFavorit> response) {
                    int statusCode = response.code();
                    UserInFavorit newPredictionUser = response.body();
                    // Status 400, 500 and 503 start a fresh call through this method, which shows
                    // the dialog again; from a counter of 0, twenty such answers raise it to 20
                    // and the next gives up with a toast, so a run of only these answers sends at
                    // most 21 requests.
                    if (statusCode == 500 || statusCode == 503 || statusCode == 400) {
                        if (retryCount < 20) {
                            retryCount = retryCount + 1;
                            addCompleteUserInformationToFavorit(predictorId, favNumber);
                        } else {
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                            progress.hide();
                        }
                    } else {
                        // Any other status ends the retries; Retrofit gives a null body for
                        // non-2xx codes such as 404 and for 204 or 205, and that case shows the
                        // error toast instead of storing.
                        retryCount = 0;
                        if (newPredictionUser != null)
                            Database.getDatabase(context).insert_complete_fav(newPredictionUser, favNumber);
                        else
                            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progress.hide();
                    }

                }

                @Override
                public void onFailure(Call<UserInFavorit> call, Throwable t) {

                    // The counter rises before the test here, so from 0 the twentieth failure
                    // still retries and the twenty-first gives up; failures and error statuses
                    // draw on the same counter.
                    retryCount = retryCount + 1;
                    if (retryCount <= 20) {
                        retry(call);
                    } else {
                        Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
                        progress.hide();
                    }

                }

                private void retry(Call<UserInFavorit> call) {
                    // A Retrofit Call runs only once, so a clone with the same request is enqueued
                    // with this same callback.
                    call.clone().enqueue(this);

                }
            });
      }
        catch (Exception e){
            // Reached if building the service or the call throws; nothing is enqueued then.
            Toast.makeText(context, "حدث خطأ ,حاول لاحقا", Toast.LENGTH_SHORT).show();
            progress.hide();

        }
    }





     }
