/*
 * Frame that stacks a VideoView under a centred play icon. The icon is hidden while the video
 * plays and shown when it is paused or finished. Playback starts as soon as the source is
 * prepared, and a tap toggles between play and pause. When the hosting context is a
 * LifecycleOwner, the view also follows that lifecycle.
 */
package com.lorlero.pm.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 视频播放控件：系统 VideoView 播放一个地址，准备好后开始播放；点一下暂停，再点继续；
 * 所在界面暂停时暂停，销毁时停止
 */
public final class PlayerView extends FrameLayout implements View.OnClickListener, LifecycleEventObserver {

    private final VideoView mVideoView;
    private final ImageView mControlView;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mControlView = new ImageView(context);
        mControlView.setImageResource(android.R.drawable.ic_media_play);
        addView(mControlView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Calling this class's start, not the VideoView's own, also hides the play icon.
        mVideoView.setOnPreparedListener(player -> start());
        mVideoView.setOnCompletionListener(player -> mControlView.setVisibility(VISIBLE));
        setOnClickListener(this);
        // A context that is not a LifecycleOwner, such as a wrapped context, gets no automatic
        // pause or stop.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    /** 要播放的视频地址 */
    public void setVideoSource(String url) {
        // The url is parsed here, so a null url fails at this call.
        mVideoView.setVideoURI(Uri.parse(url));
    }

    public void start() {
        mVideoView.start();
        mControlView.setVisibility(GONE);
    }

    public void pause() {
        mVideoView.pause();
        mControlView.setVisibility(VISIBLE);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onClick(View view) {
        if (isPlaying()) {
            pause();
        } else {
            start();
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Pausing only while playing keeps the icon from appearing over a video that never
        // started.
        if (event == Lifecycle.Event.ON_PAUSE && isPlaying()) {
            pause();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            // On destroy, playback is released and the observer is removed, so the finished
            // lifecycle no longer refers to this view.
            mVideoView.stopPlayback();
            source.getLifecycle().removeObserver(this);
        }
    }
}
