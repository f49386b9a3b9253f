package com.jalvatix.suiff.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.jalvatix.suiff.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * Images stored by name in the app's internal storage (where FileHelper saves them) and bundled
 * drawables.
 */
public class ImageHelper {

    public static boolean existImage(Context context, String fileName) {
        return getFile(context, fileName).exists();
    }

    public static File getFile(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName);
    }

    public static Bitmap getBimapForMipmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    /**
     * Null when the file is missing or not an image.
     */
    public static Bitmap getFileAncConvertBitmap(Context context, String fileName) {
        return BitmapFactory.decodeFile(getFile(context, fileName).getAbsolutePath());
    }

    /**
     * fit scales the image to fill the view, cropping the centre.
     */
    public static void setImagePicasso(Context context, int resId, ImageView view, boolean fit) {
        into(Picasso.with(context).load(resId), view, fit);
    }

    /**
     * A null or empty name clears the view.
     */
    public static void setImagePicasso(Context context, String fileName, ImageView view) {
        into(Picasso.with(context).load(getStoredFile(context, fileName)), view, false);
    }

    /**
     * Session image; the default theme image stands in while it loads, or when it is missing.
     */
    public static void setImagePicassoSession(Context context, String fileName, ImageView view, boolean fit) {
        into(Picasso.with(context).load(getStoredFile(context, fileName))
                .placeholder(R.drawable.theme_default).error(R.drawable.theme_default), view, fit);
    }

    private static File getStoredFile(Context context, String fileName) {
        return fileName == null || fileName.isEmpty() ? null : getFile(context, fileName);
    }

    private static void into(RequestCreator request, ImageView view, boolean fit) {
        if (fit)
            request.fit().centerCrop();
        request.into(view);
    }
}
