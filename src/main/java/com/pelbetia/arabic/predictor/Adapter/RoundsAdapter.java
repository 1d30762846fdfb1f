/*
 * Fills a list with one row per round: its number with a trailing #, its end time, and an open or
 * closed label, background and lock icon chosen by isEnded. Tapping a row starts NewRoundActivity
 * with the round's id and number and the adapter's roundType, which stays null unless setRoundType
 * was called first.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbetia.arabic.predictor.Activities.NewRoundActivity;
import com.pelbetia.arabic.predictor.Model.RoundRow;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RoundsAdapter extends ArrayAdapter<RoundRow> {
    /**
     * The same list handed to ArrayAdapter, read here by position.
     */
    List<RoundRow> worldcupround;
    Context context ;
    /**
     * Read at tap time, so a change through setRoundType also reaches rows already on screen.
     */
    String roundType;

    public String getRoundType() {
        return roundType;
    }

    public void setRoundType(String roundType) {
        this.roundType = roundType;
    }
    public RoundsAdapter(Context context, int resource, List<RoundRow> objects) {
        super(context, resource, objects);
        this.worldcupround = objects;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row and never uses convertView, so views are not recycled
        // between positions.
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_worldcupround, parent, false);
        TextView worldcupround_Num = (TextView)rowView.findViewById(R.id.worldcuproundNum);
        TextView worldcupround_Time = (TextView)rowView.findViewById(R.id.worldcuproundTime);
        TextView worldcupround_Info = (TextView)rowView.findViewById(R.id.worldcuproundInfo);
        LinearLayout worldcup_background = (LinearLayout) rowView.findViewById(R.id.RoundRow);
        ImageView ImgRoundInfo = (ImageView) rowView.findViewById(R.id.ImgRoundInfo);
        final RoundRow round = worldcupround.get(position);
        worldcupround_Num.setText(round.getRound_num()+"#");
        worldcupround_Time.setText(round.getEndTime());
        // Ended rounds get the closed label, background and closed_luck icon; all others get the
        // open ones.
        if(round.isEnded()) {
            worldcupround_Info.setText("مغلقة");
            worldcup_background.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.worldcup_background_close));
            Picasso.with(context).load(R.drawable.closed_luck).into(ImgRoundInfo);
        }
        else {
            worldcupround_Info.setText("مفتوحة");
            worldcup_background.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.worldcup_background_open));
            Picasso.with(context).load(R.drawable.open_luck).into(ImgRoundInfo);
        }
        worldcup_background.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent newRoundIntent = new Intent(context, NewRoundActivity.class);
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context requires FLAG_ACTIVITY_NEW_TASK.
                newRoundIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newRoundIntent.putExtra("RoundId",round.getRound_id());
                newRoundIntent.putExtra("RoundNumber",round.getRound_num());
                newRoundIntent.putExtra("roundType",roundType);
                context.startActivity(newRoundIntent);
            }

        });
        return rowView;
    }

}
