/*
 * Shows the homework photos the user has picked as swipeable pages, one page per image with a
 * "current/total" counter. onCreate sets up the image libraries and the pager, publishes the
 * instance in mainWnd, and then asks the open DoMyHomeworkActivity to supply its photos.
 * addPhotoList builds a page per path, and the adapter is created only after every page exists.
 * Delete handlers report removals back to DoMyHomeworkActivity.mainWnd, so both screens share
 * these static instance fields.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.torvanor.hualan.mobileclassparents.Adapter.mViewpageAdapter;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PreviewAnswerActivity extends Activity implements View.OnClickListener{
    public static PreviewAnswerActivity mainWnd;
    private ViewPager                   list_pager;
    private List<View> list_view;
    private mViewpageAdapter           adpter;
    private List<String> list = new ArrayList<String>();

    private ImageButton                 back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Fresco.initialize(this);
        ImageLoaderConfiguration config = ImageLoaderConfiguration
                .createDefault(this);
        ImageLoader.getInstance().init(config);
        setContentView(R.layout.activity_preview_answer);
        // This is set before requestPhoto so that DoMyHomeworkActivity can already reach this
        // screen through the static field during that call.
        mainWnd = this;
        back = (ImageButton) findViewById(R.id.back);
        back.setOnClickListener(this);
        list_pager = (ViewPager) findViewById(R.id.list_pager);
        list_view = new ArrayList<>();
        requestPhoto();
    }


    //请求已选图片列表
    private void requestPhoto(){
        // If the homework screen is gone, nothing is requested and the pager stays without an
        // adapter.
        if (DoMyHomeworkActivity.mainWnd != null) {
            DoMyHomeworkActivity.mainWnd.addPhoto();
        }
    }
    //添加图片列表
    public void addPhotoList(List<String> EditList,List<String> selectList){
        //图片获得
        if(selectList.size()>0){
            // This assigns the caller's list object itself, so the removals in the delete handler
            // below change the caller's list too. If both lists are empty, the earlier empty list
            // is kept and no pages are built.
            list = selectList;
        }else if(EditList.size()>0){
            list = EditList;
        }
        for (int i = 0; i < list.size(); i++) {
            View vi = LayoutInflater.from(this).inflate(R.layout.homework_preview_page,
                    null);
            TextView txt = (TextView) vi.findViewById(R.id.txt_num);
            String imgurl = list.get(i);
            if (imgurl.indexOf("http://") < 0 && imgurl.indexOf("https://") < 0) {
                imgurl = "file://" + imgurl;
            } else {
                imgurl = list.get(i);
            }
            ImageView imageView = (ImageView)vi.findViewById(R.id.simpleDraweeView);
            ImageLoader.getInstance().displayImage(imgurl,imageView);
            // The counter is 1-based, so the third of five images shows "3/5".
            int k = i+1;
            txt.setText(k+"" + "/" + list.size());
            txt.setText(k + "/" + list.size());

            Button deletebtn = (Button) vi.findViewById(R.id.delete_btn);
            deletebtn.setVisibility(View.GONE);
            if (EditList.size() > 0) {
                deletebtn.setVisibility(View.GONE);
            }

            // The handler captures the page's position at the time it was built.
            final int finalI = i;
            deletebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the last image tells the homework screen with 333 instead of an
                    // index, then closes the preview.
                    if (list.size() == 1) {
                        DoMyHomeworkActivity.mainWnd.deletSelectPhoto(333);
                        finish();
                    } else {
                        list.remove(list.get(finalI));
                        list_view.remove(list_view.get(finalI));
                        DoMyHomeworkActivity.mainWnd.deletSelectPhoto(finalI);
                        adpter.notifyDataSetChanged();
                    }
                }
            });
            list_view.add(vi);
        }
        adpter = new mViewpageAdapter(list_view);
        list_pager.setAdapter(adpter);
    }

    @Override
    protected void onDestroy() {
        // Only this instance clears the field, so a newer preview that replaced it keeps its
        // reference.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }


}
