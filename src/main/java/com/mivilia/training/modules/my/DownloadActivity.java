/*
 * Lists download tasks from the OkDownload library under two tabs, finished and in progress, and
 * lets the user play, start, pause or delete them. refreshList reloads downloadTasks from
 * DownloadManager for the current type and notifies DownLoadAdapter, which reads that field
 * directly. Each row registers a ListDownloadListener under a tag built from type and the task's
 * tag, and stamps the row view with the same tag so that listeners left behind on recycled views
 * stop drawing. Delete-all and start/pause-all work on background threads and return to the UI
 * thread through the handler; onDestroy unregisters both tag prefixes.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.CircleProgress;
import com.mivilia.training.modules.home.VideoPlayerActivity;
import com.mivilia.training.provider.model.DownloadModel;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.squareup.picasso.Picasso;
import com.yydcdut.sdlv.Menu;
import com.yydcdut.sdlv.MenuItem;
import com.yydcdut.sdlv.SlideAndDragListView;

import java.io.File;
import java.util.List;

public class DownloadActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.fl_download_all)
    FrameLayout flDownloadAll;
    @BindView(R.id.tv_download_all)
    TextView tvDownloadAll;
    @BindView(R.id.sdl)
    SlideAndDragListView slideAndDragListView;
    /**
     * The list the adapter shows. refreshList replaces it with a new list instead of changing it,
     * so each replacement must be followed by notifyDataSetChanged.
     */
    private List<DownloadTask> downloadTasks;
    private DownLoadAdapter downLoadAdapter;
    private int type = 1;    //1：已下载，2：下载中
    /**
     * Built during activity construction on the main thread, so it runs refreshList on the UI
     * thread when the delete-all worker sends message 201.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 201) {
                //刷新
                refreshList();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        tvTitle.setText(R.string.download);
        ivRight.setImageResource(R.mipmap.chat_icon_delete);
        // The tab listener is attached only after both tabs are added, so no onTabSelected fires
        // for the first tab, which is selected at start; this load fills the default type 1 list
        // instead.
        downloadTasks = OkDownload.restore(DownloadManager.getInstance().getFinished());
        // Must exist before initLayout, because initListView hands it to the list view.
        downLoadAdapter = new DownLoadAdapter();
        initLayout();
    }

    private void initLayout() {
        initListView();
        initTabLayout();
        initEvent();
    }

    private void initEvent () {
        ivRight.setOnClickListener(view -> {
            // Checks the list for whichever tab is showing, so delete-all only affects that tab's
            // tasks.
            if (downloadTasks.size() == 0) {
                ToastUtils.showToast(DownloadActivity.this, getString(R.string.no_content));
            } else {
                DialogUtils.showCommonDialog(this, getString(R.string.download_delete_hint), (dialogInterface, i) -> {
                    // Removing tasks runs off the UI thread; the true argument also deletes the
                    // downloaded files. The list is reloaded only after the loop, through message
                    // 201.
                    new Thread(() -> {
                        for(DownloadTask downloadTask: downloadTasks) {
                            downloadTask.remove(true);
                        }
                       handler.sendEmptyMessage(201);
                    }).start();
                });
            }
        });

        // Tag 1 means the next click starts every task, and tag 2 means it pauses them. The label
        // switches at once to show the action that follows, so a click under tag 1 starts all
        // tasks and shows "pause all".
        flDownloadAll.setTag(1);
        flDownloadAll.setOnClickListener(view -> {
            if ((int)view.getTag() == 1) {
                Drawable drawable = getResources().getDrawable(R.mipmap.download_icon_pause);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvDownloadAll.setCompoundDrawables(drawable, null, null, null);
                tvDownloadAll.setText(R.string.download_pause_all);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.download_icon_all_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvDownloadAll.setCompoundDrawables(drawable, null, null, null);
                tvDownloadAll.setText(R.string.download_all);
            }

            new Thread(() -> {
                // The tag is read on every pass but flipped only after the loop, so all tasks in
                // one click get the same action.
                for(DownloadTask downloadTask: downloadTasks) {
                    if ((int)view.getTag() == 1) {
                        downloadTask.start();
                    } else {
                        downloadTask.pause();
                    }
                }
                // Flipped on the main thread through the handler after all tasks have been
                // handled. For example, tag 1 becomes 2, so the next click pauses.
                handler.post(() -> {view.setTag((int)view.getTag() == 1 ? 2 : 1);});
            }).start();
        });
    }

    private void initListView () {
        Menu menu = new Menu(true,0);
        //添加菜单按钮
        menu.addItem(new MenuItem.Builder()
                .setWidth((int)getResources().getDimension(R.dimen.dimen_77dp))
                .setBackground(new ColorDrawable(Color.RED))
                .setText(getString(R.string.delete))
                .setDirection(-1)
                .setTextColor(Color.WHITE)
                .setTextSize(20)
                .build());
        slideAndDragListView.setMenu(menu);
        slideAndDragListView.setAdapter(downLoadAdapter);
        // i is the row position in downloadTasks. The task and its file are removed, then
        // refreshList reloads from the database instead of dropping the entry from the list.
        slideAndDragListView.setOnMenuItemClickListener((view, i, i1, i2) -> {
            downloadTasks.get(i).remove(true);
            refreshList();
            return 2;
        });
    }

    private void initTabLayout (){
        tabLayout.addTab(tabLayout.newTab().setTag(1).setText(R.string.downloaded));
        tabLayout.addTab(tabLayout.newTab().setTag(2).setText(R.string.downloading));
        tabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tags set in initTabLayout are 1 and 2, the same values that type uses.
        type = (int) tab.getTag();
        refreshList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The rows registered their listeners on the tasks under either tab's tag (createTag).
        List<DownloadTask> tasks = OkDownload.restore(DownloadManager.getInstance().getFinished());
        tasks.addAll(OkDownload.restore(DownloadManager.getInstance().getDownloading()));
        for (DownloadTask task : tasks) {
            task.unRegister("1_" + task.progress.tag);
            task.unRegister("2_" + task.progress.tag);
        }
    }

    /**
     * Reloading from DownloadManager keeps the list in line with the library's stored state after
     * removals or finished downloads. The all-tasks button is hidden on the finished tab and on an
     * empty downloading tab.
     */
    private void refreshList () {
        if (type == 1) {
            downloadTasks = OkDownload.restore(DownloadManager.getInstance().getFinished());
            flDownloadAll.setVisibility(View.GONE);
        } else {
            downloadTasks = OkDownload.restore(DownloadManager.getInstance().getDownloading());
            flDownloadAll.setVisibility(downloadTasks.size() == 0 ? View.GONE: View.VISIBLE);
        }
        downLoadAdapter.notifyDataSetChanged();
    }

    class DownLoadAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return downloadTasks.size();
        }

        @Override
        public Object getItem(int position) {
            return downloadTasks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DownloadTask downloadTask = (DownloadTask) getItem(position);
            // The cast assumes every task's extra1 holds a DownloadModel.
            final DownloadModel downloadModel = (DownloadModel) downloadTask.progress.extra1;
            if (convertView == null) {
                // A view is inflated only when there is none to recycle. A recycled view keeps its
                // old tag and listener, which is why the tag is set again below.
                convertView = LayoutInflater.from(DownloadActivity.this.getBaseContext()).inflate(R.layout.view_download_item, null, false);
            }
            // The row tag is, for example, "2_abc" for task "abc" on the downloading tab. A
            // listener registered earlier on this recycled view for another task holds a different
            // tag, so its onProgress no longer matches and stops drawing here.
            String tag = createTag(downloadTask);
            convertView.setTag(tag);
            downloadTask.register(new ListDownloadListener(tag, convertView));

            ImageView ivBg = (ImageView) convertView.findViewById(R.id.iv_download_bg);
            ImageView ivMode = (ImageView) convertView.findViewById(R.id.iv_download_mode);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_download_title);
            TextView tvContent = (TextView) convertView.findViewById(R.id.tv_download_content);
            TextView tvState = (TextView) convertView.findViewById(R.id.tv_download_state);
            CircleProgress circleProgress = (CircleProgress) convertView.findViewById(R.id.cp_download);

            circleProgress.setType(1);
            if (!TextUtils.isEmpty(downloadModel.iconUrl)) {
                Picasso.with(DownloadActivity.this.getBaseContext()).load(downloadModel.iconUrl).into(ivBg);
            }
            tvTitle.setText(downloadModel.name);
            tvContent.setText(getString(R.string.media_content, Utils.getFormatTime(downloadModel.timespan), Utils.convertStorage(downloadTask.progress.totalSize)));

            // Finished rows hide the progress ring and state text and show an audio icon for model
            // type 2, otherwise a video icon. Rows still downloading show both.
            if (type == 1) {
                tvState.setVisibility(View.VISIBLE);
                circleProgress.setVisibility(View.GONE);
                tvState.setVisibility(View.GONE);
                if(downloadModel.type == 2) {
                    ivMode.setImageResource(R.mipmap.icon_audio_default);
                } else {
                    ivMode.setImageResource(R.mipmap.icon_video_default);
                }
            } else {
                tvState.setVisibility(View.GONE);
                circleProgress.setVisibility(View.VISIBLE);
                tvState.setVisibility(View.VISIBLE);
            }

            refresh(downloadTask.progress, ivMode, tvState, circleProgress);
            convertView.setOnClickListener(view -> {
                if (type == 1) {
                    if(downloadModel.type == 2) {  //audio
                         getAudioPlayerView().setTitle(downloadModel.name);
                         getAudioPlayerView().setUrl(downloadTask.progress.filePath, downloadModel.name, downloadModel.id, downloadModel.iconUrl, 0);
                    } else if(downloadModel.type == 3){  //video
                        Intent intent = new Intent(getBaseContext(), VideoPlayerActivity.class);
                        intent.putExtra("url", "file://"+downloadTask.progress.filePath);
                        intent.putExtra("title", downloadModel.name);
                        startActivity(intent);
                    }
                } else {
                    // A loading task is paused. A task that is none, paused or in error is
                    // started. Waiting and finished tasks are left alone. The row is then redrawn
                    // at once rather than waiting for a listener callback.
                    switch (downloadTask.progress.status){
                        case Progress.NONE:
                            downloadTask.start();
                            break;
                        case Progress.LOADING:
                            downloadTask.pause();
                            break;
                        case Progress.PAUSE:
                        case Progress.ERROR:
                            downloadTask.start();
                            break;
                    }
                    refresh(downloadTask.progress, ivMode, tvState, circleProgress);
                }
            });

            return convertView;
        }

        /**
         * Sets the state label and then appends the percentage to it. The percentage is computed
         * in long before the int cast, so large sizes do not overflow int. Division truncates: 999
         * of 1000 bytes gives "99%".
         */
        private void refresh(Progress progress, ImageView ivMode, TextView tvState, CircleProgress circleProgress) {
            switch (progress.status) {
                case Progress.PAUSE:
                    tvState.setText(R.string.download_pause);
                    break;
                case Progress.LOADING:
                    tvState.setText(R.string.downloading);
                    break;
                case Progress.NONE:
                    tvState.setText(R.string.download_stop);
                    break;
                case Progress.FINISH:
                    tvState.setText(R.string.downloaded);
                    break;
                case Progress.ERROR:
                    tvState.setText(R.string.download_error);
                    break;
                case Progress.WAITING:
                    tvState.setText(R.string.download_wait);
                    break;
            }
            tvState.append((int) (progress.currentSize * 100 / progress.totalSize) + "%");
            circleProgress.setmSubCurProgress((int) (progress.currentSize * 100 / progress.totalSize));
        }

        /**
         * The type prefix gives the same download a different listener tag on each tab. onDestroy
         * unregisters both the "1_" and "2_" prefixes for this reason.
         */
        private String createTag(DownloadTask task) {
            return type + "_" + task.progress.tag;
        }

        /**
         * Holds the row view it was registered for. It redraws only while that view's tag still
         * equals its own tag, since the adapter may have recycled the view for another task.
         */
        private class ListDownloadListener extends DownloadListener {

            private View holder;

            ListDownloadListener(String tag, View holder) {
                super(tag);
                this.holder = holder;
            }

            @Override
            public void onStart(Progress progress) {}

            @Override
            public void onProgress(Progress progress) {
                // The tag field comes from DownloadListener and was set through super(tag) in the
                // constructor.
                if(tag.equals(holder.getTag())) {
                    ImageView ivMode = (ImageView) holder.findViewById(R.id.iv_download_mode);
                    TextView tvContent = (TextView) holder.findViewById(R.id.tv_download_content);
                    TextView tvState = (TextView) holder.findViewById(R.id.tv_download_state);
                    CircleProgress circleProgress = (CircleProgress) holder.findViewById(R.id.cp_download);
                    refresh(progress, ivMode, tvState, circleProgress);
                }
            }

            @Override
            public void onError(Progress progress) {
                Throwable throwable = progress.exception;
                if (throwable != null) throwable.printStackTrace();
            }

            @Override
            public void onFinish(File file, Progress progress) {
                // After the toast, refreshList reloads the current tab, so the finished task
                // leaves the downloading list and appears under the finished tab.
                Toast.makeText(DownloadActivity.this.getBaseContext(), "下载完成:" + progress.filePath, Toast.LENGTH_SHORT).show();
                refreshList();
            }

            @Override
            public void onRemove(Progress progress) {
            }
        }
    }
}
