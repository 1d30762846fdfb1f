// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeStandalonePlayer): the player's intent opens the video's page.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class YouTubeStandalonePlayer {
    private YouTubeStandalonePlayer() {
    }

    /** An ACTION_VIEW intent for https://www.youtube.com/watch?v=videoId. */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
                                           int timeMillis, boolean autoplay, boolean lightboxMode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
