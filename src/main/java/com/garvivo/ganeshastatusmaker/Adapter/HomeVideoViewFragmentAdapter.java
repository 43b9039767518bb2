/*
 * Binds each Videos item into a row_video row for LoadMoreAdapter: the title goes to tv_title, the
 * thumbnail is fetched from getImagefilename(), and a tap hands getImageurl() and the title to
 * openPlayer, which starts VideoPlayActivity.
 */
package com.garvivo.ganeshastatusmaker.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvivo.ganeshastatusmaker.Model.Videos;
import com.garvivo.ganeshastatusmaker.R;

import java.util.ArrayList;

/**
 * Video rows: thumbnail and title; a tap plays the video.
 */
public class HomeVideoViewFragmentAdapter extends LoadMoreAdapter<Videos> {

    public HomeVideoViewFragmentAdapter(RecyclerView recyclerView, ArrayList<Videos> homeVideoArrayList, Activity activity) {
        super(recyclerView, homeVideoArrayList, activity, R.layout.row_video);
    }

    @Override
    void bind(View row, final Videos videos) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(videos.getTitle());
        loadImage((ImageView) row.findViewById(R.id.iv_image), videos.getImagefilename());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is captured on each bind, so a recycled row's listener is replaced and
                // plays the item the row now shows.
                openPlayer(videos.getImageurl(), videos.getTitle());
            }
        });
    }
}
