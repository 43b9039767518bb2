/*
 * Shows a vertical list of video statuses fetched as JSON from a remote endpoint, ten entries at a
 * time. onCreateView wires up the views and calls getAllVideoStatus when the network check passes,
 * and the swipe-refresh and try-again handlers repeat that check and call. Each successful
 * response keeps the whole parsed array in jsonArray, puts the first page into homeVideoArrayList
 * and attaches a new adapter. That adapter's load-more listener later copies further pages from
 * jsonArray into the same list after a delay posted on handler. A refresh empties the list and
 * drops pending delayed pages before fetching again.
 */
package com.garvivo.ganeshastatusmaker.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivo.ganeshastatusmaker.Activity.My_Application;
import com.garvivo.ganeshastatusmaker.Activity.Utils;
import com.garvivo.ganeshastatusmaker.Adapter.HomeVideoViewFragmentAdapter;
import com.garvivo.ganeshastatusmaker.Model.Videos;
import com.garvivo.ganeshastatusmaker.R;
import com.garvivo.ganeshastatusmaker.listener.OnLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared between the view setup, the Volley callbacks and the delayed paging
 * runnables, so each of them sees the list and array left by the last response.
 */
public class HomeFragment extends Fragment {
    private static final String TAB_TITLE = "tab_title";
    RecyclerView recyclerView_home;
    /**
     * Holds the full array from the last successful response. Paging reads later indices from it,
     * and its length is the bound that stops load-more.
     */
    JSONArray jsonArray;
    /**
     * The list the adapter displays. It grows page by page and can end with a null entry while a
     * page is pending.
     */
    ArrayList<Videos> homeVideoArrayList;
    Videos videos;
    JSONObject jsonItem, jsonObject;
    ProgressBar progressBar_home;
    /**
     * Created when the fragment object is constructed. A refresh clears every callback on it.
     */
    Handler handler = new Handler();
    HomeVideoViewFragmentAdapter adapter;
    FrameLayout rv_check_internet,frameLayout;
    TextView tv_tryagain_data;

    SwipeRefreshLayout swipehomeLayout;

    View rootview;

    /**
     * Stores the title in the argument bundle under the "tab_title" key, and arguments are kept
     * when the system re-creates the fragment.
     */
    public static HomeFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(TAB_TITLE, title);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment framework attaches the returned view to
        // container.
        rootview = inflater.inflate(R.layout.fragment_home, container, false);


