/*
 * Wires a white title bar in an activity: it looks up the back button, title, right-hand text and
 * icon, and background by id, sets the title text, and finishes the activity when back is tapped.
 * The activity's layout must already hold these ids, because title and imageBack are used right
 * away. The getters expose the views for further changes.
 */
package com.torvanor.hualan.mobileclassparents.Helper;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.R;

public class TitlerWhiteHelper {

    private ImageView imageBack;//返回按钮

    private TextView title; //标题
    private TextView title_right;
    private RelativeLayout background;
    private ImageView title_right_iv;

    private Activity activity;
    public TitlerWhiteHelper(Activity activity, String title_content) {
        this.activity =activity;
        imageBack = (ImageView) activity.findViewById(R.id.imageView_back_white); //image返回键
        title = (TextView) activity.findViewById(R.id.textView_title_white);
        title_right = (TextView) activity.findViewById(R.id.title_right_white);
        background = (RelativeLayout) activity.findViewById(R.id.title_background_white);
        title_right_iv = (ImageView) activity.findViewById(R.id.title_right_iv);

        // The empty-string prefix turns a null title_content into the text "null".
        title.setText(""+title_content);

        imageBack.setOnClickListener(listener);
    }
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the back button is attached here, so the default branch does nothing.
            switch (v.getId()) {
                case R.id.imageView_back_white:
                    activity.finish();
                    break;
                default:
                    break;
            }
        }
    };
    public TextView getRightText(){return  title_right;}
    public RelativeLayout getBackGround(){return  background;}
    public ImageView getImageBack(){return  imageBack;}
    public TextView getTitle(){return  title;}
    public ImageView getTitle_right_iv(){return  title_right_iv;}
}
