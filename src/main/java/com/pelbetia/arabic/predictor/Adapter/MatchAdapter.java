/*
 * Binds each match to a row that shows teams, logos, kickoff time, result, the user's score
 * prediction, a star marker and three buttons that open the goals, live-links and statistics
 * screens when the device is online. Typed predictions and star toggles are written back into the
 * shared Match objects and into the public matchPredications list, which keeps one entry per
 * distinct match id. Each new view holder rebuilds that list from matchList, so edits survive
 * because they are always written to the Match as well. The roundEnded flag is read both while
 * binding and when the star is tapped, so a change to it only shows in rows bound after it is set.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.MatchGoalsActivity;
import com.pelbetia.arabic.predictor.Activities.MatchLiveLinksActivity;
import com.pelbetia.arabic.predictor.Activities.MatchStatisticsActivity;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.Match;
import com.pelbetia.arabic.predictor.Model.MatchPredication;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MyViewHolder> {


    /**
     * The caller's own list is kept, not a copy, so the star listener and the prediction tasks
     * change the caller's Match objects directly.
     */
    private List<Match> matchList;
    /**
     * Used to start screens with FLAG_ACTIVITY_NEW_TASK, to show toasts and to reach the
     * preferences editor.
     */
    private Context context;
    /**
     * One MatchPredication per distinct match id, read and written by the star listener and both
     * prediction tasks; public so the caller can read the user's predictions and star choice.
     */
    public List<MatchPredication> matchPredications;
    public String roundType;
    /**
     * When true every row shows read-only labels and the star ignores taps; it is read at bind and
     * click time, so it must be set before rows bind.
     */
    public boolean roundEnded;


    /**
     * Looks up every view once; the editable prediction fields and the read-only labels share a
     * slot, and binding shows one pair and hides the other.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView firstTeamName, secondTeamName;
        public TextView firstTeamPrdictionlabel, secondTeamPrdictionlabel;
        public TextView Score1, Score2, dash, ScoreText;
        public ImageView firstTeamLogo, secondTeamLogo;
        public ImageView bot_report_active, bot_live_links_active, bot_goals_links_active, bot_report_deactive, bot_live_links_deactive, bot_goals_links_deactive;
        public ImageView star;
        public TextView matchTime, matchDate;
        public EditText firstTeamPrdiction;
        public EditText secondTeamPrdiction;
        /**
         * The watchers added in the last bind, kept so the next bind can remove them before it
         * refills the fields.
         */
        TextWatcher firstWatcher, secondWatcher;


        public MyViewHolder(View view) {
            super(view);
            firstTeamName = (TextView) view.findViewById(R.id.firstTeamName);
            secondTeamName = (TextView) view.findViewById(R.id.secondTeamName);
            firstTeamPrdiction = (EditText) view.findViewById(R.id.firstTeamPrdiction);
            secondTeamPrdiction = (EditText) view.findViewById(R.id.secondTeamPrdiction);
            firstTeamPrdictionlabel = (TextView) view.findViewById(R.id.firstTeamPrdictionlabel);
            secondTeamPrdictionlabel = (TextView) view.findViewById(R.id.secondTeamPrdictionlabel);
            Score1 = (TextView) view.findViewById(R.id.Score1);
            Score2 = (TextView) view.findViewById(R.id.Score2);
            dash = (TextView) view.findViewById(R.id.dash);
            ScoreText = (TextView) view.findViewById(R.id.ScoreText);

            firstTeamLogo = (ImageView) view.findViewById(R.id.firstTeamLogo);
            secondTeamLogo = (ImageView) view.findViewById(R.id.secondTeamLogo);

            bot_report_active = (ImageView) view.findViewById(R.id.bot_report_active);
            bot_live_links_active = (ImageView) view.findViewById(R.id.bot_live_links_active);
            bot_goals_links_active = (ImageView) view.findViewById(R.id.bot_goals_links_active);

            bot_report_deactive = (ImageView) view.findViewById(R.id.bot_report_deactive);
            bot_live_links_deactive = (ImageView) view.findViewById(R.id.bot_live_links_deactive);
            bot_goals_links_deactive = (ImageView) view.findViewById(R.id.bot_goals_links_deactive);

            matchTime = (TextView) view.findViewById(R.id.matchTime);
            matchDate = (TextView) view.findViewById(R.id.matchDate);
            star = (ImageView) view.findViewById(R.id.star);


            // Rebuild the prediction list from the matches, one entry per match id
            matchPredications = new ArrayList<MatchPredication>();
            // Values come from the current Match fields, so stars and predictions already written
            // back into matchList carry over into the rebuilt list.
            for (Match match : matchList) {
                MatchPredication matchPredication = new MatchPredication();
                matchPredication.setIsbet(match.isBet());
                matchPredication.setOpened(match.getOpened());
                matchPredication.setSeconed_team_score(match.getSeconed_team_prediction());
                matchPredication.setFirst_team_score(match.getFirst_team_prediction());
                matchPredication.setMatch_id(match.getMatch_id());

                boolean exists = false;

                // Linear scan for an entry with the same id; with ids A, B, A the list ends as A,
                // B, and A keeps the first match's values.
                for (MatchPredication mPredication : matchPredications) {
                    if (matchPredication.getMatch_id().equals(mPredication.getMatch_id())) {
                        exists = true;
                    }
                }

                if (!exists) {
                    matchPredications.add(matchPredication);
                }

            }


        }

    }


    /**
     * Only stores the list and context; matchPredications stays null until the first holder is
     * created.
     */
    public MatchAdapter(List<Match> matchList, Context context) {

        this.matchList = matchList;
        this.context = context;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.match_list_row, parent, false);


        return new MyViewHolder(itemView);

    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Match match = matchList.get(position);
        // A rebound holder still has the watchers of its last bind; they go before the fields are
        // filled, so filling them writes into no match.
        holder.firstTeamPrdiction.removeTextChangedListener(holder.firstWatcher);
        holder.secondTeamPrdiction.removeTextChangedListener(holder.secondWatcher);


        // The filled star marks the match the user has starred; the outline star marks the others.
        if (match.isBet()) {
            holder.star.setImageResource(R.drawable.b_star_);

        } else {
            holder.star.setImageResource(R.drawable.b_star);

        }


        // The statistics button is active only when both results are known and the match is no
        // longer open; results "2" and "1" with opened false give the active image, while any "-1"
        // result gives the inactive one.
        if (match.getFirst_team_result().equals("-1") || match.getSeconed_team_result().equals("-1") || match.getOpened()) {

            holder.bot_report_active.setVisibility(View.GONE);
            holder.bot_report_deactive.setVisibility(View.VISIBLE);
        } else {

            holder.bot_report_active.setVisibility(View.VISIBLE);
            holder.bot_report_deactive.setVisibility(View.GONE);
        }


        // A null flag counts as having no goal links, the same as false.
        if (match.getHasGoalsLinks() == null || !match.getHasGoalsLinks()) {
            holder.bot_goals_links_active.setVisibility(View.GONE);
            holder.bot_goals_links_deactive.setVisibility(View.VISIBLE);
        } else {

            holder.bot_goals_links_active.setVisibility(View.VISIBLE);
            holder.bot_goals_links_deactive.setVisibility(View.GONE);
        }


        if (match.getHasLiveLinks() == null || !match.getHasLiveLinks()) {
            holder.bot_live_links_active.setVisibility(View.GONE);
            holder.bot_live_links_deactive.setVisibility(View.VISIBLE);
        } else {

            holder.bot_live_links_active.setVisibility(View.VISIBLE);
            holder.bot_live_links_deactive.setVisibility(View.GONE);
        }

        // Only the active images get click listeners here, so tapping an inactive image does
        // nothing.
        holder.bot_goals_links_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isConnected also records the state under "connected" in preferences before the
                // check.
                if(isConnected()){
                    Intent intent = new Intent(context, MatchGoalsActivity.class);
                    // The target screen receives the match under the extra key "match_id"; the
                    // other two buttons use the same key.
                    intent.putExtra("match_id", match.getMatch_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, " لا يوجد اتصال بالانترنت",
                            Toast.LENGTH_SHORT).show();
                }

            }
        });


        holder.bot_live_links_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isConnected()){
                    Intent intent = new Intent(context, MatchLiveLinksActivity.class);
                    intent.putExtra("match_id", match.getMatch_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);}
                else{
                    Toast.makeText(context, " لا يوجد اتصال بالانترنت",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        holder.bot_report_active.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isConnected()){
                    Intent intent = new Intent(context, MatchStatisticsActivity.class);
                    intent.putExtra("match_id", match.getMatch_id());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else{
                    Toast.makeText(context, " لا يوجد اتصال بالانترنت",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The kickoff time is shown with a " GMT " suffix and no conversion to local time.
        holder.matchTime.setText(match.getMatchTime() + " GMT ");
        holder.matchDate.setText(match.getMatchDate());

        holder.matchTime.setTypeface(null, Typeface.BOLD_ITALIC);
        holder.matchDate.setTypeface(null, Typeface.BOLD_ITALIC);

        holder.firstTeamName.setText(match.getFirst_team_name());
        holder.firstTeamPrdiction.setText(match.getFirst_team_prediction());
        holder.firstTeamPrdictionlabel.setText(match.getFirst_team_prediction());
        // "-1" and "-2" are placeholder predictions shown as empty; a prediction of "2" shows 2 in
        // both the field and the label, while "-2" leaves both blank.
        if (!match.getFirst_team_prediction().equals("-1") && !match.getFirst_team_prediction().equals("-2")) {
            holder.firstTeamPrdiction.setText(match.getFirst_team_prediction());
            holder.firstTeamPrdictionlabel.setText(match.getFirst_team_prediction());
        } else {
            holder.firstTeamPrdiction.setText("");
            holder.firstTeamPrdictionlabel.setText("");
        }


        // Both results "-1" means no score yet: a closed match shows the "live now" text, and an
        // open match shows no score; otherwise the two results and the dash become visible.
        if (match.getFirst_team_result().equals("-1") && match.getSeconed_team_result().equals("-1")) {

            if (!match.getOpened()) {
                holder.ScoreText.setVisibility(View.VISIBLE);
                holder.ScoreText.setText("جارية الآن");
            }


        } else {
            holder.Score1.setText(match.getFirst_team_result());
            holder.Score2.setText(match.getSeconed_team_result());
            holder.Score1.setVisibility(View.VISIBLE);
            holder.Score2.setVisibility(View.VISIBLE);
            holder.dash.setVisibility(View.VISIBLE);
            holder.ScoreText.setVisibility(View.VISIBLE);
        }


        holder.secondTeamName.setText(match.getSeconed_team_name());
        holder.secondTeamPrdiction.setText(match.getSeconed_team_prediction());
        holder.secondTeamPrdictionlabel.setText(match.getFirst_team_prediction());

        // Same placeholder rule as the first team, which replaces the label text set just above
        // with the second team's own value.
        if (!match.getSeconed_team_prediction().equals("-1") && !match.getSeconed_team_prediction().equals("-2")) {
            holder.secondTeamPrdiction.setText(match.getSeconed_team_prediction());
            holder.secondTeamPrdictionlabel.setText(match.getSeconed_team_prediction());
        } else {
            holder.secondTeamPrdiction.setText("");
            holder.secondTeamPrdictionlabel.setText("");
        }

        // roundEnded wins over everything; otherwise an open match shows editable fields and a
        // closed one shows labels.
        if (roundEnded) {
            holder.firstTeamPrdictionlabel.setVisibility(View.VISIBLE);
            holder.secondTeamPrdictionlabel.setVisibility(View.VISIBLE);
            holder.firstTeamPrdiction.setVisibility(View.GONE);
            holder.secondTeamPrdiction.setVisibility(View.GONE);
        } else {
            if (match.getOpened()) {
                holder.firstTeamPrdictionlabel.setVisibility(View.GONE);
                holder.secondTeamPrdictionlabel.setVisibility(View.GONE);
                holder.firstTeamPrdiction.setVisibility(View.VISIBLE);
                holder.secondTeamPrdiction.setVisibility(View.VISIBLE);
            } else {
                holder.firstTeamPrdictionlabel.setVisibility(View.VISIBLE);
                holder.secondTeamPrdictionlabel.setVisibility(View.VISIBLE);
                holder.firstTeamPrdiction.setVisibility(View.GONE);
                holder.secondTeamPrdiction.setVisibility(View.GONE);
            }
        }


        // The watcher is saved into the holder while it is added, so the next bind can find and
        // remove it.
        holder.firstTeamPrdiction.addTextChangedListener(holder.firstWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke sends the bound position and the whole current text; typing "12"
                // fires one task with "1" and then one with "12", and on AsyncTask's default
                // serial executor the later text is written last.
                String params[] = {position + "", s + ""};
                new FirstPredictionAsync().execute(params);
            }
        });


        holder.secondTeamPrdiction.addTextChangedListener(holder.secondWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String params[] = {position + "", s + ""};
                new SecondPredictionAsync().execute(params);
            }
        });


        // Only one match per round may carry the star
        holder.star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored once the round has ended or when the match is no longer open.
                if (!roundEnded ) {

                    if (match.getOpened()) {
                        boolean betExists = false;
                        boolean betInThisMatch = false;

                        // One pass finds whether any match holds the star and whether this match
                        // is the one that does.
                        for (MatchPredication matchPredication : matchPredications) {
                            if (matchPredication.isbet()) {
                                betExists = true;

                                if (matchPredication.getMatch_id() == matchList.get(position).getMatch_id()) {
                                    betInThisMatch = true;
                                }

                            }
                        }

                        // Three cases: another match is starred, so a toast says only one match
                        // may carry the star; this match is starred, so it is cleared; nothing is
                        // starred, so this match takes the star.
                        if (betExists && !betInThisMatch) {
                            Toast.makeText(context, "لا يمكن وضع النجمة إلا على مباراة واحدة",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            if (betExists && betInThisMatch) {
                                holder.star.setImageResource(R.drawable.b_star);
                                // The Match is updated along with the prediction so a rebuilt
                                // matchPredications list keeps the choice.
                                for (MatchPredication matchPredication : matchPredications) {
                                    if (matchPredication.getMatch_id() == matchList.get(position).getMatch_id()) {
                                        matchPredication.setIsbet(false);
                                        matchList.get(position).setBet(false);
                                    }
                                }

                            } else {
                                holder.star.setImageResource(R.drawable.b_star_);
                                for (MatchPredication matchPredication : matchPredications) {
                                    if (matchPredication.getMatch_id() == matchList.get(position).getMatch_id()) {
                                        matchPredication.setIsbet(true);
                                        matchList.get(position).setBet(true);
                                    }
                                }
                            }


                        }
                    }
                }
            }
        });

        String firstTeamLogoUrl = match.getFirst_team_logo();
        String secondTeamLogoUrl = match.getSeconed_team_logo();


        Picasso.with(context).load("http://" + firstTeamLogoUrl).into(holder.firstTeamLogo);
        Picasso.with(context).load("http://" + secondTeamLogoUrl).into(holder.secondTeamLogo);


    }

    @Override
    public int getItemCount() {
        // Row count follows matchList, so the caller must notify the adapter after changing that
        // list.
        return matchList.size();
    }


    /**
     * Background task that stores the first team's prediction; params[0] is the row position as
     * text and params[1] is the typed text.
     */
    private class FirstPredictionAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            int position = 0;
            CharSequence prediction;
            try {
                // A non-numeric position or an index outside matchList throws, the catch block
                // takes it and nothing is stored.
                position = Integer.parseInt(params[0]);
                prediction = params[1];
                // Both the prediction entry and the Match are updated so the value survives the
                // next rebuild of matchPredications.
                for (MatchPredication matchPredication : matchPredications) {
                    if (matchPredication.getMatch_id() == matchList.get(position).getMatch_id()) {
                        matchPredication.setFirst_team_score(prediction.toString());
                        matchList.get(position).setFirst_team_prediction(prediction.toString());
                    }
                }
            } catch (Exception e) {

            }
            // The result string goes to an empty onPostExecute; nothing reads it.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    /**
     * Same as FirstPredictionAsync but for the second team's prediction.
     */
    private class SecondPredictionAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            int position = 0;
            CharSequence prediction;
            try {
                position = Integer.parseInt(params[0]);
                prediction = params[1];
                for (MatchPredication matchPredication : matchPredications) {
                    // Writes to the second-team fields of both the prediction entry and the Match.
                    if (matchPredication.getMatch_id() == matchList.get(position).getMatch_id()) {
                        matchPredication.setSeconed_team_score(prediction.toString());
                        matchList.get(position).setSeconed_team_prediction(prediction.toString());
                    }
                }
            } catch (Exception e) {

            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    // Every position gets its own view type, so rows are never reused for other positions
    @Override
    public int getItemViewType(int position) {
        // Because the type equals the position, onCreateViewHolder runs for each position that has
        // no holder of its own type yet, and each such holder rebuilds matchPredications.
        return position;
    }

    /**
     * Returns the connection state from ConnectivityReceiver and stores it under "connected"
     * first; commit writes synchronously, so the click handler waits for the write before it opens
     * a screen or shows the toast.
     */
    private boolean isConnected() {

        boolean isConnected = ConnectivityReceiver.isConnected();
        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(context);
        editor.putBoolean("connected", isConnected);
        editor.commit();
        return isConnected;
    }

}
