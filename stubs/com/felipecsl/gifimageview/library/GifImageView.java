// Stand-in for the gifimageview library's GifImageView: an ImageView showing the GIF bytes it is given.
package com.felipecsl.gifimageview.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.nio.ByteBuffer;

public class GifImageView extends ImageView {
    private boolean animating;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Decodes the image (animated from API 28, else its first frame); may be called off the main thread. */
    public void setBytes(byte[] bytes) {
        Drawable drawable = null;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(ByteBuffer.wrap(bytes)));
            } catch (IOException e) {
                return;
            }
        } else {
            // Below API 28 only a still first frame is shown and startAnimation has no effect,
            // whereas the library animates the GIF frames itself.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap != null) drawable = new BitmapDrawable(getResources(), bitmap);
        }
        final Drawable image = drawable;
        new Handler(Looper.getMainLooper()).post(() -> {
            setImageDrawable(image);
            if (animating) startAnimation();
        });
    }

    public void startAnimation() {
        animating = true;
        if (getDrawable() instanceof Animatable) ((Animatable) getDrawable()).start();
    }

    public void stopAnimation() {
        animating = false;
        if (getDrawable() instanceof Animatable) ((Animatable) getDrawable()).stop();
    }
}
