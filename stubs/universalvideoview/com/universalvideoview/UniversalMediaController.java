/*
 * Unlike the library's controller, which also offers play/pause and a seek bar, this stub builds
 * only a title and a full-screen button, so playback can't be started, paused or sought from it.
 */
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the UniversalVideoView library's controller, which no registry serves: it shows
 * the title over the video and a full-screen toggle that tells the video view's callback.
 */
public class UniversalMediaController extends FrameLayout {
    private final TextView titleView;
    private final Button scaleButton;
    private UniversalVideoView videoView;
    private boolean isFullscreen;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        scaleButton = new Button(context);
        scaleButton.setText("Full screen");
        scaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                isFullscreen = !isFullscreen;
                scaleButton.setText(isFullscreen ? "Exit full screen" : "Full screen");
                if (videoView != null && videoView.getVideoViewCallback() != null) {
                    videoView.getVideoViewCallback().onScaleChange(isFullscreen);
                }
            }
        });
        addView(scaleButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }
}
