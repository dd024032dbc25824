/*
 * Shows the signed-in user's profile and lets them replace their avatar with a camera photo or an
 * album image. Tapping the avatar opens a full-screen popup. Each image option starts an outside
 * activity, and onActivityResult sends the returned image to CropActivity. The cropped file is
 * uploaded, and the returned id is saved with saveInfo. Only then is the avatar redrawn and the
 * camera photo deleted. On API 23 and above, taking a photo may first need the camera permission,
 * which is handled through request 222.
 */
package com.mivilia.training.modules.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.bitmap.CircleTransform;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.FilePathUtils;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UploadResult;
import com.mivilia.training.provider.model.UserInfoResult;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 个人信息
 */
public class MyInfoActivity extends ToolBarActivity {

    /**
     * Filled by ButterKnife. It displays the avatar, receives the click that opens the popup, and
     * is the target of every Picasso load.
     */
    @BindView(R.id.iv_head)
    ImageView ivHead;


    //弹出
    private PopupWindow popupWindow;

    //文件保存和访问路径相关的参数
    private File cameraFile;//拍照后的本地照片路径
    /**
     * Set from the crop result, then read again inside the saveInfo callback to redraw the avatar
     * from the local file.
     */
    private File cropFile;//裁剪后的本地照片路径

    /**
     * onActivityResult tells the three results apart by these codes. The crop code is handled for
     * any result code, while the camera and album codes are handled only on RESULT_OK.
     */
    protected static final int REQUEST_CODE_CROP = 101;//裁剪图片
    protected static final int REQUEST_CODE_CAMERA = 102;//拍照
    protected static final int REQUEST_CODE_LOCAL = 103;//相册

