/*
 * Loads an image picked by URI, shows it in a crop view, and writes the crop to a new file when
 * the confirm label is tapped. The image is decoded with a sample size chosen from the file's byte
 * length, to limit memory use. The saved file's path goes back to the caller both as the "path"
 * result extra and through JYApplication.setCropPath.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

import com.edmodo.cropper.CropImageView;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.FilePathUtils;
import com.mivilia.training.common.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends ToolBarActivity {
    @BindView(R.id.CropImageView)
    CropImageView cropImageView;
    private File cropFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        Uri uri = getIntent().getData();
        tvTitle.setText(R.string.crop);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.sure);
        // Each visit gets its own file named after the current time in milliseconds, so earlier
        // crops are not overwritten.
        cropFile = new File(FilePathUtils.getCropFilePath(), System.currentTimeMillis() + ".png");
        // The crop directory is created if needed; the write in saveBitmapFile needs the parent to
        // exist.
        cropFile.getParentFile().mkdirs();
        String path = Utils.getPath(this, uri);
        File file = new File(path);
        long size = file.length();
        // Larger files are decoded at lower resolution. More than 2,048,000 bytes gives sample
        // size 4, more than 1,024,000 gives 3, more than 512,000 gives 2, and anything else is
        // decoded at full size. For example, a 1,500,000-byte file is decoded with sample size 3.
        int option = 1;
        if (size > 2 * 1024 * 1000) {
            option = 4;
        } else if (size > 1024 * 1000) {
            option = 3;
        } else if (size > 512 * 1000) {
            option = 2;
        }
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(path, getBitmapOption(option)));

        tvRight.setOnClickListener((v) -> {
            // The crop is written before its path is returned in the result and stored on the
            // application; a crop that could not be written ends the screen as cancelled.
            if (!saveBitmapFile(cropImageView.getCroppedImage())) {
                finish();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("path", cropFile.getAbsolutePath());
            setResult(RESULT_OK, intent);
            ((JYApplication) getApplication()).setCropPath(cropFile.getAbsolutePath());
            finish();
        });
    }

    /**
     * A sample size of 1 or less leaves inSampleSize at its default, which decodes every pixel.
     * Larger values reduce each dimension by roughly that factor.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        // A garbage collection is requested before the large decode that follows.
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        if (inSampleSize > 1) {
            options.inSampleSize = inSampleSize;
        }
        return options;
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param bitmap 经过裁剪后的图片
     * @return whether the whole image was written
     */
    public boolean saveBitmapFile(Bitmap bitmap) {
        // The result is whatever compress reports. An IOException while opening, flushing or
        // closing the stream also gives false, and the caller then finishes without setting
        // RESULT_OK.
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(cropFile));
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return written;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
