// Stand-in for the banner library's image loader contract (com.youth.banner, not served by any
// registry): the banner asks it for a view per picture and then to show the picture in it.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
