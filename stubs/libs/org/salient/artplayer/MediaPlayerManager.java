// Stand-in for the ArtPlayer manager: keeps the current video's url and play state; renders nothing.
package org.salient.artplayer;

import android.content.Context;

import org.salient.artplayer.exo.ExoPlayer;

/**
 * Only tracks a state string and the current view's url; unlike the real manager, nothing is
 * decoded or played.
 */
public class MediaPlayerManager {
    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private ExoPlayer player;
    private VideoView current;
    private String state = "idle";

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    public void setMediaPlayer(ExoPlayer player) {
        this.player = player;
    }

    void play(VideoView video) {
        current = video;
        state = "playing";
    }

    public void pause() {
        if ("playing".equals(state)) {
            state = "paused";
        }
    }

    public boolean backPress() {
        return false;
    }

    public void releasePlayerAndView(Context context) {
        player = null;
        current = null;
        state = "released";
    }

    public String getState() {
        return state;
    }

    public String getUrl() {
        return current == null ? null : current.url;
    }
}
