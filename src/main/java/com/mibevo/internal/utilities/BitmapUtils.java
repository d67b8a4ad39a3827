package com.mibevo.internal.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmap transformations.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * Returns a new square bitmap holding the largest centred circle of the source, transparent
     * outside it.
     */
    public static Bitmap convertBitmapToCircularBitmap(Bitmap bitmap) {
        // The output side is the shorter source side, e.g. a 300x200 source gives a 200x200
        // bitmap.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Moves the source so that its centre lies under the circle.
        Matrix matrix = new Matrix();
        // For a 300x200 source this is (-50, 0): 50 columns are dropped at each side and no rows.
        matrix.setTranslate(-(bitmap.getWidth() - size) / 2f, -(bitmap.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        float radius = size / 2f;
        // Pixels outside the circle are never drawn, so they stay transparent.
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }
}
