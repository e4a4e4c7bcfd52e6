package com.weltario.lib.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Loads a resource id or a URL into an ImageView through Glide:
 * getInstance().load(model).error(resId).placeholder(resId).into(imageView).
 */
public class CommonImageLoader {
    private static final CommonImageLoader mInstance = new CommonImageLoader();
    private Context mContext;

    public static CommonImageLoader getInstance() {
        return mInstance;
    }

    /**
     * Called once by the application before any load.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public RequestBuilder<Drawable> load(Object model) {
        return Glide.with(mContext).load(model);
    }
}
