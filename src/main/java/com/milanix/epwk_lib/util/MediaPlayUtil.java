/*
 * Keeps one app-wide MediaPlayer behind a lazily created singleton. Each play call first stops and
 * releases the current player, then builds a new one, sets its source and goes through start(),
 * which prepares it synchronously and reports completion to the listener. The paused flag marks a
 * pause() that reStart() can resume, and playStop() clears it along with the player. The listener
 * field holds one listener, so setting it replaces the previous one.
 */
package com.milanix.epwk_lib.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * One audio player for the app: voice notes of tasks and works (by URL) and the sounds in assets/.
 */
public class MediaPlayUtil {

    public interface onPlayOverListener {
        void playOver(MediaPlayer mPlayer);
    }

    private static MediaPlayUtil instance;
    private final Context context;
    private MediaPlayer player;
    private boolean paused;
    private onPlayOverListener listener;

    private MediaPlayUtil(Context context) {
        // Holding the application context keeps the long-lived singleton from pinning an activity;
        // the given context is kept only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The context matters only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static synchronized MediaPlayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MediaPlayUtil(context);
        }
        return instance;
    }

    public void setOnPlayOverListener(onPlayOverListener listener) {
        this.listener = listener;
    }

    /** Plays the audio at url from the start; false when it can't be played. */
    public boolean playMedia(String url) {
        // Releasing the previous player first means only one sound plays at a time.
        playStop();
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            return start();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure releases the half-built player and leaves player null, so the other
            // methods see no player.
            playStop();
            return false;
        }
    }

    /** Plays a sound file from assets/. */
    public boolean playAssetsMedia(String assetName) {
        playStop();
        try (AssetFileDescriptor fd = context.getAssets().openFd(assetName)) {
            player = new MediaPlayer();
            // The offset and length select this asset's bytes within the descriptor.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            return start();
        } catch (Exception e) {
            e.printStackTrace();
            playStop();
            return false;
        }
    }

    private boolean start() throws Exception {
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Finishing ends any paused state, so isPause() reads false after completion.
                paused = false;
                if (listener != null) {
                    listener.playOver(mp);
                }
            }
        });
        // prepare() blocks until the source is ready, so a URL is loaded on the calling thread.
        player.prepare();
        player.start();
        paused = false;
        return true;
    }

    public void pause() {
        // Only a playing player is paused, so paused is never set for a stopped or missing one.
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /** Goes on after pause(). */
    public void reStart() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public boolean isPause() {
        return player != null && paused;
    }

    public boolean isPlaying() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void playStop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        paused = false;
    }
}
