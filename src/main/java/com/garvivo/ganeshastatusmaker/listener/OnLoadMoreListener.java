/*
 * Single-method callback; implementers supply onLoadMore, which takes no arguments and returns
 * nothing.
 */
package com.garvivo.ganeshastatusmaker.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
