/*
 * Settings screen that shows and clears the size of three local folders, checks the server for an
 * app update, downloads and opens the new package, and opens the help, password, about and lock
 * screens. The folder size is summed into total on a background thread and shown when message 1028
 * reaches the handler; clearing also runs off the main thread. The server's update answer is kept
 * in updateResult for the update row's click. A download is tagged "updateApk", and apkProgress
 * tracks its bytes, which finish() checks before closing. After logout the screen returns result
 * 1029 to its caller.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.FilePathUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.my.settings.AboutActivity;
import com.mivilia.training.modules.my.settings.HelpActivity;
import com.mivilia.training.modules.my.settings.ModifyPasswordActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UpdateResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.io.File;

public class SettingsActivity extends ToolBarActivity {

    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.iv_update)
    ImageView ivUpdate;
    @BindView(R.id.tv_update_progress)
    TextView tvProgress;

    /**
     * Result code given to the caller after the server confirms logout.
     */
    public static final int C_iSetting_ActivityResult_Logout = 1029;

    /**
     * Bytes downloaded so far; a value above zero means a download is in progress, and it is reset
     * to 0 on success.
     */
    private long apkProgress;
    /**
     * Running byte total, written by the background thread in initClean and read on the main
     * thread when message 1028 arrives.
     */
    private long total = 0;
    private UpdateResult updateResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        tvTitle.setText(R.string.settings);
        // Walking the folders can be slow, so it runs on its own thread and posts 1028 once total
        // is complete.
        new Thread(() -> {
            initClean();
            handler.sendEmptyMessage(1028);
        }).start();

        JYApi.getInstance().getMyManager().update(this, new ResponseCallBack<LzyResponse<UpdateResult>>(this) {
            @Override
            public void onResult(Object result) {
                updateResult = (UpdateResult) result;
                // An update is offered only when the server's version code is above 2 and the
                // update type is 1 or 2. For example, version 3 with type 1 shows the marker,
                // while version 2 of any type hides it; updateClick repeats this test.
                if(2 < updateResult.getVersioncode() && (updateResult.getUpdatetype() == 1 || updateResult.getUpdatetype() == 2))
                    ivUpdate.setVisibility(View.VISIBLE);
                else
                    ivUpdate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void finish() {
        // While a download is running, closing needs confirmation, which cancels every request
        // tagged "updateApk"; dismissing the dialog keeps the screen open.
        if(apkProgress > 0){
            DialogUtils.showCommonDialog(this, getString(R.string.isStopDownloadApk), (dialog, which) -> {
                OkGo.getInstance().cancelTag("updateApk");
                super.finish();
            });
        }else
            super.finish();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there and may
     * touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1028) {
                tvClean.setText(Utils.convertStorage(total));
            }
        }
    };


    private void initClean() {
        // Reset first so that a repeated call does not add to an earlier sum.
        total = 0;
        File nameLogFile = new File(FilePathUtils.getLogFilePath());
        File nameCropPathFile = new File(FilePathUtils.getCropFilePath());
        File nameImagesPathFile = new File(FilePathUtils.getCameraFilePath());

        getFileSize(nameLogFile);
        getFileSize(nameCropPathFile);
        getFileSize(nameImagesPathFile);
    }

    private void clean() {
        File nameLogFile = new File(FilePathUtils.getLogFilePath());
        File nameCropPathFile = new File(FilePathUtils.getCropFilePath());
        File nameImagesPathFile = new File(FilePathUtils.getCameraFilePath());

        deleteFilesByDirectory(nameLogFile);
        deleteFilesByDirectory(nameCropPathFile);
        deleteFilesByDirectory(nameImagesPathFile);
    }

    /**
     * 删除文件夹或文件
     */
    private static boolean deleteFilesByDirectory(File directory) {
        // Deletes children depth-first and stops at the first failure, returning false; a plain
        // file is deleted directly, and a missing path makes delete return false.
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFilesByDirectory(new File(directory,
                        children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // 目录此时为空，可以删除
        return directory.delete();
    }

    /**
     * 遍历文件夹下所有文件的大小，先获得File对象
     */
    private void getFileSize(File f) {
        // Missing paths add nothing; directories recurse and each file adds its length in bytes.
        if (f.exists()) {
            if (f.isDirectory()) {
                File flist[] = f.listFiles();
                for (File aFlist : flist) {
                    getFileSize(aFlist);
                }
            } else {
                total += f.length();
            }
        }
    }

    @OnClick(R.id.ll_help)
    void helpClick() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @OnClick(R.id.ll_clean)
    void cleanClick() {
        new Thread(() -> {
            clean();
            // Shows "0 KB" on the main thread without measuring again and without checking whether
            // the deletes succeeded.
            handler.post(() -> tvClean.setText("0 KB"));
        }).start();
    }

    @OnClick(R.id.ll_password)
    void passwordClick() {
        startActivity(new Intent(this, ModifyPasswordActivity.class));
    }

    @OnClick(R.id.ll_update)
    void updateClick() {
        // Does nothing until the update response has arrived.
        if(updateResult == null) return;
        if(2 < updateResult.getVersioncode() && (updateResult.getUpdatetype() == 1 || updateResult.getUpdatetype() == 2)) {
            // Stops a second download from starting while one is already running.
            if(apkProgress > 0){
                ToastUtils.showToast(getBaseContext(), getString(R.string.apk_downloading));
                return;
            }
            DialogUtils.showCommonDialog(this, getString(R.string.have_new_version, updateResult.getVersionname()), (dialog, which) -> {
                if (!TextUtils.isEmpty(updateResult.getResurl())) {
                    downLoad(updateResult.getResurl());
                }
            });
        }else {
            ToastUtils.showToast(getBaseContext(), getString(R.string.no_update));
        }
    }

    private void downLoad(String uri) {
        GetRequest<File> request = OkGo.get(uri);
        request.tag("updateApk");
        // The file name is the part of the URL from the last "/" onward, slash included; for
        // example, ".../app.apk" gives "/app.apk".
        request.execute(new FileCallback(uri.substring(uri.lastIndexOf("/"))) {
            @Override
            public void onSuccess(Response<File> response) {
                tvProgress.setText("");
                apkProgress = 0;
                File file = response.body();
                if (file != null && file.exists()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // From API 24, plain file URIs can't be handed to other apps, so the package
                    // is shared through a FileProvider content URI with read permission.
                    if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri apkUri =
                                FileProvider.getUriForFile(SettingsActivity.this, "com.mivilia.training.fileprovider", file);//在AndroidManifest中的android:authorities值
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    }
                    // A failure to open the install screen is silently ignored.
                    try{
                        startActivity(intent);
                    }catch (Exception e){}
                }
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // Integer percentage: 512 of 2048 bytes gives 512*100/2048 = "25%".
                String p = progress.currentSize * 100 / progress.totalSize + "%";
                apkProgress = progress.currentSize;
                tvProgress.setText(p);
            }
        });
    }

    @OnClick(R.id.ll_about)
    void aboutClick() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.ll_lock)
    void setLockMode(){
        startActivity(new Intent(this, SetLockModeActivity.class));
    }

    @OnClick(R.id.ll_logout)
    void logout() {
        // Asks for confirmation, then logs out on the server; the result code and closing happen
        // only in the success callback.
        DialogUtils.showCommonDialog(this, getString(R.string.isLogout), (dialog, which) -> {
            JYApi.getInstance().getLoginManager()
                    .logout(this, new DialogResponseCallBack<LzyResponse<Object>>(SettingsActivity.this) {
                        @Override
                        public void onResult(Object obj) {
                            setResult(C_iSetting_ActivityResult_Logout);
                            // Goes through the overridden finish, so a running download still
                            // brings up the stop prompt first.
                            finish();
                        }
                    });
        });
    }
}
