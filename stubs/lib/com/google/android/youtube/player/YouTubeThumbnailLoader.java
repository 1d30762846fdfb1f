// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeThumbnailLoader): "loads" a video's thumbnail into its view and tells the listener.
package com.google.android.youtube.player;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;

public class YouTubeThumbnailLoader {
    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /** Shows a plain placeholder and reports onThumbnailLoaded(view, videoId) on the main looper. */
    public void setVideo(final String videoId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            view.setImageDrawable(new ColorDrawable(0xFF303030));
            view.videoId = videoId;
            if (listener != null) listener.onThumbnailLoaded(view, videoId);
        });
    }

    /** Ends the loader: it reports nothing more. */
    public void release() {
        listener = null;
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    public enum ErrorReason {
        UNKNOWN
    }
}
