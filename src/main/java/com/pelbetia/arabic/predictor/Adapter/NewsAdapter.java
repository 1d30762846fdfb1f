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

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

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
            img = (ImageView) view.findViewById(R.id.img);
            row = (LinearLayout) view.findViewById(R.id.row);

        }
    }


    public NewsAdapter(List<BreifReport> reports, Context context) {
        this.reports = reports;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.news_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final BreifReport report = reports.get(position);

        holder.title.setText(report.getTitle());
        holder.date.setText(report.getDate());

        if (report.getImg() != null && !report.getImg().equals("")) {
            Picasso.with(context).load("http://" + report.getImg()).into(holder.img);
        }

        holder.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video reports get no imgUrl extra, because the video screen receives only the
                // title and text.
                if (report.isYoutubeVedio()) {
                    Intent intent_news = new Intent(context, DetailedNewsVideoActivity.class);
                    // The flag is needed to start an activity from a context that may not be an
                    // Activity.
                    intent_news.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle_news = new Bundle();
                    bundle_news.putString("title", report.getTitle());
                    bundle_news.putString("text", report.getText());
                    intent_news.putExtras(bundle_news);
                    context.startActivity(intent_news);
                } else {

                    Intent intent_news = new Intent(context, DetailedNewsActivity.class);
                    intent_news.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle bundle_news = new Bundle();
                    bundle_news.putString("title", report.getTitle());
                    bundle_news.putString("text", report.getText());
                    bundle_news.putString("imgUrl", report.getImg());
                    intent_news.putExtras(bundle_news);
                    context.startActivity(intent_news);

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
        // Returns the position itself, so every row has its own view type and holders are only
        // reused for the same position. onCreateViewHolder ignores the type and always inflates
        // news_row.
        return position;
    }
}
