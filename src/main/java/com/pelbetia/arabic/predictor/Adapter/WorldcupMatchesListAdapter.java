/*
 * Shows match images in a ListView, one list_match row per string, where each string is an image
 * URL that Picasso loads as given, with no scheme added. getView inflates a fresh row on every
 * call and ignores convertView. A null or empty entry leaves the image unset.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelbetia.arabic.predictor.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class WorldcupMatchesListAdapter extends ArrayAdapter<String> {


    List<String> matches;
    Context context;
    public WorldcupMatchesListAdapter(Context context, int textViewResourceId, List<String> matches) {
        super(context, textViewResourceId, matches);
        this.matches = matches;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.list_match, parent ,false);

        // Get the ImageView object
        ImageView imageView = (ImageView) view.findViewById(R.id.imgmatch);

        String matcheimg= matches.get(position);

        // Skips the request for null or empty strings, since Picasso rejects an empty path.
        if(matcheimg!=null && !matcheimg.equals("")) {

            Picasso.with(context).load(matcheimg).into(imageView);

        }

        return view;
    }
}
