/*
 * Binds each SongStatus into the same row_text layout the text list uses, setting tv_title to the
 * song's title. A tap hands getSong_url() and the title to openPlayer, so songs open in
 * VideoPlayActivity under the same extras as videos.
 */
package com.garvivo.ganeshastatusmaker.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvivo.ganeshastatusmaker.Model.SongStatus;
import com.garvivo.ganeshastatusmaker.R;

import java.util.ArrayList;

/**
 * Song rows: the title; a tap plays the song in the player.
 */
public class SongAdapter extends LoadMoreAdapter<SongStatus> {

    public SongAdapter(RecyclerView recyclerView, ArrayList<SongStatus> songStatusArrayList, Activity activity) {
        super(recyclerView, songStatusArrayList, activity, R.layout.row_text);
    }

    @Override
    void bind(View row, final SongStatus songStatus) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(songStatus.getTitle());
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayer(songStatus.getSong_url(), songStatus.getTitle());
            }
        });
    }
}
