/*
 * Lists contests, each with a logo, name, subscriber count and award, and a button that opens the
 * contest detail screen. The screen opens only when the connectivity check passes; otherwise a
 * toast is shown. Each check also stores its result in shared preferences under "connected".
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.DetailedContestActivity;
import com.pelbetia.arabic.predictor.General.ConnectivityReceiver;
import com.pelbetia.arabic.predictor.General.Preferences;
import com.pelbetia.arabic.predictor.Model.BreifContest;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PrivateContextAdapter extends RecyclerView.Adapter<PrivateContextAdapter.MyViewHolder> {

    private List<BreifContest> contests;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name, Subscribers, Award;
        Button button;

        public MyViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.logo);
            name = (TextView) view.findViewById(R.id.name);
            Subscribers = (TextView) view.findViewById(R.id.Subscribers);
            Award = (TextView) view.findViewById(R.id.Award);
            button = (Button) view.findViewById(R.id.button);
        }
    }


    public PrivateContextAdapter(List<BreifContest> contests, Context context) {
        this.contests = contests;
        this.context = context;
    }

    @Override
    public PrivateContextAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.contest_row, parent, false);

        return new PrivateContextAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PrivateContextAdapter.MyViewHolder holder, int position) {
        final BreifContest contest = contests.get(position);
        holder.name.setText(contest.getName());
        // The award text comes from getPrice, so the Award view shows the contest's price field.
        holder.Subscribers.setText(contest.getSubscribers());
        holder.Award.setText(contest.getPrice());

        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time, so the result reflects
                // the moment of the click.
                if (isConnected()) {
                    Intent intent = new Intent(context, DetailedContestActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The detail screen receives only the id, under the key "contest_id".
                    intent.putExtra("contest_id", contest.getId());

                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, " لا يوجد اتصال بالانترنت", Toast.LENGTH_SHORT).show();
                }
            }
        });


        if (contest.getLogo() != null && !contest.getLogo().equals("")) {
            Picasso.with(context).load("http://" + contest.getLogo()).into(holder.logo);
        }
    }

    @Override
    public int getItemCount() {
        return contests.size();
    }

    /**
     * Reads the current state from ConnectivityReceiver and records it under "connected" before
     * returning it. commit writes synchronously on the calling thread, which here is the UI
     * thread.
     */
    private boolean isConnected() {
        boolean connected = ConnectivityReceiver.isConnected();

        SharedPreferences.Editor editor = Preferences.getPreferencesEditor(context);

        editor.putBoolean("connected", connected);
        editor.commit();

        return connected;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means holders are reused only for the same position, while
        // every row still inflates contest_row.
        return position;
    }
}
