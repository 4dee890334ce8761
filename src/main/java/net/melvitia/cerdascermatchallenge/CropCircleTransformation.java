package net.melvitia.cerdascermatchallenge;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/** Picasso transformation that crops an avatar to a circle. */
public class CropCircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap iSource) {
        int size = Math.min(iSource.getWidth(), iSource.getHeight());
        int x = (iSource.getWidth() - size) / 2;
        int y = (iSource.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(iSource, x, y, size, size);
        if (squared != iSource) {
            iSource.recycle();
        }

        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        return "circle";
    }
}
