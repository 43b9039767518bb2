/*
 * Shows a vertical list of photo statuses fetched as JSON from a remote endpoint: ten entries at
 * first, then three more per load-more. onCreateView sets up the views and calls getAllPhotoStatus
 * when the network check passes, and swipe-refresh and the try-again text repeat that check. Each
 * response parses the "photo_status" array into jsonArray, fills a new list with the first page
 * and attaches a new PhotoAdapter. That adapter's load-more listener copies later entries from
 * jsonArray into the same list after 5000 ms, posted on handler. A refresh empties the list and
 * removes pending posts before fetching again.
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
import com.garvivo.ganeshastatusmaker.Adapter.PhotoAdapter;
import com.garvivo.ganeshastatusmaker.Model.PhotoStatus;
import com.garvivo.ganeshastatusmaker.R;
import com.garvivo.ganeshastatusmaker.listener.OnLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are shared by the view setup, the Volley callbacks and the delayed runnables.
 * homeVideoArrayList here holds PhotoStatus items.
 */
public class PhotoStatusFragment extends Fragment {

    private static final String TAB_TITLE = "tab_title";
    RecyclerView recyclerView_home;
    /**
     * The last parsed "photo_status" array. Load-more reads entries beyond the shown ones from it
     * and stops at its length.
     */
    JSONArray jsonArray;
    /**
     * Backs the adapter, and can end with a null placeholder while a page waits.
     */
    ArrayList<PhotoStatus> homeVideoArrayList;
    JSONObject jsonItem, jsonObject;
    ProgressBar progressBar_home;
    /**
     * A refresh removes every callback on it, which cancels a page that is still waiting.
     */
    Handler handler = new Handler();

    PhotoAdapter adapter;
    FrameLayout rv_check_internet,frameLayout;
    SwipeRefreshLayout swipehomeLayout;
    TextView tv_tryagain_data;

    View rootview;

    /**
     * Puts the title into the arguments under "tab_title". Arguments are kept when the system
     * re-creates the fragment.
     */
    public static PhotoStatusFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(TAB_TITLE, title);
        PhotoStatusFragment fragment = new PhotoStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment manager attaches the returned view.
        rootview = inflater.inflate(R.layout.fragment_photo_status, container, false);
        progressBar_home = rootview.findViewById(R.id.progressBar_home);
        rv_check_internet = rootview.findViewById(R.id.internetconnection_homefragment);
        tv_tryagain_data = rootview.findViewById(R.id.tv_tryagain_data);
        swipehomeLayout = rootview.findViewById(R.id.swipe_container_homevideo);
        recyclerView_home = rootview.findViewById(R.id.rv_photo_status);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView_home.setLayoutManager(linearLayoutManager);


        // check internet
        if (Utils.isNetworkAvaliable(getActivity())) {
            // When online, the list is shown and fetched. When offline, the list is hidden, the
            // frame with the try-again text is shown, and Utils.checkinternet is called.
            recyclerView_home.setVisibility(View.VISIBLE);
            rv_check_internet.setVisibility(View.GONE);
            getAllPhotoStatus();

        } else {
            recyclerView_home.setVisibility(View.GONE);
            rv_check_internet.setVisibility(View.VISIBLE);
            Utils.checkinternet(getActivity());
        }


