/*
 * Banner image loader that passes each path to GlideUtils, either as a file or URL string or, when
 * the text is a whole number, as a resource id.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import android.content.Context;
import android.widget.ImageView;

import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;
import com.youth.banner.loader.ImageLoader;

public class MyLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String pa="";
        // path must be a String; any other object fails this cast.
        String s=(String)path;
        //可能是本地图片路径，也可能是网络
        if(s.endsWith(".jpg")||s.endsWith(".png")||s.endsWith(".bmp")||s.endsWith(".jpeg")){
            pa=s;
            //图片加载控件支持加载网络或本地
            GlideUtils.display(context, imageView, pa);
        }else{
            //本地资源d
            int resInt;
            try {
                resInt=Integer.parseInt(s);
            } catch (NumberFormatException e) {
                //不是资源id，按网络或本地路径加载
                GlideUtils.display(context, imageView, s);
                return;
            }
            GlideUtils.display(context, imageView,resInt);
        }
    }
}
