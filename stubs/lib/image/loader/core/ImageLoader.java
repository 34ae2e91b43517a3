// Stand-in for the image.loader.core library (not served by any registry): hands on to Glide,
// ImageLoader.with(context).load(url).into(view).
package image.loader.core;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class ImageLoader {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
