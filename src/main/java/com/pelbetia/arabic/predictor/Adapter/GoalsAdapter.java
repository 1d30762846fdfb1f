/*
 * Fills a RecyclerView of match goals in which each row shows either a YouTube thumbnail with a
 * play button or an underlined web link, chosen per item by its isYoutubeVedio flag. Every row
 * inflates one layout that holds both variants, and binding hides one variant and shows the other.
 * Initializing a thumbnail view hands back a loader, which is given the video id and released
 * after it reports. Tapping play opens the standalone YouTube player, and tapping a link opens the
 * URL in whatever app handles it.
 */
package com.pelbetia.arabic.predictor.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.pelbetia.arabic.predictor.Model.MatchGoals;
import com.pelbetia.arabic.predictor.R;

import java.util.List;

public class GoalsAdapter extends RecyclerView.Adapter<GoalsAdapter.VideoInfoHolder> {
    private List<MatchGoals> matchGoals;
    /**
     * Used to start intents. For video rows it is also cast to Activity, so it must be an Activity
     * or tapping play throws ClassCastException.
     */
    private Context context;
    public GoalsAdapter(List<MatchGoals> matchGoals, Context context) {
        this.matchGoals = matchGoals;
        this.context = context;
    }
    /**
     * Caches the views of both row variants, so binding only toggles visibility and sets content.
     * No listeners are attached here.
     */
    public class VideoInfoHolder extends RecyclerView.ViewHolder
    {
        protected ImageView playButton;
        protected RelativeLayout relativeLayoutOverYouTubeThumbnailView;
        YouTubeThumbnailView youTubeThumbnailView;
        View row1;
        View row2;
        TextView link;
        CardView card;
        public VideoInfoHolder(View view) {
            super(view);
            this.playButton = (ImageView) view.findViewById(R.id.btnYoutube_player);
            this.relativeLayoutOverYouTubeThumbnailView = (RelativeLayout) view.findViewById(R.id.relativeLayout_over_youtube_thumbnail);
            this.youTubeThumbnailView = (YouTubeThumbnailView) view.findViewById(R.id.youtube_thumbnail);
            row1 = view.findViewById(R.id.row1);
            row2 = view.findViewById(R.id.row2);
            link = view.findViewById(R.id.link);
            card = view.findViewById(R.id.card);

        }
    }
    @Override
    public VideoInfoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position inflates the same layout. The variant is picked later in
        // onBindViewHolder, not by view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vedio_or_link_row, parent, false);
        return new VideoInfoHolder(view);
    }
    @Override
    public void onBindViewHolder(final VideoInfoHolder holder, int position) {
        final MatchGoals goal = matchGoals.get(position);
        // Both branches set all four visibilities, so a holder that last showed the other variant
        // is switched over completely.
        if (goal.isYoutubeVedio){
            holder.link.setVisibility(View.GONE);
            holder.row1.setVisibility(View.GONE);
            holder.card.setVisibility(View.VISIBLE);
            holder.row2.setVisibility(View.VISIBLE);
            //Initializing OnThumbnailLoadedLister to initialize a video for YouTube Thumbnail View
            YouTubeThumbnailLoader.OnThumbnailLoadedListener onThumbnailLoadedListener = new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                @Override
                public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                    //When video loads into thumbnail view, set the view's visibility to visible and the RelativeLayout to visible.
                    youTubeThumbnailView.setVisibility(View.VISIBLE);
                    holder.relativeLayoutOverYouTubeThumbnailView.setVisibility(View.VISIBLE);
                }
                @Override
                public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                }
            };
            //Initializing YouTube Thumbnail View
            holder.youTubeThumbnailView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
                @Override
                public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                    //When initialization is a success, set the video id to the YouTubeThumbnailLoader
                    youTubeThumbnailLoader.setVideo(goal.getYoutube_id());
                    // The loader keeps its connection to the player service until it is released, so it is
                    // released once it has reported.
                    youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                        @Override
                        public void onThumbnailLoaded(YouTubeThumbnailView view, String s) {
                            onThumbnailLoadedListener.onThumbnailLoaded(view, s);
                            youTubeThumbnailLoader.release();
                        }
                        @Override
                        public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason errorReason) {
                            // On error the loader is released without touching visibility, so the
                            // thumbnail and overlay keep whatever state they already had.
                            youTubeThumbnailLoader.release();
                        }
                    });
                }
                // Failure is ignored: no thumbnail loads, but the play button still opens the
                // player.
                @Override
                public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
                }
            });
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // In createVideoIntent, the arguments after the video id are the start time in
                    // milliseconds (100), autoplay and lightbox mode.
                    Intent intent= YouTubeStandalonePlayer.createVideoIntent((Activity) context, "YOUR_YOUTUBE_API_KEY", goal.getYoutube_id(), 100, true, true);
                    context.startActivity(intent);
                }
            });
        }else {
            holder.link.setVisibility(View.VISIBLE);
            holder.row1.setVisibility(View.VISIBLE);
            holder.card.setVisibility(View.GONE);
            holder.row2.setVisibility(View.GONE);
            // The underline spans the whole text, from 0 to its length. An empty link gives a
            // zero-length span.
            SpannableString span = new SpannableString(goal.getLink());
            span.setSpan(new UnderlineSpan(), 0, span.length(), 0);
            holder.link.setText(span);
            holder.link.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prepend a scheme if the link has none.
                    if (!(goal.getLink().startsWith("http://") || goal.getLink().startsWith("https://"))) {
                        goal.setLink("http://" + goal.getLink());
                    }
                    // Open web page at the url.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(goal.getLink()));
                    // When no installed app can handle the URL, the tap does nothing instead of
                    // throwing ActivityNotFoundException.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Returning the position makes each row its own view type, so a recycled holder is only
     * rebound to the same position. With 5 items there are 5 types, 0 to 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return matchGoals.size();
    }
}
