/*
 * Lists users as rows with an icon, a user code, a user name and a checkbox. Each row reads from a
 * map with the keys "image" (a resource id), "UserCode", "UserName" and "Checked". Rows are
 * recycled through a ListItemView tag. Each checkbox change is forwarded with the row's user code
 * to ShareAction.mainWnd.ChangeListObjectChecked, and the adapter does not write the new state
 * back into the map itself.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Action.ShareAction;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;
import java.util.Map;

public class ShareLVAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater listContainer;
    private List<Map<String, Object>> listItems;

    public ShareLVAdapter(Context context, List<Map<String, Object>> listItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.listItems = listItems;
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    /**
     * getItem and getItemId return fixed values, so callers cannot reach a row's map through them.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemView listItemView = null;
        // Only a newly inflated row runs findViewById; recycled rows take their views from the tag
        // set here.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = listContainer.inflate(R.layout.share_list_item, null);
            listItemView.image = (ImageView) convertView .findViewById(R.id.imageItem);
            listItemView.title = (TextView) convertView.findViewById(R.id.titleItem);
            listItemView.info = (TextView) convertView.findViewById(R.id.infoItem);
            listItemView.CheckObj = (CheckBox) convertView .findViewById(R.id.SelectedCheckBox);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.image.setBackgroundResource((Integer) listItems.get(position).get("image"));
        final String sUserCode = (String) listItems.get(position).get("UserCode");
        listItemView.title.setText(sUserCode);
        listItemView.info.setText((String) listItems.get(position).get("UserName"));
        String sCheckedValue = (String) listItems.get(position).get("Checked");
        int iCheckedValue = 0;
        // Only a value that parses to 1 checks the box. A missing value makes parseInt throw, the
        // exception is swallowed, and iCheckedValue stays 0; non-numeric text ends the same way.
        try {
            iCheckedValue = Integer.parseInt(sCheckedValue);
        } catch (Exception e) {
        }
        // The old listener is removed first because a recycled row still carries the previous
        // row's listener. Otherwise setChecked would report this row's stored state under the
        // previous user code.
        listItemView.CheckObj.setOnCheckedChangeListener(null);
        if (iCheckedValue == 1)
            listItemView.CheckObj.setChecked(true);
        else{
            listItemView.CheckObj.setChecked(false);
        }
        listItemView.CheckObj.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When no ShareAction window exists, the change is dropped.
                if (ShareAction.mainWnd != null) {
                    ShareAction.mainWnd.ChangeListObjectChecked(sUserCode, isChecked);
                }
            }
        });
        return convertView;
    }
    public final class ListItemView { // 自定义控件集合
        public ImageView image;
        public TextView title;
        public TextView info;
        public CheckBox CheckObj;
    }
}
