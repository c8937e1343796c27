/*
 * Plays one video whose id arrives in the "youtube_id" intent extra, using the YouTube Android
 * Player API. onCreate finishes at once when the extra is missing. Otherwise it initializes the
 * player view with the developer key from resources, and the player passed to
 * onInitializationSuccess is kept in a field for back handling and configuration changes. A failed
 * initialization shows a long toast.
 */
package np.com.njs.autophotos.snips;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import np.com.njs.autophotos.R;

public class SnipYTPlayer extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayer player;
    String videoId;
    Activity activity;

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player,
                                        boolean wasRestored) {
        this.player = player;
        // Setup runs only for a fresh player; a restored one keeps its earlier state.
        if (!wasRestored) {
            player.a(8);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
            player.a(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Toast.makeText(this, R.string.error_video_init, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Finishes when no player was delivered yet, for example after a failed initialization.
        if(player == null || !player.b()) {
            finish();
        } else {
            player.a();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Once a player exists, every configuration change sets it to full screen.
            player.setFullscreen(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, no layout is set and the activity closes.
        if (!getIntent().hasExtra("youtube_id")) {
            finish();
        } else {
            videoId = getIntent().getStringExtra("youtube_id");
            setContentView(R.layout.snip_youtube_player);
            YouTubePlayerView youTubeView = (YouTubePlayerView) findViewById(R.id.youtube_view);
            // Initialization runs asynchronously and reports back to this activity through the
            // listener methods above.
            youTubeView.initialize(getString(R.string.youtube_devkey), this);
            activity = this;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
