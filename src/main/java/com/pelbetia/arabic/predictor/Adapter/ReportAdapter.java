package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelbetia.arabic.predictor.Model.MatchReports;
import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.MyViewHolder> {

    private List<MatchReports> matchReports;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView text;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            img = (ImageView) view.findViewById(R.id.img);

        }
    }


    public ReportAdapter(List<MatchReports> matchReports, Context context) {
        this.matchReports = matchReports;
        this.context = context;
    }

    @Override
    public ReportAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReportAdapter.MyViewHolder holder, int position) {
        MatchReports reports = matchReports.get(position);

        holder.text.setText(reports.getText());

        // Skips loading for null or empty paths, so no request is made for a bare scheme.
        if (reports.getImg() != null && !reports.getImg().equals("")) {
            Picasso.with(context).load("http://" + reports.getImg()).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return matchReports.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type; onCreateViewHolder ignores it and always inflates
        // report_row.
        return position;
    }
}
