/*
 * Shows WorldcupScore entries in a ListView as images, inflating a new list_match row on every
 * call and ignoring convertView. Each entry's getImgscore value, lowercased, is looked up as a
 * drawable resource name in the app package, and the result is set on the row's image.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.pelbetia.arabic.predictor.Model.WorldcupScore;
import com.pelbetia.arabic.predictor.R;

import java.util.List;

public class WorldcupScoreListAdapter extends ArrayAdapter<WorldcupScore> {


    List<WorldcupScore> worldcupScore;
    Context context;
    public WorldcupScoreListAdapter(Context context, int textViewResourceId, List<WorldcupScore> worldcupScore) {
        super(context, textViewResourceId, worldcupScore);
        this.worldcupScore = worldcupScore;
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.list_match, parent ,false);

        // Get the ImageView object
        ImageView imageView = (ImageView) view.findViewById(R.id.imgmatch);

        WorldcupScore score = worldcupScore.get(position);

        // getImgscore must be non-null. getIdentifier returns 0 when no drawable has that name,
        // and getDrawable then throws Resources.NotFoundException. Lowercasing lets e.g. "Score"
        // find a drawable named score.
        int drawableId =context.getResources().getIdentifier(score.getImgscore().toLowerCase(), "drawable",context.getPackageName());
        Drawable image = context.getResources().getDrawable(drawableId);

        imageView.setImageDrawable(image);

        return view;
    }
}
