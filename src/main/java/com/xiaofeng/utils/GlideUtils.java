/*
 * Static helpers that build a Glide request for an Object, String URL or resource id and load it
 * into an ImageView. The methods differ only in the RequestOptions they choose: crop shape (centre
 * or circle), placeholder and error drawables, and whether the disk and memory caches are used. No
 * state is kept between calls. Exceptions raised while building or starting a request are printed
 * and swallowed, leaving the view as it was.
 */
package com.xiaofeng.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.xiaofeng.androidframework.R;

public class GlideUtils {

    /**
     * Circle-cropped avatar with no disk cache and the memory cache skipped, showing no_user while
     * loading and default_avatar on failure; note that setRoundImage takes the error id before the
     * placeholder id.
     */
    public static void setChatHead(Context context, Object obj, ImageView iv) {
        setRoundImage(context, obj, iv, R.mipmap.default_avatar, R.mipmap.no_user, true);
    }

    /**
     * Circle crop with full disk caching. An error id of 0 falls back to default_image, while
     * defaultImg is passed through as given. Only String and Integer models load; any other type,
     * including null, leaves the view untouched.
     */
    public static void setFitHaveCaCheGlide(Context context, Object obj, ImageView iv, int defaultImg, int error) {
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(defaultImg).error(error == 0 ? R.drawable.default_image : error).diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            if (obj instanceof String) {
                Glide.with(context).load((String) obj).apply(options).into(iv);
            } else {
                if (obj instanceof Integer) {
                    int id = (Integer) obj;
                    Glide.with(context).load(id).apply(options).into(iv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads obj as a Bitmap and, once it is ready, saves it to the gallery under fileName when
     * fileName is non-empty. The request only starts when into is called, so with flag false
     * nothing is loaded or saved here.
     */
    public static void setHaveCaCheFileGlide(final Context context, Object obj, ImageView iv, int defaultImg, final String fileName, boolean flag) {
        RequestOptions options = new RequestOptions().error(defaultImg).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            RequestBuilder request = Glide.with(context).asBitmap().load(obj).apply(options).addListener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    if (!TextUtils.isEmpty(fileName)) {
                        new ImageUtils().saveImageToGallery(resource, fileName);
                    }
                    // Returning false here and in onLoadFailed lets Glide still deliver the result
                    // to the ImageView target.
                    return false;
                }
            });
            if (flag) {
                request.into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts a String URL or an Integer resource id and ignores other types. Shows no_banner on
     * failure and sets no placeholder.
     */
    public static void setHaveCaCheGlide(Context context, Object obj, ImageView iv) {
        RequestOptions options = new RequestOptions().error(R.drawable.no_banner).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            if (obj instanceof String) {
                Glide.with(context).load((String) obj).apply(options).into(iv);
            } else {
                if (obj instanceof Integer) {
                    int id = (Integer) obj;
                    Glide.with(context).load(id).apply(options).into(iv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the Object overload, this takes the placeholder id and then the error id, and passes
     * both through unchanged.
     */
    public static void setHaveCaCheGlide(Context context, String url, ImageView iv, int stub_id, int error_id) {
        RequestOptions options = new RequestOptions().placeholder(stub_id).error(error_id).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            Glide.with(context).load(url).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bypasses only the memory cache; disk caching stays at Glide's default. An error id of 0 is
     * swapped for default_image, e.g. (stub, 0) shows default_image on failure.
     */
    public static void setNoCaCheGlide(Context context, String url, ImageView iv, int stub_id, int error_id) {
        error_id = error_id == 0 ? R.drawable.default_image : error_id;
        RequestOptions options = new RequestOptions().placeholder(stub_id).error(error_id).centerCrop().skipMemoryCache(true);
        try {
            Glide.with(context).load(url).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 不带磁盘缓存
     */
    public static void setNoRoundImage(Context context, Object obj, ImageView iv, int error_id, int stub_id, boolean hasCache) {
        // A true hasCache skips the memory cache, so with true nothing is cached at all. The error
        // id comes before the placeholder id, the reverse of setNoCaCheGlide.
        RequestOptions options = RequestOptions.centerCropTransform().placeholder(stub_id).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(hasCache).error(error_id);
        try {
            Glide.with(context).load(obj).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Circle-cropped String loader with full disk caching and the memory cache still in use.
     */
    public static void setRoundHaveCaCheGlide(Context context, String url, ImageView iv, int error_id, int stub_id) {
        RequestOptions options = RequestOptions.circleCropTransform().error(error_id).placeholder(stub_id).diskCacheStrategy(DiskCacheStrategy.ALL);
        try {
            Glide.with(context).load(url).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always bypasses both caches and decodes through asBitmap. The six-argument overload instead
     * loads Glide's default type and lets flag decide the memory cache.
     */
    public static void setRoundImage(Context context, Object obj, final ImageView iv, int error_id, int stub_id) {
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(stub_id).error(error_id).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        try {
            Glide.with(context).asBitmap().load(obj).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setRoundImage(Context context, Object obj, final ImageView iv, int error_id, int stub_id, boolean flag) {
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(stub_id).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(flag).error(error_id);
        try {
            Glide.with(context).load(obj).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from setUserImageNoCache only by caching fetched data on disk; both skip the memory
     * cache.
     */
    public static void setUserImageHaveCache(Context context, Object obj, ImageView iv) {
        RequestOptions options = RequestOptions.centerCropTransform().placeholder(R.mipmap.no_user).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true).error(R.mipmap.default_avatar);
        try {
            Glide.with(context).load(obj).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserImageNoCache(Context context, Object obj, ImageView iv) {
        RequestOptions options = RequestOptions.centerCropTransform().placeholder(R.mipmap.no_user).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(R.mipmap.default_avatar);
        try {
            Glide.with(context).load(obj).apply(options).into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
