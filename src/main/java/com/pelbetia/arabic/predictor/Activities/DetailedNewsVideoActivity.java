/*
 * Shows a news video. onCreate pulls a video id out of the "text" extra. The thumbnail view loads
 * that video's thumbnail and, once it has loaded, reveals itself and the overlay. The play button
 * opens the standalone YouTube player for the same id. Back goes home when a notification launched
 * the screen.
 */
package com.pelbetia.arabic.predictor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.pelbetia.arabic.predictor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video news item: the extra "title", and the video in "text" (a YouTube id, or an embed code or
 * link holding one), shown as a thumbnail whose play button opens the YouTube player.
 */
public class DetailedNewsVideoActivity extends AppCompatActivity {
    /**
     * Set once in onCreate and read later by the thumbnail loader and the play button, both of
     * which run after onCreate returns.
     */
    String videoId;

    @Override
    public void onBackPressed() {
        // Opened from a notification there is nothing behind this screen, so back goes home.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("EXTRA_LAUNCHED_BY_NOTIFICATION")) {
            startActivity(new Intent(DetailedNewsVideoActivity.this, MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_news_video);
        findViewById(R.id.backBooton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        Bundle extras = getIntent().getExtras();
        // A missing "text" leaves no video to show, so the screen closes; the check also keeps the
        // trim below from running on null.
        if (extras == null || extras.getString("text") == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(extras.getString("title"));
        String text = extras.getString("text").trim();
        Matcher m = Pattern.compile("(?:embed/|v=|youtu\\.be/)([\\w-]{11})").matcher(text);
        // With none of those markers, the whole trimmed text is taken as the id itself.
        videoId = m.find() ? m.group(1) : text;

        final View overThumbnail = findViewById(R.id.relativeLayout_over_youtube_thumbnail);
        ((YouTubeThumbnailView) findViewById(R.id.youtube_thumbnail)).initialize("YOUR_YOUTUBE_API_KEY", new YouTubeThumbnailView.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader youTubeThumbnailLoader) {
                youTubeThumbnailLoader.setVideo(videoId);
                youTubeThumbnailLoader.setOnThumbnailLoadedListener(new YouTubeThumbnailLoader.OnThumbnailLoadedListener() {
                    @Override
                    public void onThumbnailLoaded(YouTubeThumbnailView youTubeThumbnailView, String s) {
                        // The thumbnail and the overlay become visible only here; on a thumbnail
                        // error or a failed initialisation both stay as the layout set them.
                        youTubeThumbnailView.setVisibility(View.VISIBLE);
                        overThumbnail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onThumbnailError(YouTubeThumbnailView youTubeThumbnailView, YouTubeThumbnailLoader.ErrorReason errorReason) {
                    }
                });
            }

            @Override
            public void onInitializationFailure(YouTubeThumbnailView youTubeThumbnailView, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
        findViewById(R.id.btnYoutube_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments after the id mean: start 100 ms in, autoplay on, and lightbox mode
                // on.
                startActivity(YouTubeStandalonePlayer.createVideoIntent(DetailedNewsVideoActivity.this, "YOUR_YOUTUBE_API_KEY", videoId, 100, true, true));
            }
        });
    }
}
