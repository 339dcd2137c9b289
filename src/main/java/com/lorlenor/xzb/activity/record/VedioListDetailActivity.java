/*
 * Scans the app's video folder one level deep: each subfolder holds videos for one day. It shows
 * every file as a thumbnail tile in a sticky-header grid, newest folder first. onCreate starts a
 * ThumbnailLoadTask, registers a listener and shows a loading dialog. The task builds one
 * RecondBean per file in the background, then sorts the list on the UI thread, sets the adapter
 * and calls the listener. The listener hides the dialog and shows an empty view when nothing was
 * found. Tapping a tile sends a signed-in user to PreUpLoadActivity with that file's path.
 */
package com.lorlenor.xzb.activity.record;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlenor.xzb.R;
import com.lorlenor.xzb.activity.LoginActivity;
import com.lorlenor.xzb.activity.record.adapter.StickyGridAdapter;
import com.lorlenor.xzb.activity.record.bean.RecondBean;
import com.lorlenor.xzb.activity.record.bean.VideoInfo;
import com.lorlenor.xzb.control.GlobalApp;
import com.lorlenor.xzb.control.base.BaseAct;
import com.lorlenor.xzb.support.bean.LoginInfo;
import com.lorlenor.xzb.utils.HardWareUtils;
import com.lorlenor.xzb.utils.ScreenUtils;
import com.lorlenor.xzb.widget.stickygridheaders.StickyGridHeadersGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：本地录制视频跟磁盘上其他视频的详细信息类
 */
@ContentView(R.layout.vedio_list)
public class VedioListDetailActivity extends BaseAct {
    /**
     * Shared across instances because it is static; nothing shown here reads or fills it.
     */
    public static List<VideoInfo> allVideoList = new ArrayList<VideoInfo>();
    protected static final int SCANNER_FILES = 0x01;
    private StickyGridHeadersGridView lv_vedio;
    /**
     * Called by onPostExecute once the grid is filled. If it is null, onPostExecute handles the
     * empty case itself.
     */
    private IsLoadDataListener loadLisneter;
    protected static final String tag = "VedioListDetailActivity";
    private File sdPath;
    private List<RecondBean> list = new ArrayList<RecondBean>();
    @ViewInject(R.id.upload_null)
    LinearLayout upload_null;
    @ViewInject(R.id.upload_back)
    ImageView upload_back;

    /**
     * Callback for the end of the thumbnail scan, so the activity can update its views after the
     * list is ready.
     */
    private interface IsLoadDataListener {
        void loadComplete();
    }

    public void setLoadDataComplete(IsLoadDataListener dataComplete) {
        loadLisneter = dataComplete;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        initWidget();
        initData();
        // The dialog is shown after the task starts. onPostExecute runs later on the UI thread, so
        // the dismiss in loadComplete always follows this show.
        showLoadingDialog("正在加载");
    }

    /**
     * 简单的初始化
     */
    private void init() {
    }

