/*
 * Binds each TextStatus into a row_text row by putting getName() into tv_title; rows take no taps,
 * and paging and the progress row come from LoadMoreAdapter.
 */
package com.garvivo.ganeshastatusmaker.Adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvivo.ganeshastatusmaker.Model.TextStatus;
import com.garvivo.ganeshastatusmaker.R;

import java.util.ArrayList;

/**
 * Text rows: the status text.
 */
public class TextAdapter extends LoadMoreAdapter<TextStatus> {

    public TextAdapter(RecyclerView recyclerView, ArrayList<TextStatus> textStatusArrayList, Activity activity) {
        super(recyclerView, textStatusArrayList, activity, R.layout.row_text);
    }

    @Override
    void bind(View row, TextStatus textStatus) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(textStatus.getName());
    }
}
