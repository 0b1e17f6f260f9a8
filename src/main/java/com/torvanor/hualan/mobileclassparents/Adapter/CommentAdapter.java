/*
 * Shows a list of comments in which each row is a HashMap read by the keys StuName, PointName and
 * Content. Rows reuse their views through a ViewHolder kept in the view tag. The content text is
 * first passed through Util.TranslateTextToMotion and then scanned by handler for face tags. Each
 * tag is covered by an animated GIF span read from the app assets, or by a static PNG span when
 * the GIF cannot be loaded.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedGifDrawable;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedImageSpan;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentAdapter extends BaseAdapter {
    private Context context;
    /**
     * Replaced by the constructor argument; a null list gives zero rows.
     */
    private List<HashMap<String, Object>> mapsList = new ArrayList<>();
    public CommentAdapter(Context context, List<HashMap<String, Object>> mapsList) {
        this.context = context;
        this.mapsList = mapsList;
    }

    @Override
    public int getCount() {
        if (mapsList == null)
            return 0;
        return mapsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are inflated and looked up only for new rows; recycled rows get their holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.showhonor_comment_item, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.replyToName = (TextView) convertView.findViewById(R.id.reply_to_name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.reply);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, Object> map = mapsList.get(position);
        // A null entry leaves a recycled row showing whatever it held before.
        if (map != null) {
            String StuName = (String) map.get("StuName");
            String Content = (String) map.get("Content");
            String PointName = (String) map.get("PointName");
            viewHolder.name.setText(StuName);
            viewHolder.replyToName.setText(PointName);
            SpannableStringBuilder builder = handler(viewHolder.content, Util.TranslateTextToMotion(Content));
            viewHolder.content.setText(builder);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView name;
        public TextView replyToName;
        public TextView content;
        public TextView reply;
    }

    /**
     * Builds a spannable copy of content in which every matched face tag is drawn as an image.
     * Tags whose images fail to load stay as plain text.
     */
    private SpannableStringBuilder handler(final TextView gifTextView, final String content) {
        final SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // 匹配表情标记，如： #[face/png/f_static_001.png]#
        final String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern sinaPatten = Pattern.compile(regex);
        Matcher matcher = sinaPatten.matcher(content);
        while (matcher.find()) {
            String key = matcher.group();
            InputStream is = null;
            try {
                // For the tag #[face/png/f_static_001.png]# (29 chars), substring(20, 23) is
                // "001", giving face/gif/f001.gif.
                String faceName = "face/gif/f" + key.substring(20, key.length() - 6) + ".gif";
                is = context.getAssets().open(faceName);
                // Each GIF frame change posts an invalidate on the TextView so it redraws.
                // postInvalidate may be called off the UI thread.
                AnimatedGifDrawable drawable = new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
                    @Override
                    public void update() {
                        gifTextView.postInvalidate();
                    }
                });
                AnimatedImageSpan span = new AnimatedImageSpan(drawable);
                // Exclusive-exclusive keeps any text later inserted at either edge of the tag
                // outside the span.
                sb.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                is.close();
            } catch (Exception e) {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
                // 动图加载失败时改用静态图片
                String faceName = key.substring(2, key.length() - 2);
                // The fallback drops the leading #[ and trailing ]#, so the same tag opens
                // face/png/f_static_001.png. If that also fails, the tag remains text and both
                // stack traces are printed.
                try {
                    InputStream png = context.getAssets().open(faceName);
                    try {
                        sb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(png)), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } finally {
                        png.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        return sb;
    }
}