        //swipe refresh
        swipehomeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is null until the first response arrives.
                if (homeVideoArrayList != null) {
                    homeVideoArrayList.clear();
                }
                // The adapter is told the list it shows is empty, and a page that a load-more
                // was about to add is dropped.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                handler.removeCallbacksAndMessages(null);
                // The swipe spinner stops immediately, and progressBar_home shows the reload
                // instead.
                swipehomeLayout.setRefreshing(false);
                // check internet
                if (Utils.isNetworkAvaliable(getActivity())) {
                    recyclerView_home.setVisibility(View.VISIBLE);
                    rv_check_internet.setVisibility(View.GONE);
                    getAllPhotoStatus();

                } else {
                    recyclerView_home.setVisibility(View.GONE);
                    rv_check_internet.setVisibility(View.VISIBLE);
                    Utils.checkinternet(getActivity());
                }
            }
        });

        // Runs the same check-then-fetch as the first load.
        tv_tryagain_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // check internet
                if (Utils.isNetworkAvaliable(getActivity())) {
                    recyclerView_home.setVisibility(View.VISIBLE);
                    rv_check_internet.setVisibility(View.GONE);
                    getAllPhotoStatus();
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
     * Both callbacks hide the spinner shown here. A success replaces both the list and the
     * adapter.
     */
    public void getAllPhotoStatus() {

        progressBar_home.setVisibility(View.VISIBLE);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://status-api.example/admin/ganpatibappa/api/getphotostatus.php",

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A new list per response means a reload starts from empty instead of
                        // appending to the old list.
                        homeVideoArrayList = new ArrayList<>();

                        try {
                            // Hidden before parsing, so a malformed body still clears the spinner.
                            progressBar_home.setVisibility(View.GONE);
                            jsonObject = new JSONObject(response);

                            // Status 1 is the only handled case. Otherwise nothing is shown.
                            if (jsonObject.getInt("status") == 1) {

                                //getting the json array from the response
                                jsonArray = jsonObject.getJSONArray("photo_status");

                                Log.d("data2", "hii==" + jsonArray);


                                // first page: up to 10 items
                                for (int i = 0; i < 10 && i < jsonArray.length(); i++) {

                                    //getting json object from current index
                                    jsonItem = jsonArray.getJSONObject(i);

                                    //creating photo status object
                                    PhotoStatus photoStatus = new PhotoStatus();

                                    // Only pkid and imagefilename are read. If either is missing,
                                    // getInt or getString throws, and the outer catch abandons the
                                    // response before an adapter is made. Example: with 14 entries
                                    // the first page takes indices 0 to 9, and with 6 entries it
                                    // takes all 6.
                                    photoStatus.setPkid(jsonItem.getInt("pkid"));
                                    photoStatus.setImagefilename(jsonItem.getString("imagefilename"));

                                    homeVideoArrayList.add(photoStatus);

                                    Log.d("statuslog", "hii123==" + homeVideoArrayList);


                                }

                                Log.d("statuslog", "hii123==" + homeVideoArrayList);


                                // The adapter is built with the RecyclerView so it can watch
                                // scrolling and trigger the listener set below.
                                adapter = new PhotoAdapter(recyclerView_home, homeVideoArrayList, getActivity());
                                    recyclerView_home.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                Log.d("statuslog", "hii123==" + homeVideoArrayList);


                                // The listener is set on each new adapter, because one is built
                                // per response.
                                adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // Pages continue while fewer items are shown than the
                                        // array holds. Otherwise a toast says loading is complete.
                                        if (homeVideoArrayList.size() < jsonArray.length()) {
                                            // A null entry is added as a placeholder row at the
                                            // end and announced as an insertion at size minus one.
                                            homeVideoArrayList.add(null);
                                            adapter.notifyItemInserted(homeVideoArrayList.size() - 1);

                                            // handler uses the main thread's looper, so the page is
                                            // appended there after 5000 ms, unless a refresh drops it.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The placeholder is removed first, so the position
                                                    // passed to notifyItemRemoved equals the new size.
                                                    homeVideoArrayList.remove(homeVideoArrayList.size() - 1);
                                                    adapter.notifyItemRemoved(homeVideoArrayList.size());
                                                    //Generate more data

                                                    int index = homeVideoArrayList.size();
                                                    // Pages after the first hold three entries. Example
                                                    // with 14 entries: at size 10 this adds indices 10
                                                    // to 12. The next call adds 13, while 14 and 15
                                                    // throw JSONException, which is caught per item. At
                                                    // size 14 the toast is shown instead.
                                                    int end = index + 3;
                                                    for (int i = index; i < end; i++) {

                                                        PhotoStatus photoStatus = new PhotoStatus();

                                                        try {
                                                            jsonItem = jsonArray.getJSONObject(i);

                                                            photoStatus.setPkid(jsonItem.getInt("pkid"));
                                                            photoStatus.setImagefilename(jsonItem.getString("imagefilename"));

                                                            homeVideoArrayList.add(photoStatus);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // A full notify covers a page that may hold fewer
                                                    // than three rows.
                                                    adapter.notifyDataSetChanged();
                                                    // setLoaded runs only after the rows are added and
                                                    // announced.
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
                // A failure only hides the spinner and shows a toast. The current list stays on
                // screen.
                progressBar_home.setVisibility(View.GONE);
                Toast.makeText(rootview.getContext(), "Something wrong", Toast.LENGTH_SHORT).show();
            }
        });


        // Queued through the application object. Volley delivers both callbacks on the main
        // thread, so they can update views directly.
        My_Application.getInstance().addRequest(stringRequest);

    }

}
