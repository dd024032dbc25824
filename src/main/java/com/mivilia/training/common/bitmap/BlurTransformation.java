package com.mivilia.training.common.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.WindowManager;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that scales the source to the display size and blurs the copy with
 * RenderScript.
 */
public class BlurTransformation implements Transformation {
    RenderScript rs;
    WindowManager wm;

    public BlurTransformation(Context context) {
        super();
        rs = RenderScript.create(context);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @SuppressLint("NewApi")
    @Override
    public Bitmap transform(Bitmap bitmap) {
        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = Bitmap.createScaledBitmap(bitmap, wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight(), false);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                rs,
                blurredBitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED);
        // The output has the same type as the input, so copyTo can write the result straight back
        // into blurredBitmap.
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setInput(input);

        // Set the blur radius
        script.setRadius(25f);

        // Start the ScriptIntinsicBlur
        script.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);
        // Picasso expects the source bitmap to be recycled when transform returns a different
        // bitmap; a source already at the display size is the one returned.
        if (blurredBitmap != bitmap) {
            bitmap.recycle();
        }

        return blurredBitmap;
    }

    @Override
    public String key() {
        // Picasso uses this key in its cache key, so every instance shares cached results under
        // "blur".
        return "blur";
    }
}
