/*
 * Supplies one grid page of face pictures from a list of file names. getView builds a row only
 * when there is no recycled view to reuse, loads the asset "face/png/" plus the name into the
 * picture, and writes that same path into the hidden text. The reuse branch relies on the picture
 * being the row's first child and the text its second.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * One page of the face panel: each cell shows a face picture from assets/face/png and keeps its
 * asset path ("face/png/NAME") in a hidden text beside the picture, which the screens read back.
 */
public class FaceGVAdapter extends BaseAdapter {

    private final List<String> list;
    private final Context context;

    public FaceGVAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell;
        ImageView face;
        TextView path;
        if (convertView == null) {
            // 32dp is converted to pixels for this screen; at density 2.0 side is 64, used for the
            // row height and for both sides of the picture.
            int side = (int) (32 * context.getResources().getDisplayMetrics().density);
            cell = new LinearLayout(context);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, side));
            face = new ImageView(context);
            cell.addView(face, new LinearLayout.LayoutParams(side, side));
            path = new TextView(context);
            path.setVisibility(View.GONE);
            cell.addView(path);
        } else {
            // A recycled row is assumed to come from the branch above; adding the children in a
            // different order would break these casts.
            cell = (LinearLayout) convertView;
            face = (ImageView) cell.getChildAt(0);
            path = (TextView) cell.getChildAt(1);
        }
        String asset = "face/png/" + list.get(position);
        // try-with-resources closes the asset stream once decoding is done.
        try (InputStream in = context.getAssets().open(asset)) {
            face.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // A missing or unreadable asset clears the picture, so a recycled cell does not keep
            // showing the previous face.
            face.setImageDrawable(null);
        }
        // The path is written even when loading failed, so the cell still reports which asset it
        // stands for.
        path.setText(asset);
        return cell;
    }
}
