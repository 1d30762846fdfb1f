/*
 * Lists brief news reports in a RecyclerView; each list_news row shows the title, the date and an
 * optional image fetched over http. Tapping a row opens DetailedNewsVideoActivity for reports
 * flagged as YouTube videos, passing title and text. Other reports open DetailedNewsActivity,
 * which also receives the image value. getItemViewType returns the position, so row views are
 * reused only for the same position.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Activities.DetailedNewsActivity;
import com.pelbetia.arabic.predictor.Activities.DetailedNewsVideoActivity;
import com.pelbetia.arabic.predictor.Model.BreifReport;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WorldcupNewsAdapter extends RecyclerView.Adapter<WorldcupNewsAdapter.MyViewHolder> {

    private List<BreifReport> reports;
    private Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date;
        public ImageView img;
        LinearLayout row;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            date = (TextView) view.findViewById(R.id.date);
            img =(ImageView) view.findViewById(R.id.img);
            row =(LinearLayout) view.findViewById(R.id.row);
        }
    }


    public WorldcupNewsAdapter(Context context,List<BreifReport> reports) {
        this.reports = reports;
    this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_news, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final WorldcupNewsAdapter.MyViewHolder holder, int position) {

        final BreifReport report = reports.get(position);
        holder.title.setText(report.getTitle());
        holder.date.setText(report.getDate());

        // Only non-empty image values are loaded; otherwise the view keeps what the layout gives
        // it, and because a row view never serves another position it shows no other report's
        // image.
        if(report.getImg()!=null && !report.getImg().equals("")) {
            Picasso.with(context).load("http://"+report.getImg()).into(holder.img);
        }
     holder.row.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

             if (report.isYoutubeVedio())
             {
                 Intent intent = new Intent(context, DetailedNewsVideoActivity.class);
                 // Lets the launch work when context is not an Activity.
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Bundle params = new Bundle();
                 params.putString("title",report.getTitle());
                 params.putString("text", report.getText());
                 intent.putExtras(params);

                 context.startActivity(intent);
             }
             else
             {
                 Intent intent = new Intent(context, DetailedNewsActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                 Bundle params = new Bundle();
                 params.putString("title",report.getTitle());
                 params.putString("text", report.getText());
                 params.putString("imgUrl", report.getImg());
                 intent.putExtras(params);

                 context.startActivity(intent);
             }

         }
     });
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position keeps RecyclerView from moving a view between reports, at the
        // cost of no holder reuse across positions.
        return position;
    }
}
