/*
 * Lists the device's videos from the MediaStore, newest first, and hands the chosen one on.
 * initData starts VideoListAsync, which shows a progress dialog, runs getMediaStoreVideos off the
 * main thread and gives the result to MyAdapter. Each row loads a thumbnail path already
 * registered in the thumbnails table through ImageLoader. When there is none, MyAsyncLoadThumb
 * builds a thumbnail from the video, saves it as a PNG beside the file and registers it. A tap
 * either opens UpLoadProductionActivity or returns the video's path, thumbnail and duration to the
 * caller, and in both cases this screen finishes.
 */
package com.v1.toujiang.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.v1.toujiang.Constant;
import com.v1.toujiang.R;
import com.v1.toujiang.util.Logger;
import com.v1.toujiang.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaStoreVideoList extends BaseActivity {
    private ListView mListView;
    private MyAdapter mAdapter;
    private LayoutInflater inflater;
    private TextView mTvTitle;
    /**
     * Read from the launching intent; 1 sends a tapped video to UpLoadProductionActivity, any
     * other value returns it as this activity's result.
     */
    private int uploadType;
    /**
     * Shared with VideoListAsync, which creates and shows the dialog before the query and
     * dismisses and clears it when the list arrives.
     */
    private ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediastorevideolist);
    }

    /**
     * Looks up the views that initData and getView use; it has to run before initData, which sets
     * text on the title and attaches the adapter to the list.
     */
    @Override
    protected void initView() {
        inflater = getLayoutInflater();
        mListView = (ListView) this.findViewById(R.id.lv_list);
        mTvTitle = (TextView) findViewById(R.id.tv_main_title);

    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, which picks the return-a-result path on tap.
        uploadType = getIntent().getIntExtra("uploadType", 0);
        //标题显示文字
        mTvTitle.setText(R.string.video_list_title);
        mTvTitle.setVisibility(View.VISIBLE);

        // The adapter is attached empty, so the list shows no rows until VideoListAsync delivers
        // the query result.
        mAdapter = new MyAdapter();
        mListView.setAdapter(mAdapter);

        //异步后台读取视频
        new VideoListAsync().execute();
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,int position, long id) {
                // Ignores clicks whose position is outside the loaded list, e.g. with an empty
                // list size() is 0, so 0 <= position holds and the tap returns here.
                if (mAdapter == null || mAdapter.getmDataLst() == null || mAdapter.getmDataLst().size() <= position) {
                    return;
                }

                VideoInfo vf = mAdapter.getmDataLst().get(position);
                Logger.i(TAG, "ID = " + vf.id);
                // With uploadType 1 the video goes to the upload screen with request code 103;
                // otherwise the same three extras go back to the caller with RESULT_OK. Either way
                // finish() below closes this list.
                if (uploadType == 1) {
                    Intent intent = new Intent(MediaStoreVideoList.this, UpLoadProductionActivity.class);
                    intent.setData(Uri.parse(vf.data));
                    intent.putExtra("thumb", vf.thumb);
                    intent.putExtra("duration", vf.duration);
                    startActivityForResult(intent, 103);
                } else {
                    Intent in = new Intent();
                    in.setData(Uri.parse(vf.data));
                    in.putExtra("thumb", vf.thumb);
                    in.putExtra("duration", vf.duration);
                    setResult(Activity.RESULT_OK, in);
                }
                finish();
            }
        });
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Runs on VideoListAsync's background thread. It reads id, path, date added, title, MIME type
     * and duration for each external video, sorted by DATE_ADDED descending. For each video a
     * second query looks up a stored thumbnail path. An absent or empty cursor yields an empty
     * list rather than null.
     */
    private List<VideoInfo> getMediaStoreVideos() {
        List<VideoInfo> retlist = new ArrayList<>();

        Cursor videoCursor = null;
        try {
            String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DATE_ADDED
                    , MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DURATION};
            videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null
                    ,null, MediaStore.Video.VideoColumns.DATE_ADDED + " desc");
            if(videoCursor != null && videoCursor.getCount() > 0) {
                while (videoCursor.moveToNext()){
                    VideoInfo vinfo = new VideoInfo();
                    vinfo.id = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    vinfo.data = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
                    vinfo.date = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
                    vinfo.title = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
                    vinfo.mimetype = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.MIME_TYPE));
                    // Duration is read in milliseconds as MediaStore stores it; getView formats
                    // it.
                    vinfo.duration = videoCursor.getInt(videoCursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

                    Cursor cursorthumb = null;
                    try{
                        String[] projthumb = {MediaStore.Video.Thumbnails.DATA};
                        // Matches thumbnails by VIDEO_ID and uses only the first matching row;
                        // when none exists thumb stays null, which later makes getView generate
                        // one.
                        cursorthumb = getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI
                                , projthumb, MediaStore.Video.Thumbnails.VIDEO_ID + "=?", new String[]{vinfo.id}, null);
                        if (cursorthumb != null && cursorthumb.getCount() > 0) {
                            cursorthumb.moveToFirst();
                            vinfo.thumb = cursorthumb.getString(cursorthumb.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                        }
                    }finally {
                        // Each thumbnail cursor is closed inside the loop, so open cursors do not
                        // pile up across a long video list.
                        if (cursorthumb != null) {
                            cursorthumb.close();
                        }
                    }

                    retlist.add(vinfo);
                } // while
            } // if cursor
        }finally {
            // Closed in finally so a failing column read still releases the main cursor.
            if (videoCursor != null) {
                videoCursor.close();
            }
        }

        return retlist;
    }

    private class VideoListAsync extends AsyncTask<Void, Void, List<VideoInfo>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute can find and dismiss it.
            pd = Utils.getProgressDialog(MediaStoreVideoList.this, this);
            pd.show();
        }

        @Override
        protected List<VideoInfo> doInBackground(Void... params) {
            return getMediaStoreVideos();
        }

        @Override
        protected void onPostExecute(List<VideoInfo> result) {
            // The dialog is dismissed and cleared before the data is shown; a null result leaves
            // the adapter's current list in place.
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                pd = null;
            }
            if (result != null && mAdapter != null) {
                mAdapter.setmDataLst(result);
            }
        }
    }

   /**
    * Holds the VideoInfo list and binds rows. setmDataLst swaps in a new list reference and
    * notifies the ListView, and the click listener reads that same list through getmDataLst.
    */
   private class MyAdapter extends BaseAdapter {
        /**
         * Starts empty so getCount returns 0 before loading finishes.
         */
        private List<VideoInfo> mDataLst = new ArrayList<>();
        public MyAdapter(){

        }
       public List<VideoInfo> getmDataLst() {
           return mDataLst;
       }

       public void setmDataLst(List<VideoInfo> mDataLst) {
           this.mDataLst = mDataLst;
           notifyDataSetChanged();
       }

       @Override
        public int getCount() {
            return mDataLst.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataLst.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions, not MediaStore ids.
            return position;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup viewGroup) {
            PlaceHolder phold = null;
            // Rows are inflated once and reused; the PlaceHolder stored as the view's tag keeps
            // the child views so recycled rows skip findViewById.
            if (convertview == null) {
                phold = new PlaceHolder();
                convertview = inflater.inflate(R.layout.activity_mediastorevideolist_item, null);
                phold.image = (ImageView) convertview.findViewById(R.id.thumb);
                phold.title = (TextView) convertview.findViewById(R.id.title);
                phold.date = (TextView) convertview.findViewById(R.id.date);
                //video duration
                phold.duration= (TextView) convertview.findViewById(R.id.tv_duration);
                convertview.setTag(phold);
            } else {
                phold = (PlaceHolder) convertview.getTag();
            }

            //show in list area
            VideoInfo vinfo = mDataLst.get(position);
            // Tags the image view with the item it now shows. MyAsyncLoadThumb compares this tag
            // before setting its bitmap, so a recycled row does not get a thumbnail meant for
            // another item.
            phold.image.setTag(vinfo);
            if (!TextUtils.isEmpty(vinfo.thumb)) {
                String uri = "file:///" + vinfo.thumb;
                ImageLoader.getInstance().displayImage(uri, phold.image, Constant.VIDEO_9_16_OPTION);
            } else {
                // Cancels any ImageLoader request still bound to this recycled view and blanks it,
                // so an earlier row's thumbnail does not show while the new one is generated.
                ImageLoader.getInstance().cancelDisplayTask(phold.image);
                phold.image.setImageDrawable(null);
                MyAsyncLoadThumb thumbtask = new MyAsyncLoadThumb(MediaStoreVideoList.this, phold.image);
                thumbtask.execute(vinfo);
            }
            phold.title.setText(vinfo.title);
            phold.date.setText(vinfo.date);
            phold.title.setText(vinfo.title);
            // DATE_ADDED holds seconds since the epoch, so it is multiplied by 1000 for Date, e.g.
            // 1500000000 becomes 1500000000000 ms. The text uses the device's default time zone.
            String datestr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(vinfo.date) * 1000));
            phold.date.setText(datestr);
            //video duration
            if(!TextUtils.isEmpty(vinfo.duration+"")){
                phold.duration.setVisibility(View.VISIBLE);
                // Durations under one second show as 00:01 rather than a zero time, e.g. 400 ms
                // shows 00:01 while 65000 ms goes through Utils.millisToString.
                if(vinfo.duration>=1000){
                    phold.duration.setText("  " + Utils.millisToString(vinfo.duration));
                }else{
                    phold.duration.setText("00:01");
                }
            }else{
                phold.duration.setVisibility(View.GONE);
            }

            return convertview;
        }

       private class PlaceHolder {
           public ImageView image;
           public TextView title;
           public TextView date;
           public TextView duration;
           public FrameLayout thumbfl;
       }

    }

    /**
     * Filled from the cursor, with strings kept as read and duration in milliseconds; thumb may be
     * set later by MyAsyncLoadThumb.
     */
    private class VideoInfo {
        public String id;
        public String data;
        public String date;
        public String title;
        public String mimetype;
        public String thumb;
        public int duration;
    }

    /**
     * Generates a missing thumbnail for one row off the main thread and remembers the item it was
     * started for, so onPostExecute can drop the bitmap if the row has since been rebound.
     */
    private class MyAsyncLoadThumb extends AsyncTask<VideoInfo, Void, Bitmap> {
        private Context mContext;
        private ImageView mImg;
        private VideoInfo mInfo;
        public MyAsyncLoadThumb (Context cxt, ImageView img) {
            mContext = cxt;
            mImg = img;
        }
        @Override
        protected Bitmap doInBackground(VideoInfo... params) {
            VideoInfo vinfo = params[0];
            mInfo = vinfo;
            String movefile = vinfo.data;
            String moveID = vinfo.id;

            // Returns null when no frame can be extracted; then nothing is written and the row
            // stays blank.
            Bitmap thumbbitmap = ThumbnailUtils.createVideoThumbnail(movefile, 3);
            if (thumbbitmap == null) {
                return null;
            }

            File f = new File(movefile);
            // The name is cut at the first dot, e.g. /sdcard/DCIM/clip.mp4 becomes
            // /sdcard/DCIM/clipthumb.png and a.b.mp4 becomes athumb.png. A name with no dot is
            // used whole.
            int dot = f.getName().indexOf(".");
            String baseName = dot < 0 ? f.getName() : f.getName().substring(0, dot);
            String ThumbnailsPath = f.getParent() + File.separator + baseName + "thumb" + ".png";
            try {
                // The PNG is written next to the video and a thumbnails row is inserted for its
                // id, so the next getMediaStoreVideos query finds it and the row uses ImageLoader
                // instead of regenerating.
                OutputStream os = new FileOutputStream(ThumbnailsPath);
                thumbbitmap.compress(Bitmap.CompressFormat.PNG, 40, os);
                os.close();

                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Thumbnails.VIDEO_ID, moveID);
                values.put(MediaStore.Video.Thumbnails.DATA, ThumbnailsPath);
                mContext.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
                // Setting thumb on the shared item means later binds of this row take the
                // ImageLoader branch. If writing fails, the exceptions are only printed and the
                // bitmap is still returned for display.
                vinfo.thumb = ThumbnailsPath;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return thumbbitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null && mImg.getTag() == mInfo) {
                mImg.setImageBitmap(result);
            }
        }
    }

}
