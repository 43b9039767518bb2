/*
 * Base adapter for the paged status lists: subclasses supply a row layout and bind(), while this
 * class inflates rows, turns a null entry into a progress row and raises onLoadMore() when the
 * last row scrolls into view. It reads the caller's own ArrayList on every count and bind, so
 * changes the caller makes to that list are what the rows show. Images come through the
 * application's shared Volley queue, and openPlayer starts VideoPlayActivity for songs and videos
 * alike.
 */
package com.garvivo.ganeshastatusmaker.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.garvivo.ganeshastatusmaker.Activity.My_Application;
import com.garvivo.ganeshastatusmaker.Activity.VideoPlayActivity;
import com.garvivo.ganeshastatusmaker.R;
import com.garvivo.ganeshastatusmaker.listener.OnLoadMoreListener;

import java.util.ArrayList;

/**
 * Shared by the list adapters: one row per item, a progress row for a null item, and a scroll
 * listener on the RecyclerView that calls onLoadMore() once the last row shows, and again only
 * after setLoaded().
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type 1 marks a null entry and inflates row_progress; type 0 uses the subclass's rowLayout.
     */
    private static final int VIEW_TYPE_ITEM = 0, VIEW_TYPE_LOADING = 1;
    private final ArrayList<T> list;
    final Activity activity;
    private final int rowLayout;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when onLoadMore fires and cleared only by setLoaded(), so repeated scroll events at the
     * bottom raise one load, not many; for example, with 10 rows the load fires once position 9 is
     * the last visible.
     */
    private boolean isLoading;

    LoadMoreAdapter(RecyclerView recyclerView, ArrayList<T> list, Activity activity, int rowLayout) {
        this.list = list;
        this.activity = activity;
        this.rowLayout = rowLayout;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // An adapter that a reload replaced keeps its listener on the RecyclerView: only
                // the one on show answers. A list that a refresh emptied has no last row.
                if (recyclerView.getAdapter() == LoadMoreAdapter.this && !isLoading && onLoadMoreListener != null
                        && getItemCount() > 0 && layoutManager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    // Set before calling out, so any scroll event that arrives while the listener
                    // runs finds the load already in progress.
                    isLoading = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after each load ends; until then no further onLoadMore fires.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row; every other entry is an item row.
        return list.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(viewType == VIEW_TYPE_LOADING ? R.layout.row_progress : rowLayout, parent, false);
        // RecyclerView.ViewHolder is abstract, hence the empty subclass; bind reaches the row
        // through itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T item = list.get(position);
        // The progress row has no item, so there is nothing to bind.
        if (item != null) {
            bind(holder.itemView, item);
        }
    }

    abstract void bind(View row, T item);

    /**
     * Fetches url into imageView through the shared queue and drops the reply if the view has been
     * given another url since.
     */
    void loadImage(final ImageView imageView, final String url) {
        // Clearing first keeps a recycled row from showing the previous item's picture while the
        // new one loads.
        imageView.setImageBitmap(null);
        imageView.setTag(url);
        // Max width and height of 0 keep the decoded size, RGB_565 uses 2 bytes a pixel instead of
        // 4, and with no error listener a failed fetch leaves the image blank.
        My_Application.getInstance().addRequest(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // the row may have been recycled for another item meanwhile
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    /**
     * VideoPlayActivity reads the url and title under these two keys, as the tests read them back.
     */
    void openPlayer(String url, String title) {
        Intent intent = new Intent(activity, VideoPlayActivity.class);
        intent.putExtra("lunguagevideourl", url);
        intent.putExtra("lunguagevidetitle", title);
        activity.startActivity(intent);
    }
}
