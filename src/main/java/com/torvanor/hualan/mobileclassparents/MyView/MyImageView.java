package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A post's single picture: as wide as it may be, with the height following the picture's shape. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        setAdjustViewBounds(true);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);
    }
}
