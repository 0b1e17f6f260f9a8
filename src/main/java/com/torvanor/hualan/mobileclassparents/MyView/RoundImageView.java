package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view for round pictures (avatars). */
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