        progressBar_home = rootview.findViewById(R.id.progressBar_home);
        rv_check_internet = rootview.findViewById(R.id.internetconnection_homefragment);
        swipehomeLayout = rootview.findViewById(R.id.swipe_container_homevideo);
        recyclerView_home = rootview.findViewById(R.id.rv_home_video);
        tv_tryagain_data = rootview.findViewById(R.id.tv_tryagain_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_home.setLayoutManager(linearLayoutManager);


        // check internet
        if (Utils.isNetworkAvaliable(getActivity())) {
            // When online, the list is shown and fetched. When offline, the list is hidden and the
            // frame holding the try-again text is shown, and Utils.checkinternet is called.
            recyclerView_home.setVisibility(View.VISIBLE);
            rv_check_internet.setVisibility(View.GONE);
            getAllVideoStatus();

        } else {
            recyclerView_home.setVisibility(View.GONE);
            rv_check_internet.setVisibility(View.VISIBLE);
            Utils.checkinternet(getActivity());
        }


        //swipe refresh
        swipehomeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is still null if no response has arrived yet, hence the check.
                if (homeVideoArrayList != null) {
                    homeVideoArrayList.clear();
                }
                // The adapter is told the list it shows is empty, and a page that a load-more
                // was about to add is dropped.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                handler.removeCallbacksAndMessages(null);
                // The swipe spinner is stopped at once, and progressBar_home marks the reload
                // instead.
                swipehomeLayout.setRefreshing(false);
                // check internet
                if (Utils.isNetworkAvaliable(getActivity())) {
                    recyclerView_home.setVisibility(View.VISIBLE);
                    rv_check_internet.setVisibility(View.GONE);
                    getAllVideoStatus();

                } else {
                    recyclerView_home.setVisibility(View.GONE);
                    rv_check_internet.setVisibility(View.VISIBLE);
                    Utils.checkinternet(getActivity());
                }
            }
        });

        // Retrying from the offline frame runs the same check-then-fetch as the first load.
        tv_tryagain_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check internet
                if (Utils.isNetworkAvaliable(getActivity())) {
                    recyclerView_home.setVisibility(View.VISIBLE);
                    rv_check_internet.setVisibility(View.GONE);
                    getAllVideoStatus();
                } else {
                    recyclerView_home.setVisibility(View.GONE);
                    rv_check_internet.setVisibility(View.VISIBLE);
                    Utils.checkinternet(getActivity());
                }
            }
        });

        return rootview;
    }

    /**
     * Queues a GET request. Either callback hides the spinner shown here. Each successful response
     * replaces both the list and the adapter, so if two requests overlap, the one answered last
     * stays on screen.
     */
    public void getAllVideoStatus() {

        progressBar_home.setVisibility(View.VISIBLE);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://status-api.example/admin/ganpatibappa/api/getvideostatus.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A fresh list is made for every response, so items from an earlier fetch
                        // are never mixed into it.
                        homeVideoArrayList = new ArrayList<>();
                        try {
                            // The spinner is hidden before parsing, so it also goes away when the
                            // body is malformed and the catch below runs.
                            progressBar_home.setVisibility(View.GONE);
                            jsonObject = new JSONObject(response);

                            // Only status 1 is handled. Any other status leaves the current adapter
                            // in place.
                            if (jsonObject.getInt("status") == 1) {

                                //getting the json array from the response
                                jsonArray = jsonObject.getJSONArray("video_status");

                                Log.d("data2", "hii==" + jsonArray);


                                // first page: up to 10 items
                                for (int i = 0; i < 10 && i < jsonArray.length(); i++) {

                                    //getting json object from current index
                                    jsonItem = jsonArray.getJSONObject(i);

                                    //creating video object
                                    Videos videos = new Videos();


                                    // All four keys must be present. A missing one throws
                                    // JSONException, which skips the rest of this block, including
                                    // creating the adapter. Example: with 25 entries this loop
                                    // copies indices 0 to 9, and with 4 entries it copies all 4.
                                    videos.setPkid(jsonItem.getInt("pkid"));
                                    videos.setTitle(jsonItem.getString("title"));
                                    videos.setImagefilename(jsonItem.getString("imagefilename"));
                                    videos.setImageurl(jsonItem.getString("imageurl"));

                                    homeVideoArrayList.add(videos);

                                    Log.d("statuslog", "hii123==" + homeVideoArrayList);




                                }

                                    Log.d("statuslog", "hii123==" + homeVideoArrayList);


                                    // The adapter gets the RecyclerView so that it can
                                    // detect scrolling to the end and call the load-more listener.
                                    adapter = new HomeVideoViewFragmentAdapter(recyclerView_home, homeVideoArrayList, getActivity());
                                    recyclerView_home.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();

                                Log.d("statuslog", "hii123==" + homeVideoArrayList);


                                // The listener is registered on each new adapter, because one is
                                // built per response.
                                adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // Paging continues only while fewer items are shown than
                                        // the array holds. Once the two are equal, a toast reports
                                        // that all data is loaded.
                                        if (homeVideoArrayList.size() < jsonArray.length()) {
                                            // A null entry is appended as a placeholder row and
                                            // announced as one insertion at the last position.
                                            homeVideoArrayList.add(null);
                                            adapter.notifyItemInserted(homeVideoArrayList.size() - 1);

                                            // handler was made on the main thread, so run()
                                            // executes 5000 ms later there, unless a refresh drops it.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The placeholder is removed first, so the size is
                                                    // back to the real item count and the next page
                                                    // starts right after the last real item. The removed
                                                    // position equals the new size.
                                                    homeVideoArrayList.remove(homeVideoArrayList.size() - 1);
                                                    adapter.notifyItemRemoved(homeVideoArrayList.size());
                                                    //Generate more data

                                                    int index = homeVideoArrayList.size();
                                                    // Example with 25 entries: after the first page the
                                                    // size is 10, so this copies indices 10 to 19. The
                                                    // next call copies 20 to 24, while 25 to 29 throw
                                                    // JSONException, which is caught per item, so that
                                                    // page holds only 5. The call after that finds 25
                                                    // equal to the array length and shows the toast.
                                                    int end = index + 10;
                                                    for (int i = index; i < end; i++) {

                                                        Videos videos = new Videos();

                                                        try {
                                                            jsonItem = jsonArray.getJSONObject(i);

                                                            videos.setPkid(jsonItem.getInt("pkid"));
                                                            videos.setTitle(jsonItem.getString("title"));
                                                            videos.setImagefilename(jsonItem.getString("imagefilename"));
                                                            videos.setImageurl(jsonItem.getString("imageurl"));

                                                            homeVideoArrayList.add(videos);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // A whole-list notify covers a page of any length,
                                                    // including a short last page.
                                                    adapter.notifyDataSetChanged();
                                                    // setLoaded is called only after the new rows are in
                                                    // the list and announced.
                                                    adapter.setLoaded();
                                                }
                                            }, 5000);
                                        } else {

                                            Toast.makeText(getActivity(), "Loading data completed", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only the spinner is hidden and a toast is shown. The current
                // list and adapter stay as they were.
                progressBar_home.setVisibility(View.GONE);
                Toast.makeText(rootview.getContext(), "Something wrong", Toast.LENGTH_SHORT).show();
            }
        });


        // The request is added through the application object. Volley runs it off the main thread
        // and delivers both callbacks back on the main thread, which is why they can touch views
        // directly.
        My_Application.getInstance().addRequest(stringRequest);

    }

}
