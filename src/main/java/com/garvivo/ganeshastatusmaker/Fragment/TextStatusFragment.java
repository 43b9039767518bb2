/*
 * Shows a vertical list of text statuses that Volley fetches over HTTP as JSON, then pages them
 * into the list from memory. onCreateView binds the views and calls getAllTextStatus when the
 * network is available, and the swipe-to-refresh and try-again handlers repeat that check before
 * calling it again. getAllTextStatus parses the full text_status array once, shows up to 10
 * entries, and keeps the array in jsonArray. The adapter's load-more callback then appends ten
 * more per call after a 5-second delay on the shared handler. The response callback, the load-more
 * callback and the refresh handler all share homeVideoArrayList, adapter, jsonArray and handler.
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
import com.garvivo.ganeshastatusmaker.Adapter.TextAdapter;
import com.garvivo.ganeshastatusmaker.Model.TextStatus;
import com.garvivo.ganeshastatusmaker.Model.Videos;
import com.garvivo.ganeshastatusmaker.R;
import com.garvivo.ganeshastatusmaker.listener.OnLoadMoreListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextStatusFragment extends Fragment {
    View rootview;
    RecyclerView recyclerView_home;
    Videos videos;
    TextAdapter adapter;
    SwipeRefreshLayout swipehomeLayout;
    FrameLayout rv_check_internet;
    FrameLayout frameLayout;

    TextView tv_tryagain_data;
    ProgressBar progressBar_home;
    /**
     * Runs delayed page loads on the thread that constructed the fragment; refresh cancels
     * everything pending on it.
     */
    Handler handler = new Handler();
    /**
     * Holds the text_status array from the last successful response; later pages are read from it
     * without a new request.
     */
    JSONArray jsonArray;
    JSONObject jsonObject;
    JSONObject jsonItem;
    /**
     * The adapter's backing list, replaced on every response; a trailing null marks the loading
     * footer while a page waits.
     */
    ArrayList<TextStatus> homeVideoArrayList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_text_status, container, false);

        progressBar_home = rootview.findViewById(R.id.progressBar_home);
        rv_check_internet = rootview.findViewById(R.id.internetconnection_homefragment);
        tv_tryagain_data = rootview.findViewById(R.id.tv_tryagain_data);
        swipehomeLayout = rootview.findViewById(R.id.swipe_container_homevideo);
        recyclerView_home = rootview.findViewById(R.id.rv_txt_status);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_home.setLayoutManager(linearLayoutManager);
        // With a connection the list is shown and loading starts; without one the no-internet
        // frame is shown instead and nothing is requested.
        if (Utils.isNetworkAvaliable(getActivity())) {
            recyclerView_home.setVisibility(View.VISIBLE);
            rv_check_internet.setVisibility(View.GONE);
            getAllTextStatus();

        } else {
            recyclerView_home.setVisibility(View.GONE);
            rv_check_internet.setVisibility(View.VISIBLE);
            Utils.checkinternet(getActivity());
        }

        swipehomeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list the adapter currently holds so the screen blanks before the
                // reload; both fields stay null until a response succeeds.
                if (homeVideoArrayList != null) {
                    homeVideoArrayList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Cancels a pending page load so it cannot strip the last element of the cleared
                // list or refill it from the old array.
                handler.removeCallbacksAndMessages(null);
                // The swipe spinner stops right away, and progressBar_home covers the reload.
                swipehomeLayout.setRefreshing(false);
                if (Utils.isNetworkAvaliable(getActivity())) {

                    recyclerView_home.setVisibility(View.VISIBLE);
                    rv_check_internet.setVisibility(View.GONE);
                    getAllTextStatus();
                } else {
                    recyclerView_home.setVisibility(View.GONE);
                    rv_check_internet.setVisibility(View.VISIBLE);
                    Utils.checkinternet(getActivity());
                }

            }
        });

        tv_tryagain_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries without clearing the list first; the next successful response replaces
                // it.
                if (Utils.isNetworkAvaliable(getActivity())) {

                    recyclerView_home.setVisibility(View.VISIBLE);
                    rv_check_internet.setVisibility(View.GONE);
                    getAllTextStatus();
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
     * Makes the progress bar visible and enqueues a GET on the application's queue; results arrive
     * later in the listeners.
     */
    public void getAllTextStatus() {
        progressBar_home.setVisibility(View.VISIBLE);
        final String url = "http://statusapi.example/admin/ganpatibappa/api/gettextstatus.php";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Replaced on every response, including one whose status is not 1, although only
                // status 1 installs a new adapter.
                homeVideoArrayList = new ArrayList<TextStatus>();

                try {
                    progressBar_home.setVisibility(View.GONE);
                    jsonObject = new JSONObject(response);

                    // Any status other than 1 shows nothing beyond hiding the progress bar. A
                    // missing key or unparsable body throws JSONException, caught and logged
                    // below.
                    if (jsonObject.getInt("status") == 1) {

                        jsonArray = jsonObject.getJSONArray("text_status");

                        Log.d("data2", "hii==" + jsonArray);

                        // Caps the first page at 10: 3 entries give 3, 40 entries give 10.
                        for (int i = 0; i < 10 && i < jsonArray.length(); i++) {

                            jsonItem = jsonArray.getJSONObject(i);
                            TextStatus textStatus = new TextStatus();

                            textStatus.setPkid(jsonItem.getInt("pkid"));
                            textStatus.setName(jsonItem.getString("name"));
                            homeVideoArrayList.add(textStatus);
                            Log.d("nilu", "hii123==" + homeVideoArrayList);


                        }
                        Log.d("nilu", "hii123==" + homeVideoArrayList);
                        // Each response gets its own adapter, and the load-more listener is
                        // attached to it again.
                        adapter = new TextAdapter(recyclerView_home, homeVideoArrayList, getActivity());
                        recyclerView_home.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        Log.d("nilu", "hii123==" + homeVideoArrayList);


                        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {

                                // Loads only while entries remain. With 25 entries the size goes
                                // 10, 20, 25, and the call after that shows the completion toast.
                                if (homeVideoArrayList.size() < jsonArray.length()) {
                                    // null entry acts as the loading footer until the next items are added
                                    homeVideoArrayList.add(null);
                                    adapter.notifyItemInserted(homeVideoArrayList.size() - 1);
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Takes out the null footer; the removed position
                                            // equals the remaining size.
                                            homeVideoArrayList.remove(homeVideoArrayList.size() - 1);
                                            adapter.notifyItemRemoved(homeVideoArrayList.size());
                                            int lastItem = homeVideoArrayList.size();
                                            // Reads ten indices from the current size, so size 20
                                            // with 25 entries tries 20 through 29. Indices 25 to
                                            // 29 throw and are skipped by the catch, leaving 25
                                            // items.
                                            for (int i = lastItem; i < (lastItem + 10); i++) {


                                                TextStatus textStatus = new TextStatus();

                                                try {
                                                    jsonItem = jsonArray.getJSONObject(i);


                                                    textStatus.setPkid(jsonItem.getInt("pkid"));
                                                    textStatus.setName(jsonItem.getString("name"));

                                                    homeVideoArrayList.add(textStatus);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            adapter.notifyDataSetChanged();
                                            // Comes after all additions and the data-change
                                            // notice, so the next onLoadMore sees the new size.
                                            adapter.setLoaded();

                                        }
                                    }, 5000);

                                } else {
                                    // The list already holds every entry, so only the toast is
                                    // shown.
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
                // A failed request hides the progress bar and keeps the current list as it is.
                progressBar_home.setVisibility(View.GONE);
                Toast.makeText(rootview.getContext(), "Something wrong", Toast.LENGTH_SHORT).show();
            }
        });
        My_Application.getInstance().addRequest(stringRequest);
    }


}
