/*
 * Binds school documents to recycler rows. Each document is a map holding a name under "0", a time
 * under "1", a server path under "2" and an icon path under "3". A tapped document opens in
 * WebViewActivity at a URL built from Activity_Main's server address and the stored path with its
 * first segment removed.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.WebViewActivity;

import java.util.List;
import java.util.Map;

public class SchoolDataAdapter extends CommRecycleAdapter<Map<String,Object>>{
    private Context mContext;
    public SchoolDataAdapter(List<Map<String, Object>> beans,Context context, int resLayout) {
        super(beans, context, resLayout);
        this.mContext = context;
    }

    @Override
    public void convert(CommRecycleViewHolder holder, final Map<String, Object> stringObjectMap) {
        final String title = (String) stringObjectMap.get("0");//文件名
        holder.setText(R.id.t_text,title);//设置学校资料条目名

        String dateStr = (String) stringObjectMap.get("1");//学校资料条目的时间

        holder.setText(R.id.t_time,dateStr);

        String icon = (String) stringObjectMap.get("3");//学校资料条目的图片路径

        // The icon path goes to the holder as it is; setImage decides how to load it.
        holder.setImage(R.id.item_img,icon);


        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Read at tap time, so the map's value at that moment is used.
                final String path = (String) stringObjectMap.get("2");//文件路径

                // 去掉第一个反斜杠之前的部分，保留从第二个反斜杠开始的路径
                final String path1 = path.substring(path.indexOf("\\") + 1);
                // For example, D:\Files\school\a.pdf gives path1 "Files\school\a.pdf" and path2
                // "\school\a.pdf". With fewer than two backslashes, indexOf returns -1 and
                // substring throws StringIndexOutOfBoundsException.
                final String path2 = path1.substring(path1.indexOf("\\"));

                final String url = "http://"+Activity_Main.strServerIp+ ":" + Activity_Main.p_HttpPort + path2 ;

                WebViewActivity.skip(mContext,url,title);

            }
        });
    }
}
