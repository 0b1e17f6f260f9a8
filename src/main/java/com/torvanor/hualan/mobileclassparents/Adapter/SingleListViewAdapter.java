/*
 * Shows icon-and-title rows from maps keyed "image" (a drawable resource id) and "title". Rows are
 * recycled through a ListItemView tag, and getItem returns the whole map.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.Util;

import java.util.List;
import java.util.Map;

public class SingleListViewAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer; // 视图容器
    private List<Map<String, Object>> listItems;

    public SingleListViewAdapter(Context context, List<Map<String, Object>> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Only new rows are inflated and, on non-tablets, shrunk to a 38 dp square icon. Recycled
        // rows keep the size set here, so the resize runs once per view.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.single_list_item, null);
            listItemView.image = (ImageView) convertView .findViewById(R.id.imageItem);
            listItemView.title = (TextView) convertView.findViewById(R.id.titleItem);
            if (Activity_Main.isTablet(context) == false) {
                listItemView.image.getLayoutParams().height = Util.dip2px(context, 38);
                listItemView.image.getLayoutParams().width = Util.dip2px(context, 38);
            }
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.image.setBackgroundResource((Integer) listItems.get(position).get("image"));
        String sTitleValue = (String) listItems.get(position).get("title");
        // Text from the first "[" onward is shown, bracket included: "Class 2[Art]" shows "[Art]".
        // A title without "[" is shown whole, and a missing title makes indexOf throw.
        int indexEnd = sTitleValue.indexOf('[');
        if (indexEnd >= 0)
            listItemView.title.setText(sTitleValue.substring(indexEnd));
        else
            listItemView.title.setText(sTitleValue);
        return convertView;
    }

    /**
     * Holds one row's views so that recycled rows skip findViewById.
     */
    public final class ListItemView { // 自定义控件集合
        public ImageView image;
        public TextView title;
    }
}
