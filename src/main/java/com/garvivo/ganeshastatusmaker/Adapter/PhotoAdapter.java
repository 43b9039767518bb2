/*
 * Binds each PhotoStatus as a row_photo row whose only content is the image fetched from
 * getImagefilename(). Rows take no taps, and paging, progress rows and image loading come from
 * LoadMoreAdapter.
 */
package com.garvivo.ganeshastatusmaker.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garvivo.ganeshastatusmaker.Model.PhotoStatus;
import com.garvivo.ganeshastatusmaker.R;

import java.util.ArrayList;

/**
 * Photo rows: the photo alone.
 */
public class PhotoAdapter extends LoadMoreAdapter<PhotoStatus> {

    public PhotoAdapter(RecyclerView recyclerView, ArrayList<PhotoStatus> photoStatusArrayList, Activity activity) {
        super(recyclerView, photoStatusArrayList, activity, R.layout.row_photo);
    }

    @Override
    void bind(View row, PhotoStatus photoStatus) {
        loadImage((ImageView) row.findViewById(R.id.iv_image), photoStatus.getImagefilename());
    }
}
