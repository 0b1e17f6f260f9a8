/*
 * Generic RecyclerView holder that finds child views by id on first use and caches them, so
 * adapters can fill any row layout through short setter calls. Image setters pass URLs to the
 * shared ImageLoader with display options built once per holder: one with a default picture and
 * one rounded with a default head. Most setters return the holder so calls can be chained.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.common.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommRecycleViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of views keyed by resource id. A lookup that finds nothing stores null and searches
     * again on the next call.
     */
    private SparseArray<View> mViews;
    private View itemView;
    private DisplayImageOptions options;
    private DisplayImageOptions optionsRound;
    private int pos;

    public CommRecycleViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
        this.itemView = itemView;
        options = ImageLoaderUtils.getDisplayImageOptionDefault(R.drawable.pictures_no);
        optionsRound = ImageLoaderUtils.getDisplayImageOptionRound(R.mipmap.head_default, 1000);
    }

    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong widget type fails with a ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public void setText(int resId, String txt) {
        TextView tv = getView(resId);
        tv.setText(txt);
    }

    public void setText(int resId, CharSequence txt) {
        TextView tv = getView(resId);
        tv.setText(txt);
    }

    public void setText(int textResid, int txtId) {
        TextView tv = getView(textResid);
        // The int is shown as its decimal digits, so 5 shows "5"; it is not looked up as a string
        // resource.
        tv.setText(txtId + "");
    }

    public CommRecycleViewHolder setImage(int imageResid, String url) {
        ImageView iv = getView(imageResid);
        // Uses the options built in the constructor, so the default picture is shown while loading
        // or on failure.
        ImageLoader.getInstance().displayImage(url, iv, options);
        return this;
    }

    public CommRecycleViewHolder setImageRes(int imageResid, int resId) {
        ImageView iv = getView(imageResid);
        iv.setImageResource(resId);
        return this;
    }


    public CommRecycleViewHolder setImageLocal(int imageResid, String path) {
        ImageView iv = getView(imageResid);
        ImageLoaderUtils.displayImageLocal(path, iv);
        return this;
    }

    public CommRecycleViewHolder setImageRound(int imageResid, String url) {
        ImageView iv = getView(imageResid);
        ImageLoader.getInstance().displayImage(url, iv, optionsRound);
        return this;
    }


    /**
     * The position is only stored here for the adapter to read back through getPos; the holder
     * never sets it itself.
     */
    public CommRecycleViewHolder setPos(int positon) {
        this.pos = positon;
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    public int getPos() {
        return pos;
    }
}
