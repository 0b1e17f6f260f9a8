/*
 * Shows a list of strings, one per row in adapter_much_annex, each in a single TextView. Rows are
 * recycled through a ViewHolder kept in the view's tag, and getItem returns the string itself.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;
import java.util.List;

public class MuchAnnexAdapter extends BaseAdapter
{
    public class ViewHolder
    {
        TextView textView;
    }
    private Context context ;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter shows the caller's
     * list directly.
     */
    private List<String> mUrl = new ArrayList<>();
    private LayoutInflater inflater;

    public MuchAnnexAdapter(Context context,List<String> url)
    {
        this.context = context;
        mUrl = url;
    }

    @Override
    public int getCount()
    {
        return mUrl.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mUrl.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder viewHolder;
        // The inflater is rebuilt from context on each call; the constructor leaves it unset, so
        // this line must run before inflate.
        inflater = LayoutInflater.from(context);
        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.adapter_much_annex,null);
            viewHolder.textView = (TextView)view.findViewById(R.id.textView);
            // On phones the text is set to 18, which setTextSize(float) reads as scaled pixels;
            // tablets keep the layout's size. This runs only at inflation and holds for every
            // later reuse of that row.
            if(!Activity_Main.isTablet(context)){
                viewHolder.textView.setTextSize(18);
            }
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        if(mUrl != null){
            viewHolder.textView.setText(mUrl.get(i));
        }
        return view;
    }
}
