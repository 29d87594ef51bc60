package com.fenrezo.TestdeNacionalidadEspanola;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw audio clip at a time: a new clip stops the one still playing.
 */
public class AudioPlayer {

    private MediaPlayer mPlayer;

    public void play(Context c, int resId) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(c, resId);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                if (mPlayer == mp) {
                    mPlayer = null;
                }
            }
        });
        mPlayer.start();
    }
}
