// Stand-in for the ArtPlayer ExoPlayer backend: a token handed to the manager; plays nothing.
package org.salient.artplayer.exo;

import android.content.Context;

public class ExoPlayer {
    public ExoPlayer(Context context) {
    }
}
