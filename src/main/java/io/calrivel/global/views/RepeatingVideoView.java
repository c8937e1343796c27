/*
 * Plays a video in an endless loop. Each setVideoPath call installs a prepared listener that keeps
 * the screen on during playback, asks for scale-to-fit, turns on looping and requests a new
 * layout. That listener replaces any prepared listener set before the call.
 */
package io.calrivel.global.views;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class RepeatingVideoView extends VideoView {
    public RepeatingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);

        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setScreenOnWhilePlaying(true);
                try {
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                }catch (Exception ignore){
                }

                mediaPlayer.setLooping(true);
                requestLayout();
            }
        });
    }


}
