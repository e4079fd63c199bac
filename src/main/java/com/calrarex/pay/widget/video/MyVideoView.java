/*
 * Tracks a prepared flag that the player's preparation callback sets and that setVideoPath, reset
 * and stopPlayback clear. setFullScreen first offers the change to a listener. Only when the
 * listener does not take it does it request landscape or portrait on the hosting activity.
 */
package com.calrarex.pay.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that knows whether its source is prepared and can switch the screen between
 * portrait and full-screen landscape.
 */
public class MyVideoView extends VideoView {
    private boolean prepared;
    private MediaPlayer.OnPreparedListener preparedListener;
    private OnScreenChangedListener screenChangedListener;

    public interface OnScreenChangedListener {
        /** Returns true when the listener has handled the change itself. */
        boolean onScreenChanged(boolean isFullScreen);
    }

    public MyVideoView(Context context) {
        this(context, null);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The internal listener is registered through super so it stays in place. The overridden
        // setter only stores the caller's listener, which this one calls after setting the flag.
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    @Override
    public void setVideoPath(String path) {
        // Cleared before the new source is handed over, so isPrepared reads false until that
        // source reports ready.
        prepared = false;
        super.setVideoPath(path);
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Forgets the source, so the next play starts from setVideoPath. */
    public void reset() {
        prepared = false;
    }

    @Override
    public void stopPlayback() {
        prepared = false;
        super.stopPlayback();
    }

    public void setScreenChangedListener(OnScreenChangedListener listener) {
        screenChangedListener = listener;
    }

    public void setFullScreen(boolean fullScreen) {
        // A listener that returns true takes over completely, and the orientation is left
        // unchanged.
        if (screenChangedListener != null && screenChangedListener.onScreenChanged(fullScreen)) {
            return;
        }
        // When the view's context is not an activity, for example an application context, nothing
        // changes.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
