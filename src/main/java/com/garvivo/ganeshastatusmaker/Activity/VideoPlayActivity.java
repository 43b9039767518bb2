/*
 * Plays one streamed video whose URL and title arrive as intent extras, and lists suggested videos
 * fetched with Volley underneath it. Once the layout has been measured, a posted runnable sizes
 * the player box to a 16:9 ratio and assigns `video`, which every download and share button later
 * passes as a string to a new AsyncTask. The five inner tasks each copy the video into a "Videos
 * Status" folder on external storage with a percentage bar, and four of them then hand the file to
 * another app. They all hide the button row `rl_item` and show `rl_progress` while running, and
 * restore both when they finish or are cancelled. The suggestion list shows up to ten entries
 * first, then adds five more per load-more callback from the same parsed JSON array.
 */
package com.garvivo.ganeshastatusmaker.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garvivo.ganeshastatusmaker.Adapter.SuggestionVideoAdapter;
import com.garvivo.ganeshastatusmaker.Model.Videos;
import com.garvivo.ganeshastatusmaker.R;
import com.garvivo.ganeshastatusmaker.listener.OnLoadMoreListener;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the player's VideoViewCallback so that UniversalVideoView can report fullscreen
 * toggles through onScaleChange once it is registered at the end of onCreate.
 */
public class VideoPlayActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {
    View mVideoLayout;
    UniversalVideoView mLaunguageVideoView;
    UniversalMediaController mLaunguageMediaController;
    /**
     * Height of the non-fullscreen player box, computed once from the laid-out width;
     * onScaleChange puts it back when fullscreen ends.
     */
    private int cachedHeight;
    private boolean isFullscreen;
    ImageView mImageViewVideodounload;
    String launguagevideourl = null;
    String lunguagevidetitle = null;
    TextView mTextViewVideoplaytitle;
    /**
     * Parsed form of launguagevideourl, assigned only inside the runnable posted by
     * setVideoAreaSize; every download and share handler sends its string form to the task it
     * starts.
     */
    Uri video;
    ProgressBar simpleProgressBar;
    TextView finished;
    ImageView mImageViewVideodounloadcancel;
    ImageView mImageViewShareVideo;
    /**
     * rl_item holds the action buttons and rl_progress the download bar; every task hides one and
     * shows the other, then swaps them back.
     */
    RelativeLayout rl_item, rl_progress;
    ImageView mImageviewwhatsapp, mImageviewfacebook, mImageviewinstagram;

    RecyclerView recyclerView_suggestvideo;
    /**
     * Backing list of the suggestion adapter; while a load-more page is pending it ends with a
     * null entry that the adapter draws as a loading row.
     */
    ArrayList<Videos> homeVideoArrayList;
    JSONObject jsonObject, videoJson;
    /**
     * The full "videoes" array from the last response, kept so that load-more pages are cut from
     * it without another request.
     */
    JSONArray jsonArray;
    Integer id;
    SuggestionVideoAdapter adapter;
    ProgressBar progressBar_suggestionviewvideo;
    /**
     * Only the most recent DownLoadVideo is held here, so the cancel button reaches that task and
     * no share task.
     */
    DownLoadVideo downLoadVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        // With no extras, the URL and title stay null and are passed on as null to the title view
        // and to Uri.parse.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
        {
            launguagevideourl = bundle.getString("lunguagevideourl");
            lunguagevidetitle = bundle.getString("lunguagevidetitle");
            Log.d("launguagealias", "lunguagevideourl:-" + launguagevideourl);
        }

