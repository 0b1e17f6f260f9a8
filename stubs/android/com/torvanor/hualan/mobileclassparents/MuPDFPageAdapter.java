// Stand-in for MuPDF's viewer (its native core cannot run here): the page adapter. Each page is a plain view
// that shows its number; nothing is drawn from the document.
package com.torvanor.hualan.mobileclassparents;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class MuPDFPageAdapter extends BaseAdapter {

    private final Context context;
    private final MuPDFCore core;

    public MuPDFPageAdapter(Context context, FilePicker.FilePickerSupport filePickerSupport, MuPDFCore core) {
        this.context = context;
        this.core = core;
    }

    @Override
    public int getCount() {
        return core.countPages();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageView page = convertView instanceof PageView ? (PageView) convertView : new PageView(context);
        page.setText(String.valueOf(position + 1));
        return page;
    }

    /** A blank white page with its number. */
    static class PageView extends TextView implements MuPDFView {
        PageView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            setTextColor(Color.DKGRAY);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void deselectAnnotation() {
        }

        @Override
        public void releaseBitmaps() {
        }
    }
}
