/*
 * Fills comment rows through CommonAdapter, whose convert receives a ViewHolder and a map holding
 * the author name under "1" and the text under "3". The text is first passed through
 * Util.TranslateTextToMotion. handler then scans it for face tokens of the form
 * #[face/png/f_static_NNN.png]# and overlays each one with an image span. That span is an animated
 * GIF from assets when one opens for that number, else the static PNG named inside the token.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedGifDrawable;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedImageSpan;
import com.torvanor.hualan.mobileclassparents.Until.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageCommentAdapter extends CommonAdapter<Map<String,Object>> {

    public MessageCommentAdapter(Context context, List<Map<String,Object>> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(com.torvanor.hualan.mobileclassparents.Until.ViewHolder helper, Map<String,Object> item) {
        String url = (String)item.get("0");
        String content = (String)item.get("3");
        String name = (String) item.get("1");
        // An author name containing the student's name is shown with 家长 appended; any other name
        // is shown as is.
        if(name.contains(Activity_Main.mainWnd.s_StuName) ||name.equals(Activity_Main.mainWnd.s_StuName)){
            helper.setText(R.id.name,name + "家长");
        }else{
            helper.setText(R.id.name,name);
        }
        // The reply target is always the current student's name from Activity_Main.mainWnd,
        // whatever the item holds.
        helper.setText(R.id.reply_to_name,Activity_Main.mainWnd.s_StuName);
        TextView content_detail = (TextView) helper.getView(R.id.content);
        String content_new = Util.TranslateTextToMotion(content);
        content_detail.setText(handler(content_detail, content_new)); 
    }
    /**
     * Returns a builder over content where each matched token is covered by an image span laid
     * over its original characters; a token whose GIF and PNG both fail to open stays plain text.
     */
    private SpannableStringBuilder handler(final TextView gifTextView, String content) {

        SpannableStringBuilder sb = new SpannableStringBuilder(content);

        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String tempText = m.group();
            try {
                // Cuts the fixed prefix and suffix to leave the three digits: for
                // #[face/png/f_static_012.png]# num is 012 and the GIF asset is face/gif/f012.gif.
                String num = tempText.substring("#[face/png/f_static_".length(), tempText.length() - ".png]#".length());
                String gif = "face/gif/f" + num + ".gif";
             /*
			 * 如果open这里不抛异常说明存在gif，则显示对应的gif
			 * 否则说明gif找不到，则显示png
			 */
                InputStream is = mContext.getAssets().open(gif);
                try {
                // The update listener calls postInvalidate on the TextView, which may be called
                // from a non-UI thread, so each new GIF frame triggers a redraw of the text.
                sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
                    @Override
                    public void update() {
                        gifTextView.postInvalidate();
                    }
                })), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } finally {
                    is.close();
                }
            } catch (Exception e) {
                // Strips only the #[ and ]# wrappers, leaving the asset path, e.g.
                // face/png/f_static_012.png.
                String png = tempText.substring("#[".length(), tempText.length() - "]#".length());
                try {
                    InputStream pngIs = mContext.getAssets().open(png);
                    try {
                        sb.setSpan(new ImageSpan(mContext, BitmapFactory.decodeStream(pngIs)), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } finally {
                        pngIs.close();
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
