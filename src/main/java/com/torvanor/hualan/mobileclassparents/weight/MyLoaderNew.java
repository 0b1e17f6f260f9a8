package com.torvanor.hualan.mobileclassparents.weight;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;
import com.youth.banner.Banner;

/**
 * banner轮播图工具类
 */
public class MyLoaderNew  extends ImageLoaderNew{
    private Banner mBanner;
    public MyLoaderNew(Banner mBanner){
        this.mBanner = mBanner;
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path must be a String. Names ending in .jpg/.png/.bmp/.jpeg, case-sensitive, load as
        // a path. Anything else is an int resource id when numeric, else it loads as a path too.
        if (((String) path).endsWith(".jpg") || ((String) path).endsWith(".png")
                || ((String) path).endsWith(".bmp")|| ((String) path).endsWith(".jpeg")){
            // Each call adds a 400×400 px view to the banner.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(400, 400));
            mBanner.addView(imageView);
            GlideUtils.display(context,imageView, (String) path);
        }else{
            imageView.setLayoutParams(new LinearLayout.LayoutParams(400, 400));
            mBanner.addView(imageView);
            try {
                GlideUtils.display(context,imageView, Integer.parseInt((String) path));
            } catch (NumberFormatException e) {
                GlideUtils.display(context,imageView, (String) path);
            }
        }

    }

}
