/*
 * Loads images into ImageViews with Glide, as plain, circular or rounded-corner pictures, from a
 * URL or path string or from a resource id. Each display method builds fresh RequestOptions with
 * the same default icon as placeholder and error image, adds a crop or transform for its shape,
 * and starts the request through Glide.with(context). The rounded variants use the nested
 * GlideRoundTransform, which paints the source bitmap into a same-sized bitmap through a rounded
 * rectangle. The class is reached through a lazily created single instance.
 */
package com.dordetra.catchtoy.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.dordetra.catchtoy.R;

import java.security.MessageDigest;

public class GlideUtil {
    /**
     * Shared by every call: each display method replaces it with new options before applying it,
     * so no setting carries over from one call to the next.
     */
    private RequestOptions options;
    private static GlideUtil mInstance;
    private GlideUtil() {}
    public static GlideUtil getInstance() {
        // The null check is repeated inside the lock so that two threads passing the first check
        // still create only one instance.
        if (mInstance == null) {
            synchronized (GlideUtil.class) {
                if (mInstance == null) {
                    mInstance = new GlideUtil();
                }
            }
        }
        return mInstance;
    }

    public void displayImageFromUrl(Context context, String path, ImageView imageView) {
        // The placeholder shows while the image loads, and the error image takes its place if the
        // load fails.
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        Glide.with(context)// 上下文
                .load(path)// 图片路径
                .apply(options)
                .into(imageView);
    }

    public void displayImageFromRes(Context context, int resId, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        Glide.with(context)// 上下文
                .load(resId)// 图片路径
                .apply(options)
                .into(imageView);
    }
    /**
     * 展示圆形图片
     */
    public void displayCircleImageFromUrl(Context context, String path, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        // circleCrop crops the image into a circle before it is shown.
        options.circleCrop();// 圆形效果
        Glide.with(context).load(path).apply(options).into(imageView);
    }
    public void displayCircleImageFromRes(Context context, int resId, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        options.circleCrop();// 圆形效果
        Glide.with(context).load(resId).apply(options).into(imageView);
    }
    /**
     * 展示圆角图片
     */
    public void displayRoundImageFromUrl(Context context, String path, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        // Uses the transform's default corner radius of 4 dp.
        options.transform(new GlideRoundTransform(context));
        Glide.with(context).load(path).apply(options).into(imageView);
    }
    public void displayRoundImageFromRes(Context context, int resId, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        options.transform(new GlideRoundTransform(context));
        Glide.with(context).load(resId).apply(options).into(imageView);
    }
    /**
     * 展示自定义圆角值图片
     */
    public void displayRoundImageFromUrl(Context context,int radius, String path, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        // radius is given in dp and is scaled to pixels by the transform.
        options.transform(new GlideRoundTransform(context,radius));
        Glide.with(context).load(path).apply(options).into(imageView);
    }
    public void displayRoundImageFromRes(Context context,int radius, int resId, ImageView imageView) {
        options = new RequestOptions();
        options.error(R.mipmap.icon_default);// 加载失败显示的图片
        options.placeholder(R.mipmap.icon_default);
        options.transform(new GlideRoundTransform(context,radius));
        Glide.with(context).load(resId).apply(options).into(imageView);
    }
    /**
     * 自定义圆角图片
     */
    public static class GlideRoundTransform extends BitmapTransformation {
        /**
         * Corner radius in pixels, set once by the constructor.
         */
        private float radius = 0f;
        public GlideRoundTransform(Context context) {
            this(context, 4);
        }
        public GlideRoundTransform(Context context,int dp) {
            // Converts dp to pixels with the system display density: at density 3.0 the default 4
            // dp gives a 12 px radius.
            this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        }
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // outWidth and outHeight are not used, so the result keeps the source's own size.
            return roundCrop(pool, toTransform);
        }
        private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
            if (source == null) return null;
            // Reuses a pooled bitmap of the source's size when one is available; ARGB_8888 keeps
            // an alpha channel so the cut-off corners stay transparent.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The shader paints the source's pixels wherever the round rectangle is drawn; CLAMP
            // would only matter outside the bitmap, which the rectangle never reaches because it
            // matches the source size.
            paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
            return result;
        }
        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }
    }
}
