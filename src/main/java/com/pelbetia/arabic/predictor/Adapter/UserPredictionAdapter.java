/*
 * Binds a user's match predictions into a RecyclerView, one prediction_list_row per Match. A row
 * shows a filled star when the match was bet on, the kickoff time and date, and both team names.
 * It shows the predicted goals unless they hold the markers "-1" or "-2", shows the actual score
 * once either result differs from "-1", and loads both logos with Picasso. getItemViewType returns
 * the position, so a row view is only ever reused for that same position.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Model.Match;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserPredictionAdapter extends RecyclerView.Adapter<UserPredictionAdapter.MyViewHolder> {

    private List<Match> matchList;

    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView firstTeamName, secondTeamName,firstTeamPrdictionlabel,secondTeamPrdictionlabel,Score1,dash,Score2,ScoreText;
        public ImageView firstTeamLogo,secondTeamLogo,star;
        public TextView matchTime, matchDate;

        public MyViewHolder(View view) {
            super(view);
            firstTeamName = (TextView) view.findViewById(R.id.firstTeamName);
            secondTeamName = (TextView) view.findViewById(R.id.secondTeamName);
            firstTeamPrdictionlabel = (TextView) view.findViewById(R.id.firstTeamPrdictionlabel);
            secondTeamPrdictionlabel = (TextView) view.findViewById(R.id.secondTeamPrdictionlabel);
            Score1 = (TextView) view.findViewById(R.id.Score1);
            Score2 = (TextView) view.findViewById(R.id.Score2);
            dash = (TextView) view.findViewById(R.id.dash);
            ScoreText=(TextView) view.findViewById(R.id.ScoreText);
            firstTeamLogo =(ImageView) view.findViewById(R.id.firstTeamLogo);
            secondTeamLogo =(ImageView) view.findViewById(R.id.secondTeamLogo);
            matchTime = (TextView) view.findViewById(R.id.matchTime);
            matchDate = (TextView) view.findViewById(R.id.matchDate);
            star=(ImageView) view.findViewById(R.id.star);
        }
    }


    public UserPredictionAdapter(List<Match> matchList,Context context) {
        this.matchList = matchList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prediction_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final UserPredictionAdapter.MyViewHolder holder, int position) {

        final Match match = matchList.get(position);

        // Both branches set the image, so a rebound view never keeps the star from an earlier
        // bind.
        if (match.isBet())
        {
            holder.star.setImageResource(R.drawable.b_star_);
        }
        else
            {
                holder.star.setImageResource(R.drawable.b_star);
            }

        // The time gets a fixed GMT suffix, e.g. "18:00" shows as "18:00 GMT ".
        holder.matchTime.setText(match.getMatchTime()+" GMT ");
        holder.matchDate.setText(match.getMatchDate());
        holder.matchTime.setTypeface(null, Typeface.BOLD_ITALIC);
        holder.matchDate.setTypeface(null, Typeface.BOLD_ITALIC);

        holder.firstTeamName.setText(match.getFirst_team_name());

        holder.firstTeamPrdictionlabel.setText(match.getFirst_team_prediction());
        // Each prediction must be non-null or equals throws; "-1" and "-2" show as a blank label,
        // and any other value shows as given, e.g. "2" shows 2.
        if (!match.getFirst_team_prediction().equals("-1")&&!match.getFirst_team_prediction().equals("-2"))
        {
            holder.firstTeamPrdictionlabel.setText(match.getFirst_team_prediction());
        }
        else
        {
            holder.firstTeamPrdictionlabel.setText("");
        }
        // The score block is only ever made visible here and never hidden again; that holds per
        // match because each position has its own view type.
        if (!match.getFirst_team_result().equals("-1")||!match.getSeconed_team_result().equals("-1"))
        {
            holder.Score1.setText(match.getFirst_team_result());
            holder.Score2.setText(match.getSeconed_team_result());
            holder.Score1.setVisibility(View.VISIBLE);
            holder.Score2.setVisibility(View.VISIBLE);
            holder.dash.setVisibility(View.VISIBLE);
            holder.ScoreText.setVisibility(View.VISIBLE);
            holder.ScoreText.setText("نتيجة المباراة");
        }


        holder.secondTeamName.setText(match.getSeconed_team_name());

        holder.secondTeamPrdictionlabel.setText(match.getFirst_team_prediction());
        // Either branch replaces the text set just above, so the label ends with the second team's
        // prediction or with nothing.
        if (!match.getSeconed_team_prediction().equals("-1")&&!match.getSeconed_team_prediction().equals("-2"))
        {
            holder.secondTeamPrdictionlabel.setText(match.getSeconed_team_prediction());
        }
        else
        {
            holder.secondTeamPrdictionlabel.setText("");
        }
        holder.firstTeamPrdictionlabel.setVisibility(View.VISIBLE);
        holder.secondTeamPrdictionlabel.setVisibility(View.VISIBLE);


        String team1Logo = match.getFirst_team_logo();
        String team2Logo = match.getSeconed_team_logo();

        Picasso.with(context).load("http://"+team1Logo).into(holder.firstTeamLogo);
        Picasso.with(context).load("http://"+team2Logo).into(holder.secondTeamLogo);

    }

    @Override
    public int getItemCount() {
        return matchList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps RecyclerView from rebinding a view to a different
        // match, so visibility changes made in onBindViewHolder never carry over between matches.
        return position;
    }
}