    /**
     * Hides the empty view at first. It appears only once the scan has found no files.
     */
    protected void initWidget() {
        upload_null.setVisibility(View.GONE);
        lv_vedio = (StickyGridHeadersGridView) findViewById(R.id.lv_vedio_list);
        lv_vedio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                LoginInfo loginInfo = GlobalApp.getInstance().getLoginInfo();
                if (loginInfo == null) {
                    startActivity(new Intent(VedioListDetailActivity.this, LoginActivity.class));
                } else {
                    // The position indexes list, which is the same list given to StickyGridAdapter
                    // after sorting, so the tap resolves to the tile's file.
                    String path = list.get(position).getFile().getAbsolutePath();
                    Intent intent = new Intent(VedioListDetailActivity.this, PreUpLoadActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("size", path.length());
                    intent.putExtra("t", "VedioListDetailActivity");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 加载剩余的数据
     */
    private void initData() {
        // sdPath is also read by ThumbnailLoadTask, so it must be set before the task runs.
        sdPath = HardWareUtils.getSDPathAllResource(getApplicationContext());
        String path = sdPath.getAbsolutePath();
        // Thumbnails are a quarter of the screen width on each side, e.g. 270x270 on a
        // 1080-pixel-wide screen.
        new ThumbnailLoadTask(path, ScreenUtils.getScreenWidth(this) / 4,
                ScreenUtils.getScreenWidth(this) / 4).execute();
        // The listener is set after execute(), but onPostExecute is queued to the UI thread that
        // is still running onCreate, so the listener is always in place when the task finishes.
        setLoadDataComplete(new IsLoadDataListener() {
            @Override
            public void loadComplete() {
                if (list.size() == 0) {
                    lv_vedio.setVisibility(View.GONE);
                    upload_null.setVisibility(View.VISIBLE);
                }
                dismissLoadingDialog();

            }
        });
    }

    public void onRequestFailureByException(Object res) {
    }

    @OnClick(R.id.upload_back)
    private void upload_back(View view) {
        finish();
    }

    //TODO 获取该文件被保存的时间
    private long getLongTime(File file) {
        // Folder names are parsed as yyyy-MM-dd in the default time zone, giving that day's
        // midnight. A name that doesn't parse leaves time at 0, so the descending sort puts it
        // last.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        long time = 0;
        Date date;
        try {
            date = myFormatter.parse(file.getName());
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取本地视频缩略图的异步加载类
     *
     * @param url    路径
     * @param width  宽
     * @param height 高
     */
    public class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Unused path; the scan reads the outer sdPath field instead.
         */
        private String url;
        private int width;
        private int height;
        private File[] fts;

        public ThumbnailLoadTask(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        //TODO 开始执行之前
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //TODO 后台执行
        @Override
        protected Bitmap doInBackground(Void... params) {
            context.getSharedPreferences("LONG_TIME", MODE_PRIVATE);
            Bitmap bitmap = null;
            // A null listing, such as a missing folder, ends the scan with an empty list.
            File[] fs = sdPath.listFiles();
            if (fs == null) {
                return bitmap;
            }
            for (int i = 0; i < fs.length; i++) {
                // Only subfolders list anything. Plain files in the top folder give null and are
                // skipped.
                fts = fs[i].listFiles();
                if (fts == null) {
                    continue;
                }
                for (int j = 0; j < fts.length; j++) {// 遍历各日期文件夹下的视频文件
                    File file2 = fts[j];
                    try {
                        // If the thumbnail call throws, bitmap keeps the previous file's value, so
                        // the bean can show an earlier file's image.
                        bitmap = getVideoThumbnail(file2.getAbsolutePath(), width, height,
                                MediaStore.Video.Thumbnails.MICRO_KIND);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RecondBean bean = new RecondBean();
                    bean.setBitmap(bitmap);
                    bean.setFile(file2);
                    bean.setFileName(fs[i].getName());
                    // Every file in a folder gets that folder's date, so files sort only by the
                    // day they were saved.
                    bean.setLastModified(getLongTime(fs[i]));
                    list.add(bean);
                }
            }
            // Returns the last bitmap produced. onPostExecute uses the filled list, not this
            // value.
            return bitmap;
        }

        //TODO   后台执行完成之后
        @Override
        protected void onPostExecute(Bitmap result) {
            // Sorting runs on the UI thread after the scan has finished adding to list, so the
            // list is not changed while it is sorted.
            Collections.sort(list, new FileComparator());
            StickyGridAdapter taskAdapter = new StickyGridAdapter(
                    VedioListDetailActivity.this, list);
            lv_vedio.setAdapter(taskAdapter);
            if (loadLisneter != null) {
                loadLisneter.loadComplete();
            } else {
                if (list.size() == 0) {
                    lv_vedio.setVisibility(View.GONE);
                    upload_null.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            dismissLoadingDialog();
        }

        //TODO 加载视频的缩略图（依次加载）
        private Bitmap getVideoThumbnail(String videoPath, int width,
                                         int height, int kind) {
            // Builds a MICRO_KIND frame, then crops and scales it to width x height.
            // OPTIONS_RECYCLE_INPUT recycles the intermediate frame.
            Bitmap bitmap = null;
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            return bitmap;
        }
    }

    //TODO 对文件列表按照时间倒序排序
    public class FileComparator implements Comparator<RecondBean> {
        @Override
        public int compare(RecondBean lhs, RecondBean rhs) {
            // Compares the right side against the left, giving a descending order. For times 100
            // and 200 the result is 1, so 200 (newer) comes first.
            return Long.compare(rhs.getLastModified(), lhs.getLastModified());
        }
    }
}
