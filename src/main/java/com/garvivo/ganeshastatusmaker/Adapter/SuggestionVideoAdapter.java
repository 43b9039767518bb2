/*
 * Behaves exactly like HomeVideoViewFragmentAdapter; only the constructor's parameter order
 * differs, taking the activity before the list.
 */
package com.garvivo.ganeshastatusmaker.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.garvivo.ganeshastatusmaker.Model.Videos;

import java.util.ArrayList;

/**
 * The player's suggestions: video rows like the video list's.
 */
public class SuggestionVideoAdapter extends HomeVideoViewFragmentAdapter {

    public SuggestionVideoAdapter(RecyclerView recyclerView, Activity activity, ArrayList<Videos> homeVideoArrayList) {
        super(recyclerView, homeVideoArrayList, activity);
    }
}