        // initializer must run first, since initializerAction attaches listeners to several views
        // that only initializer looks up, such as the cancel and the three app buttons.
        initializer();
        initializerAction();
        // The controller is attached before playback begins; the video itself only starts later,
        // in the runnable posted by setVideoAreaSize.
        mLaunguageVideoView.setMediaController(mLaunguageMediaController);
        setVideoAreaSize();
        getSuggestionVideos();
        // Registered last, so any scale change is handled after the box size and the views are in
        // place.
        mLaunguageVideoView.setVideoViewCallback(this);
    }

    private void initializer() {
        mVideoLayout = findViewById(R.id.video_layout);
        mLaunguageVideoView = findViewById(R.id.launguage_videoView);
        mLaunguageMediaController = findViewById(R.id.launguage_media_controller);
        mTextViewVideoplaytitle = findViewById(R.id.videoplay_title);
        mTextViewVideoplaytitle.setText(lunguagevidetitle);

        finished = findViewById(R.id.finish);

        rl_item = findViewById(R.id.rv_item);
        rl_progress = findViewById(R.id.rl_progress);

        simpleProgressBar = findViewById(R.id.dounloadProgressBar);
        mImageViewVideodounloadcancel = findViewById(R.id.iv_dounloadcancel);
        mImageviewwhatsapp=findViewById(R.id.iv_whatsapp);
        mImageviewfacebook=findViewById(R.id.iv_facebook);
        mImageviewinstagram=findViewById(R.id.iv_instagram);
        progressBar_suggestionviewvideo = findViewById(R.id.progressBar_suggestionviewvideo);

        recyclerView_suggestvideo=findViewById(R.id.rv_playvideo_suggestion);
        // A default LinearLayoutManager stacks the suggestions in one vertical list.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView_suggestvideo.setLayoutManager(layoutManager);
    }

    private void initializerAction() {
        mImageViewVideodounload = findViewById(R.id.iv_dounload_video);
        // The button row is hidden at once, and the task's onPreExecute then shows the progress
        // panel; onPostExecute or onCancelled brings the row back.
        mImageViewVideodounload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                rl_item.setVisibility(View.GONE);
                // A new task is made on each click because an AsyncTask instance can run only
                // once, and the field keeps it for the cancel button.
                downLoadVideo = new DownLoadVideo();
                downLoadVideo.execute(video + "");
            }
        });
        mImageViewVideodounloadcancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The null check covers a cancel tap before any download was started; cancel(true)
                // also interrupts the worker thread, and onCancelled then runs instead of
                // onPostExecute.
                if (downLoadVideo != null) {
                    downLoadVideo.cancel(true);
                }
            }
        });

        mImageViewShareVideo = findViewById(R.id.iv_share_video);
        mImageViewShareVideo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                rl_item.setVisibility(View.GONE);
                // Like the app-specific buttons below, this starts a fresh task on the current
                // value of `video`.
                new ShareVideo().execute(video+"");
            }
        });

        mImageviewwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_item.setVisibility(View.GONE);
                new WhatsappVideo().execute(video+"");
            }
        });
        mImageviewfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_item.setVisibility(View.GONE);
                new FacebookVideo().execute(video+"");
            }
        });
        mImageviewinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rl_item.setVisibility(View.GONE);
                new InstaVideo().execute(video+"");
            }
        });
    }
    private void setVideoAreaSize() {
        // Posting waits until the view has been laid out, so getWidth returns the real width
        // rather than 0.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // 405/720 equals 9/16, so the box is 16:9; for a width of 1080 px this gives 1080
                // * 405 / 720 = 607.5, cast down to 607.
                cachedHeight = (int) (width * 405f/720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);



                // `video` is first set here, so the download and share buttons read it as assigned
                // at this point.
                video = Uri.parse(launguagevideourl);
                Log.d("kisu", "video" + video);
                mLaunguageVideoView.setVideoURI(video);
                mLaunguageVideoView.start();
                mLaunguageMediaController.setTitle(lunguagevidetitle);
                mLaunguageVideoView.requestFocus();
            }
        });
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Entering fullscreen makes the box fill its parent in both directions; leaving it
        // restores the full width and the cached 16:9 height.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

        } else {
            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);

        }

        // The action bar is hidden while fullscreen and shown again otherwise.
        switchTitleBar(!isFullscreen);
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly rather than through the default back handling.
        this.finish();
    }

    public void getSuggestionVideos() {
        // The spinner stays visible until either the success or the error listener hides it.
        progressBar_suggestionviewvideo.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://statusapp.example/admin/ganpatibappa/api/get_suggetion_videoes.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each response starts a fresh list, so a repeat call replaces earlier suggestions
                // instead of appending to them.
                homeVideoArrayList = new ArrayList<>();
                try
                {
                    // The spinner is hidden before parsing, so a JSONException below does not
                    // leave it spinning.
                    progressBar_suggestionviewvideo.setVisibility(View.GONE);
                    jsonObject = new JSONObject(response);
                    // Only status 1 fills the list; any other status leaves the RecyclerView
                    // without an adapter.
                    if(jsonObject.getInt("status")==1){
                        jsonArray = jsonObject.getJSONArray("videoes");
                        Log.d("data2","hii=="+jsonArray);
                        // The first page is capped at ten entries; with 23 videos in the array,
                        // entries 0 to 9 are shown and 13 are left for load-more.
                        for(int i = 0; i < 10 && i < jsonArray.length(); i++)
                        {
                            videoJson = jsonArray.getJSONObject(i);
                            Videos model = new Videos();
                            model.setPkid(videoJson.getInt("pkid"));
                            model.setTitle(videoJson.getString("title"));
                            // The "videofilename" value is stored through setImageurl and
                            // "imagefilename" through setImagefilename; the same mapping is
                            // repeated when later pages load.
                            model.setImageurl(videoJson.getString("videofilename"));
                            model.setImagefilename(videoJson.getString("imagefilename"));

                            homeVideoArrayList.add(model);
                            Log.d("nilu","hii123=="+homeVideoArrayList);
                        }
                        Log.d("nilu","hii123=="+homeVideoArrayList);
                        // A new adapter is built over the list the load-more code later grows, so
                        // both must refer to the same homeVideoArrayList.
                        adapter=new SuggestionVideoAdapter(recyclerView_suggestvideo,VideoPlayActivity.this, homeVideoArrayList);
                        recyclerView_suggestvideo.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        Log.d("nilu","hii123=="+homeVideoArrayList);

                        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // Another page is offered only while fewer entries are shown than
                                // the array holds; the null placeholder is added after this check,
                                // so it is never counted here.
                                if(homeVideoArrayList.size() < jsonArray.length()) {
                                    //add null , so the adapter will check view_type and show progress bar at bottom
                                    homeVideoArrayList.add(null);
                                    adapter.notifyItemInserted(homeVideoArrayList.size() - 1);

                                    // The next page is appended only after a fixed 5000 ms delay,
                                    // while the placeholder row is on screen.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            //   remove progress item
                                            homeVideoArrayList.remove(homeVideoArrayList.size() - 1);
                                            // After the removal, size() is the index the
                                            // placeholder had, which is the position
                                            // notifyItemRemoved needs.
                                            adapter.notifyItemRemoved(homeVideoArrayList.size());
                                            //add items one by one
                                            int start = homeVideoArrayList.size();
                                            // Pages are five entries long; with 10 shown of 23,
                                            // indexes 10 to 14 are added, and on the third page
                                            // getJSONObject throws JSONException for 23 and 24, so
                                            // only 20 to 22 are added.
                                            int end = start + 5;

                                            for (int i = start; i < end; i++) {
                                                Videos model = new Videos();
                                                try {
                                                    videoJson = jsonArray.getJSONObject(i);
                                                    model.setPkid(videoJson.getInt("pkid"));
                                                    model.setTitle(videoJson.getString("title"));
                                                    model.setImageurl(videoJson.getString("videofilename"));
                                                    model.setImagefilename(videoJson.getString("imagefilename"));
                                                    homeVideoArrayList.add(model);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // A full refresh follows the appends, since they are
                                            // not reported to the adapter one at a time.
                                            adapter.notifyDataSetChanged();
                                            adapter.setLoaded();
                                        }
                                    }, 5000);
                                } else {
                                    // Reached when every entry of the array is already in the
                                    // list.
                                    Toast.makeText(VideoPlayActivity.this,"Loading data completed", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A parse failure leaves whatever was already added, and no adapter at all if
                    // it happens before setAdapter.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Network or HTTP errors hide the spinner and show a short toast, and the list
                // stays empty.
                progressBar_suggestionviewvideo.setVisibility(View.GONE);
                Toast.makeText(VideoPlayActivity.this, "Something wrong", Toast.LENGTH_SHORT).show();
            }
        });
        // The request is queued on the application-wide queue that My_Application exposes.
        My_Application.getInstance().addRequest(stringRequest);
    }

    /**
     * Downloads the video given as the first parameter, saves it, then sends it to one specific
     * app if that app is installed, or else opens the app's store page.
     */
    class InstaVideo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            rl_progress.setVisibility(View.VISIBLE);
            simpleProgressBar.setVisibility(View.VISIBLE);
            // Resets the bar each time, since the same bar is shared by every task.
            simpleProgressBar.setProgress(0);
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.setDoInput(true);
                conection.connect();
                // HttpURLConnection reports -1 here when the server sends no length.
                int lenghtOfFile = conection.getContentLength();
                input = conection.getInputStream();
                String path = url.getPath();
                Log.d("kisu", "getpath" + path);
                // The file name is the last segment of the URL path, e.g. "/media/a/clip.mp4"
                // gives "clip.mp4"; a second download of the same URL writes over the same file.
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File SDCardRoot = Environment.getExternalStorageDirectory();
                File fileDirectory = new File(SDCardRoot.getAbsolutePath() + "/Videos Status/");
                Log.d("kisu", "getpath" + fileDirectory);
                // mkdirs has no effect when the folder already exists, and its result is not
                // checked.
                fileDirectory.mkdirs();
                Log.d("directory", "make dir" + fileDirectory);
                File f = new File(fileDirectory, idStr);
                output = new FileOutputStream(f);
                Log.d("niku1", "f  " + f);
                // Reads in 7 KB chunks; each chunk adds to total and publishes the percentage as a
                // string for onProgressUpdate.
                byte data[] = new byte[7 * 1024];
                long total = 0;
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    // Whole-number percent of the announced length; 350,000 bytes of 1,400,000
                    // gives 35,000,000 / 1,400,000 = 25.
                    publishProgress("" + (int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                // The stream is closed before the media scan, so the scanner sees the finished
                // file.
                output.close();
                // Registers the new file with the media store so gallery and picker apps can list
                // it.
                MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{f.getPath()}, new String[]{"video/*"}, null);
                Log.d("directory", "Video" + f);

                Uri uri = Uri.fromFile(f);
                String packageName = "com.instagram.android";
                Intent share = new Intent();
                PackageManager pkg = getPackageManager();

                // getLaunchIntentForPackage returns null when the package is not installed, which
                // picks the store branch.
                if (pkg.getLaunchIntentForPackage(packageName) != null)
                {
                    // Instagram installed & now Share it!
                    share.setAction(Intent.ACTION_SEND);
                    // Setting the package sends the file straight to that app instead of offering
                    // a chooser.
                    share.setPackage("com.instagram.android");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, "Janamastami Status Maker");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Created by Janamastami Status Maker ");
                    share.setType("video/*");
                }
                else
                {
                    // Instagram not installed, open its store page.
                    share = new Intent (Intent.ACTION_VIEW);
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.instagram");
                    // Both flags are replaced on the store intent, which carries the store link as
                    // its data.
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.instagram"));
                }

                // Either intent is started from the background thread, right after the file is
                // saved.
                VideoPlayActivity.this.startActivity(share);
            } catch (Exception e){
                e.printStackTrace();
                // a failed save or share ends in onCancelled, which says so
                cancel(false);
            } finally {
                // Runs on every path; output may already be closed, and errors from a second close
                // are swallowed.
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
            }
            // The result is unused; onPostExecute ignores its argument.
            return null;
        }

        /**
         * Runs on the UI thread with each published value and parses it back to an int for the
         * bar.
         */
        protected void onProgressUpdate(String... progress) {
            finished.setText(progress[0] + "%");
            simpleProgressBar.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onCancelled() {
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            // The same failure toast is used for every task, whatever the cause or however the
            // task was cancelled.
            Toast toast = Toast.makeText(getBaseContext(), "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
        @Override
        protected void onPostExecute(String result) {
            // The bar is set to 100 before the panel is hidden, even if the last published
            // percentage was lower.
            simpleProgressBar.setProgress(100);
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast.makeText(VideoPlayActivity.this, "Video  share Successfully Saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as InstaVideo, with a different target package and store link.
     */
    class FacebookVideo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            rl_progress.setVisibility(View.VISIBLE);
            simpleProgressBar.setVisibility(View.VISIBLE);
            simpleProgressBar.setProgress(0);
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.setDoInput(true);
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = conection.getInputStream();
                String path = url.getPath();
                Log.d("kisu", "getpath" + path);
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File SDCardRoot = Environment.getExternalStorageDirectory();
                File fileDirectory = new File(SDCardRoot.getAbsolutePath() + "/Videos Status/");
                Log.d("kisu", "getpath" + fileDirectory);
                fileDirectory.mkdirs();
                Log.d("directory", "make dir" + fileDirectory);
                File f = new File(fileDirectory, idStr);
                output = new FileOutputStream(f);
                Log.d("niku1", "f  " + f);
                byte data[] = new byte[7 * 1024];
                long total = 0;
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    publishProgress("" + (int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{f.getPath()}, new String[]{"video/*"}, null);
                Log.d("directory", "Video" + f);

                Uri uri = Uri.fromFile(f);
                String packageName = "com.facebook.katana";
                Intent share = new Intent();
                PackageManager pkg = getPackageManager();

                // Null means the app is missing, and the store page is opened instead.
                if (pkg.getLaunchIntentForPackage(packageName) != null)
                {
                    // Facebook installed & now Share it!
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.facebook.katana");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, "Janamastami Status Maker");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Created by Janamastami Status Maker ");
                    share.setType("video/*");
                }
                else
                {
                    // Facebook not installed, open its store page.
                    share = new Intent (Intent.ACTION_VIEW);
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.facebook.katana");
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                }

                VideoPlayActivity.this.startActivity(share);
            } catch (Exception e){
                e.printStackTrace();
                // a failed save or share ends in onCancelled, which says so
                cancel(false);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            finished.setText(progress[0] + "%");
            simpleProgressBar.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onCancelled() {
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast toast = Toast.makeText(getBaseContext(), "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
        @Override
        protected void onPostExecute(String result) {
            simpleProgressBar.setProgress(100);
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast.makeText(VideoPlayActivity.this, "Video  share Successfully Saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same steps as InstaVideo, with a different target package and store link.
     */
    class WhatsappVideo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            rl_progress.setVisibility(View.VISIBLE);
            simpleProgressBar.setVisibility(View.VISIBLE);
            simpleProgressBar.setProgress(0);
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.setDoInput(true);
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = conection.getInputStream();
                String path = url.getPath();
                Log.d("kisu", "getpath" + path);
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File SDCardRoot = Environment.getExternalStorageDirectory();
                File fileDirectory = new File(SDCardRoot.getAbsolutePath() + "/Videos Status/");
                Log.d("kisu", "getpath" + fileDirectory);
                fileDirectory.mkdirs();
                Log.d("directory", "make dir" + fileDirectory);
                File f = new File(fileDirectory, idStr);
                output = new FileOutputStream(f);
                Log.d("niku1", "f  " + f);
                byte data[] = new byte[7 * 1024];
                long total = 0;
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    publishProgress("" + (int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{f.getPath()}, new String[]{"video/*"}, null);
                Log.d("directory", "Video" + f);

                Uri uri = Uri.fromFile(f);
                String packageName = "com.whatsapp";
                Intent share = new Intent();
                PackageManager pkg = getPackageManager();

                // Null means the app is missing, and the store page is opened instead.
                if (pkg.getLaunchIntentForPackage(packageName) != null)
                {
                    // Whatsapp installed & now Share it!
                    share.setAction(Intent.ACTION_SEND);
                    share.setPackage("com.whatsapp");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.putExtra(Intent.EXTRA_TEXT, "Janamastami Status Maker");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Created by Janamastami Status Maker ");
                    share.setType("video/*");
                }
                else
                {
                    // Whatsapp not installed, open its store page.
                    share = new Intent (Intent.ACTION_VIEW);
                    share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.whatsapp");
                    share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                }

                VideoPlayActivity.this.startActivity(share);
            } catch (Exception e){
                e.printStackTrace();
                // a failed save or share ends in onCancelled, which says so
                cancel(false);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            finished.setText(progress[0] + "%");
            simpleProgressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onCancelled() {
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast toast = Toast.makeText(getBaseContext(), "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }

        @Override
        protected void onPostExecute(String result) {
            simpleProgressBar.setProgress(100);
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast.makeText(VideoPlayActivity.this, "Video  share Successfully Saved", Toast.LENGTH_SHORT).show();
        }
    }

    class ShareVideo extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            rl_progress.setVisibility(View.VISIBLE);
            simpleProgressBar.setVisibility(View.VISIBLE);
            simpleProgressBar.setProgress(0);
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.setDoInput(true);
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = conection.getInputStream();
                String path = url.getPath();
                Log.d("kisu", "getpath" + path);
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File SDCardRoot = Environment.getExternalStorageDirectory();
                File fileDirectory = new File(SDCardRoot.getAbsolutePath() + "/Videos Status/");
                Log.d("kisu", "getpath" + fileDirectory);
                fileDirectory.mkdirs();
                Log.d("directory", "make dir" + fileDirectory);
                File f = new File(fileDirectory, idStr);
                output = new FileOutputStream(f);
                Log.d("niku1", "f  " + f);
                byte data[] = new byte[7 * 1024];
                long total = 0;
                while ((count = input.read(data)) != -1)
                {
                    total += count;
                    publishProgress("" + (int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{f.getPath()}, new String[]{"video/*"}, null);
                Log.d("directory", "Video" + f);
                // ACTION_SEND with a file Uri in EXTRA_STREAM; this task takes no installed-app
                // check because any capable app may answer.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
                // createChooser shows the app picker every time, with "Share Video!" as its title.
                VideoPlayActivity.this.startActivity(Intent.createChooser(shareIntent,"Share Video!"));


            } catch (Exception e){
                e.printStackTrace();
                // a failed save or share ends in onCancelled, which says so
                cancel(false);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            finished.setText(progress[0] + "%");
            simpleProgressBar.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onCancelled() {
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast toast = Toast.makeText(getBaseContext(), "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
        @Override
        protected void onPostExecute(String result) {
            simpleProgressBar.setProgress(100);
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast.makeText(VideoPlayActivity.this, "Video  share Successfully Saved", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the video to external storage only, and is the one task the cancel button can reach
     * through the downLoadVideo field.
     */
    class DownLoadVideo extends AsyncTask<String, String, String> {
        URL ImageUrl;
        ProgressDialog pDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            rl_progress.setVisibility(View.VISIBLE);
            simpleProgressBar.setVisibility(View.VISIBLE);
            // The bar starts at 0 on every run, including after a cancelled attempt.
            simpleProgressBar.setProgress(0);
        }
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                URL url = new URL(f_url[0]);
                HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                conection.setDoInput(true);
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                input = conection.getInputStream();
                String path = url.getPath();
                Log.d("kisu", "getpath" + path);
                String idStr = path.substring(path.lastIndexOf('/') + 1);
                File SDCardRoot = Environment.getExternalStorageDirectory();
                File fileDirectory = new File(SDCardRoot.getAbsolutePath() + "/Videos Status/");
                Log.d("kisu", "getpath" + fileDirectory);
                fileDirectory.mkdirs();
                Log.d("directory", "make dir" + fileDirectory);
                File f = new File(fileDirectory, idStr);
                output = new FileOutputStream(f);
                Log.d("niku1", "f  " + f);
                byte data[] = new byte[7 * 1024];
                long total = 0;
                // isCancelled is checked before each read, so a cancel stops the copy at the next
                // chunk; the bytes written so far are then flushed, closed and scanned, and
                // onCancelled runs instead of onPostExecute.
                while (!isCancelled() && (count = input.read(data)) != -1)
                {
                    total += count;
                    publishProgress("" + (int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                MediaScannerConnection.scanFile(VideoPlayActivity.this, new String[]{f.getPath()}, new String[]{"Video/mp4"}, null);
                Log.d("directory", "Video" + f);
            } catch (Exception e){
                e.printStackTrace();
                // a failed save or share ends in onCancelled, which says so
                cancel(false);
            } finally {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                }
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            finished.setText(progress[0] + "%");
            // Percentage text and bar move together on each published chunk.
            simpleProgressBar.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onCancelled() {
            // Restores the button row after a cancel tap or a failure, both of which end here.
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            Toast toast = Toast.makeText(getBaseContext(), "Error connecting to Server", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 25, 400);
            toast.show();
        }
        @Override
        protected void onPostExecute(String result) {
            simpleProgressBar.setProgress(100);
            rl_progress.setVisibility(View.GONE);
            rl_item.setVisibility(View.VISIBLE);
            // Shown only when the task was not cancelled, which means no exception was caught in
            // doInBackground.
            Toast.makeText(VideoPlayActivity.this, "Video Successfully Saved", Toast.LENGTH_SHORT).show();
        }

    }
}