    //数据
    private Dialog progressDialog;
    /**
     * Read once in onCreate. initLayout dereferences it and its department without checks, so both
     * must be set before this screen opens.
     */
    private UserInfoResult userInfoResult;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        tvTitle.setText(R.string.my_info);
        userInfoResult = ((JYApplication) getApplication()).getUserInfo();
        initLayout();
    }

    private void initLayout() {
        ((TextView) findViewById(R.id.tv_my_name)).setText(userInfoResult.getNickname());
        ((TextView) findViewById(R.id.tv_my_dep)).setText(userInfoResult.getDepinfo().getName());
        ((TextView) findViewById(R.id.tv_my_level)).setText(userInfoResult.getTitle());
        ((TextView) findViewById(R.id.tv_my_phone)).setText(userInfoResult.getPhonenum());
        ((TextView) findViewById(R.id.tv_my_email)).setText(userInfoResult.getEmail());


        // The avatar is loaded only when a URL exists; otherwise the layout's own image stays.
        // CircleTransform crops the loaded image to a circle.
        if (!TextUtils.isEmpty(userInfoResult.getHeadimgurl())) {
            Picasso.with(getBaseContext())
                    .load(userInfoResult.getHeadimgurl())
                    .placeholder(R.mipmap.load_gesture_head)
                    .transform(new CircleTransform())
                    .into(ivHead);
        }

    }

    @OnClick(R.id.iv_head)
    void headClick() {
        showPop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop is checked outside this block so that handleCrop receives the result code itself,
        // including a cancel.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) {
                // The camera writes to the path given as EXTRA_OUTPUT, so the photo is found
                // through cameraFile rather than through data.
                if (cameraFile != null && cameraFile.exists()) {
                    beginCrop(Uri.fromFile(cameraFile));
                }
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                if (data != null) {
                    // The album picker returns the chosen image's URI in the result data.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        beginCrop(selectedImage);
                    }
                }
            }
            isOpenThirdApp = true;
        }
        if (requestCode == REQUEST_CODE_CROP) {
            handleCrop(resultCode, data);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            if (progressDialog == null) {
                progressDialog = DialogUtils.getProgressDialog(this);
            }
            progressDialog.show();
            // CropActivity returns the cropped file's location as the "path" extra.
            cropFile = new File(result.getStringExtra("path"));
            if (!cropFile.exists()) {
                progressDialog.dismiss();
                return;
            }

            // The two network calls are chained: the upload yields an UploadResult id, which
            // saveInfo then stores. The avatar changes only after both calls succeed.
            JYApi.getInstance().getDownloadManager().uploadFile(MyInfoActivity.this, cropFile, new ResponseCallBack<LzyResponse<UploadResult>>(MyInfoActivity.this) {
                @Override
                public void onResult(Object response) {
                    String id = ((UploadResult) response).getId();
                    JYApi.getInstance().getMyManager().saveInfo(MyInfoActivity.this, id, new ResponseCallBack<LzyResponse<Object>>(MyInfoActivity.this) {
                        @Override
                        public void onResult(Object response) {
                            // Loading from the local crop file shows the new avatar without
                            // downloading it again.
                            Picasso.with(getBaseContext()).load(cropFile).transform(new CircleTransform()).into(ivHead);
                            progressDialog.dismiss();
                            // cameraFile is null when the image came from the album, so there is
                            // nothing to delete then.
                            if (cameraFile != null) {
                                cameraFile.delete();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Both the camera path and the album path meet here. The source image reaches CropActivity as
     * the intent's data URI.
     */
    private void beginCrop(Uri uri) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 显示弹出框
     */
    private void showPop() {
        // The popup is built lazily on first use and then reused; later calls only update it and
        // show it again.
        if (popupWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.view_my_pop, null, false);

            RelativeLayout rlMyPopContent = (RelativeLayout) popupView.findViewById(R.id.rl_my_pop);
            // An alpha of 130 out of 255 makes the backdrop about 51% opaque.
            rlMyPopContent.getBackground().setAlpha(130);

            //弹出选项赋值
            popupView.findViewById(R.id.tv_pop_photo).setOnClickListener(view -> {
                //从相机
                selectPicFromCamera();
                popupWindow.dismiss();
            });
            popupView.findViewById(R.id.tv_pop_album).setOnClickListener(view -> {
                //从相册
                selectPicFromLocal();
                popupWindow.dismiss();
            });
            // 取消
            popupView.findViewById(R.id.tv_pop_cancel).setOnClickListener(view -> popupWindow.dismiss());
            // The window is full size and focusable, so it takes touches and the back key away
            // from the activity.
            popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.transport));
            //设置弹出窗体可获取焦点
            popupView.setFocusableInTouchMode(true);
            popupView.setFocusable(true);
            // With clipping off, the window may extend past the screen bounds, for example over
            // the status bar.
            popupWindow.setClippingEnabled(false);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.update();
        // The popup is shown at offset 0,0 from the top-left, using the base content view's window
        // as the anchor.
        popupWindow.showAtLocation((View) findViewById(R.id.fl_base_content), Gravity.TOP | Gravity.START, 0, 0);
    }


    /**
     * The top of the decor view's visible display frame is the height covered above the window.
     * For example, a frame top of 63 returns 63 pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    // 点击相机按钮
    protected void selectPicFromCamera() {
        if (!EaseCommonUtils.isSdcardExist()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // The file name comes from the current time in milliseconds, so each shot gets a new file.
        // mkdirs creates the camera folder if it is missing.
        cameraFile = new File(FilePathUtils.getCameraFilePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        // From API 23 the camera needs a runtime permission. The output is also shared as a
        // FileProvider content URI whose authority must match the provider declared for the app.
        if (Build.VERSION.SDK_INT >= 23) {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                //进行权限请求
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        222);
                // After asking, this returns without opening the camera, and isOpenThirdApp is not
                // set on this path. Request code 222 identifies the request, whose answer
                // onRequestPermissionsResult handles.
                return;
            } else {
                startActivityForResult(
                        new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(this, "com.mivilia.training.fileprovider", cameraFile)),
                        REQUEST_CODE_CAMERA);
            }
        } else {
            // Below API 23 a plain file URI is passed to the camera app.
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                    REQUEST_CODE_CAMERA);
        }
        isOpenThirdApp = true;
    }

    /**
     * Once the camera is allowed (request 222), the photo the user asked for is taken.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults can be empty if the request was interrupted. Calling selectPicFromCamera
        // again makes a fresh cameraFile and, with permission now granted, opens the camera.
        if (requestCode == 222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            selectPicFromCamera();
        }
    }

    // 点击相册按钮
    protected void selectPicFromLocal() {
        Intent intent;
        // Below API 19 any app offering images is asked through GET_CONTENT. Otherwise the
        // external media images table is picked from directly. Both answer under
        // REQUEST_CODE_LOCAL with a URI in data.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
        isOpenThirdApp = true;
    }
}
