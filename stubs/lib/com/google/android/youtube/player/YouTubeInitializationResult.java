// Stand-in for the YouTube Android Player API (com.google.android.youtube.player.YouTubeInitializationResult): handed to failure callbacks (never reported here).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
