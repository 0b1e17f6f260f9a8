/*
 * Feeds a RecyclerView with a header row followed by one card per post, where each post is a map
 * of string fields supplied by the caller. Binding a card reads the map and collects up to nine
 * image names. It then chooses between a photo grid and a video thumbnail, turns face codes in the
 * text into image spans, and colours the praise and keep counters by their flags. Click handlers
 * on the card change the same map in place and forward requests through the static window
 * references in Activity_Main and Activity_ShowHonor, which must be set before any card is bound.
 * Row position p maps to list index p - 1 because position 0 is reserved for the header.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_ShowHonor;
import com.torvanor.hualan.mobileclassparents.MyView.CommentPopwindow;
import com.torvanor.hualan.mobileclassparents.MyView.NestingGridView;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedGifDrawable;
import com.torvanor.hualan.mobileclassparents.Until.AnimatedImageSpan;
import com.torvanor.hualan.mobileclassparents.Until.CustomImageSizeModelImp;
import com.torvanor.hualan.mobileclassparents.Until.ToastUtil;
import com.torvanor.hualan.mobileclassparents.Until.Util;
import com.torvanor.hualan.mobileclassparents.common.util.GlideUtils;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Row types are chosen purely by position, so the header needs no data entry and every later row
 * is backed by one map.
 */
public class NewHonorAdapter extends RecyclerView.Adapter{
    private Context context=null;

    public static final int HEAD = 0;
    public static final int NORMAL = 1;
    public static final String TAG = "NewHonorAdapter";
    private LayoutInflater mInflater;
    private Handler mHandler;
    /**
     * Scratch counters written by the praise and keep click handlers; they hold only the last
     * parsed count and are shared by all rows.
     */
    private int appNum,appkNum;
    boolean approveJudge = true;
    boolean keepJudge = true;
    int appJudge=0,kepJudge=0;
    private CommentPopwindow commentPopwindow = null;

    private ListView mListView;
    /**
     * 保存返回中ArrayList中的数据
     */
    private List<HashMap<String, Object>> mapsList= new ArrayList<HashMap<String, Object>>();
    /**
     * Rebuilt on each bind and on each photo click, so it holds the images of whichever post was
     * touched last, not a per-row list.
     */
    private List<String> imgList = new ArrayList<>();
    /**
     * Filled by the photo click handler with full image URLs and cleared right after the viewer is
     * opened, so it is empty between clicks.
     */
    private List<CustomImageSizeModelImp> mDatas = new ArrayList<>();

    private LayoutInflater layoutInflater;

    /**
     * Keeps the caller's list itself rather than a copy, so the put calls in the click handlers
     * change the caller's maps, and later changes by the caller show up on the next bind.
     */
    public NewHonorAdapter(Context context, List<HashMap<String, Object>> list){
        this.context=context;
        this.mapsList=list;
        layoutInflater=LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position){
        // Only the first position is the header; with three posts, positions 0 to 3 give HEAD,
        // NORMAL, NORMAL, NORMAL.
        if(position == 0){
            return HEAD;
        }
        return NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // An unknown view type yields a null holder; getItemViewType only ever returns HEAD or
        // NORMAL.
        switch (viewType) {
            case HEAD:
                viewHolder = new ViewHolderHeader(layoutInflater.inflate(R.layout.listview_head_showhonor, null));
                break;
            case NORMAL:
                viewHolder = new ViewHolderNormal(layoutInflater.inflate(R.layout.honor_list_item, null));
                break;
            default:
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Header rows are left as inflated; only NORMAL rows are bound.
        if(getItemViewType(position) == NORMAL) {
            ViewHolderNormal viewHolderNormal = (ViewHolderNormal) viewHolder;
            // Subtract one to skip the header, so position 1 reads the first map.
            final HashMap<String, Object> listObject = mapsList.get(position - 1);

            // Every value is cast to String, so the map must store strings; stuName, couldPraise
            // and couldCollection are dereferenced below and must be present.
            final String postsNum = (String) listObject.get("PostsNum");
            String stuName = (String) listObject.get("StuName");
            String time = (String) listObject.get("Time");
            String txtUrl = (String) listObject.get("TxtURL");

            String keepNum = (String) listObject.get("KeepNum");
            String approveNum = (String) listObject.get("ApproveNum");
            String portrait=(String) listObject.get("portrait");
            String grade=(String) listObject.get("grade");
            String location=(String) listObject.get("location");
            String commentNum=(String) listObject.get("commentNum");
            String couldPraise= (String) listObject.get("couldPraise");
            String couldCollection= (String) listObject.get("couldCollection");
            String couldComment= (String) listObject.get("couldComment");

            String imgURL1 = (String) listObject.get("ImgURL1");
            String imgURL2 = (String) listObject.get("ImgURL2");
            String imgURL3 = (String) listObject.get("ImgURL3");
            String imgURL4 = (String) listObject.get("ImgURL4");
            String imgURL5 = (String) listObject.get("ImgURL5");
            String imgURL6 = (String) listObject.get("ImgURL6");
            String imgURL7 = (String) listObject.get("ImgURL7");
            String imgURL8 = (String) listObject.get("ImgURL8");
            String imgURL9 = (String) listObject.get("ImgURL9");

            // Empty slots arrive as null or the string "0" and are skipped while slot order is
            // kept; ImgURL1 "a", ImgURL2 "0", ImgURL3 "b" gives imgList [a, b].
            imgList = new ArrayList<>();
            if (imgURL1 != null && !imgURL1.equals("0")){
                imgList.add(imgURL1);
            }

            if (imgURL2 != null && !imgURL2.equals("0")){
                imgList.add(imgURL2);
            }

            if (imgURL3 != null && !imgURL3.equals("0")){
                imgList.add(imgURL3);
            }

            if (imgURL4 != null && !imgURL4.equals("0")){
                imgList.add(imgURL4);
            }

            if (imgURL5 != null && !imgURL5.equals("0")){
                imgList.add(imgURL5);
            }

            if (imgURL6 != null && !imgURL6.equals("0")){
                imgList.add(imgURL6);
            }

            if (imgURL7 != null && !imgURL7.equals("0")){
                imgList.add(imgURL7);
            }

            if (imgURL8 != null && !imgURL8.equals("0")){
                imgList.add(imgURL8);
            }

            if (imgURL9 != null && !imgURL9.equals("0")){
                imgList.add(imgURL9);
            }

            // Reads the screen height from Activity_Main's window, so that window must exist while
            // this adapter binds.
            int height=Activity_Main.mainWnd.getWindowManager().getDefaultDisplay().getHeight();   //获取屏幕高度

            // On tablets whose screen is at most 1000 pixels high, the grid columns are narrowed
            // to 160; other devices keep the column width from the layout.
            if(Activity_Main.isTablet(context)){
                if(height<=1000){
                    viewHolderNormal.photoList.setColumnWidth(160);
                }
            }
                    /**最近发送的照片或视频,小视频*/
            viewHolderNormal.rl_minivideo.setVisibility(View.GONE);
            // The photo grid is the default, and this reset matters because holders are recycled
            // and a row previously bound as video would otherwise stay in video mode.
            viewHolderNormal.photoList.setVisibility(View.VISIBLE);
            // Only the first image slot is checked for video, and the dot must sit past index 1;
            // "clip.mp4" (dot at 4) is treated as video, while "a.mp4" (dot at 1) is not.
            if (imgURL1 != null && imgURL1.lastIndexOf(".") > 1) {
                String fileExtension = imgURL1.substring(imgURL1.lastIndexOf(".") + 1);
                if (fileExtension.equals("mp4")) {
                    String video_dir = imgURL1;
                    viewHolderNormal.rl_minivideo.setVisibility(View.VISIBLE);
                    viewHolderNormal.photoList.setVisibility(View.GONE);
                    // The thumbnail comes from the raw ImgURL1 value, and the bitmap is null if
                    // retrieval fails.
                    Bitmap bitmap = createVideoThumbnail(video_dir, 160, 160);
                    BitmapDrawable b1 = new BitmapDrawable(bitmap);
                    // The frame is tiled in both directions across the button background instead
                    // of being stretched to fit.
                    b1.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    b1.setDither(true);
                    viewHolderNormal.rl_minivideo.setVisibility(View.VISIBLE);
                    viewHolderNormal.imbt_minivideo.setBackgroundDrawable(b1);
                } else {
                    viewHolderNormal.rl_minivideo.setVisibility(View.GONE);
                }
            }

            /**名称*/
            if (listObject != null) {
                viewHolderNormal.comment.setText(commentNum);
                viewHolderNormal.name.setText(stuName);
                viewHolderNormal.dateTime.setText(time);

                try {
                    // The text goes through Util.TranslateTextToMotion and then handler; an
                    // exception from either leaves the content blank instead of failing the whole
                    // bind.
                    SpannableStringBuilder sb = handler(viewHolderNormal.content, Util.TranslateTextToMotion(txtUrl));
                    viewHolderNormal.content.setText(sb);
                } catch (Exception e) {
                    viewHolderNormal.content.setText("");
                    e.printStackTrace();
                }

                viewHolderNormal.keep.setText(keepNum);
                viewHolderNormal.approve.setText(approveNum);
                viewHolderNormal.grade.setText(grade);
                viewHolderNormal.location.setText(location);
                if(portrait!=null&&!"0".equals(portrait)) {
                    String portraitUrl = "http://" + Activity_Main.strServerIp+":"
                            + Activity_Main.p_HttpPort+ "/Temp/" + portrait;
                    GlideUtils.display(context,viewHolderNormal.user,portraitUrl,R.mipmap.head_default,R.mipmap.head_default);
                }
            }

                    /**转发*/
            if (stuName.equals(Activity_Main.mainWnd.s_StuName)) {
                // The forward icon is shown only when the post's student name equals s_StuName of
                // the main window.
                viewHolderNormal.href.setVisibility(View.VISIBLE);
            } else {
                viewHolderNormal.href.setVisibility(View.GONE);
            }

            // The flags are strings: "1" draws the count black and "0" draws it red; any other
            // value leaves the colour the recycled view already had.
            if (couldCollection.equals("1")){
                /*黑色*/
                viewHolderNormal.keep.setTextColor(Color.BLACK);
            } else if (couldCollection.equals("0")){
                /*红色*/
                viewHolderNormal.keep.setTextColor(Color.RED);
            }

            // Praise uses the same colour rule as the keep counter.
            if (couldPraise.equals("1")){
                /*黑色*/
                viewHolderNormal.approve.setTextColor(Color.BLACK);
            } else if (couldPraise.equals("0")) {
                /*红色*/
                viewHolderNormal.approve.setTextColor(Color.RED);
            }

        /*显示照片*/
        if (imgList == null || imgList.size() < 1) {
            // With no images the grid gets an adapter over null and the comment list is hidden;
            // with at least one image the comment list is shown.
            viewHolderNormal.photoList.setAdapter(new PhotoMainAdapter(context, null));
            viewHolderNormal.commentList.setVisibility(View.GONE);

        } else {
            viewHolderNormal.photoList.setAdapter(new PhotoMainAdapter(context, imgList));
            viewHolderNormal.commentList.setVisibility(View.VISIBLE);

        }
                /**查看图片执行方法*/
        viewHolderNormal.photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionPhoto, long id) {
                // Reads the slots from the map again at click time instead of using the bind-time
                // list, because another row's bind may have replaced imgList since.
                String imgURL1 = (String) listObject.get("ImgURL1");
                String imgURL2 = (String) listObject.get("ImgURL2");
                String imgURL3 = (String) listObject.get("ImgURL3");
                String imgURL4 = (String) listObject.get("ImgURL4");
                String imgURL5 = (String) listObject.get("ImgURL5");
                String imgURL6 = (String) listObject.get("ImgURL6");
                String imgURL7 = (String) listObject.get("ImgURL7");
                String imgURL8 = (String) listObject.get("ImgURL8");
                String imgURL9 = (String) listObject.get("ImgURL9");

                imgList = new ArrayList<>();

                if (imgURL1 != null && !imgURL1.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL1+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL1+".jpg"));
                }

                if (imgURL2 != null && !imgURL2.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL2+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL2+".jpg"));
                }

                if (imgURL3 != null && !imgURL3.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL3+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL3+".jpg"));
                }

                if (imgURL4 != null && !imgURL4.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL4+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL4+".jpg"));
                }

                if (imgURL5 != null && !imgURL5.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL5+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL5+".jpg"));
                }

                if (imgURL6 != null && !imgURL6.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL6+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL6+".jpg"));
                }

                if (imgURL7 != null && !imgURL7.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL7+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL7+".jpg"));
                }

                if (imgURL8 != null && !imgURL8.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL8+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL8+".jpg"));
                }

                if (imgURL9 != null && !imgURL9.equals("0")){
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL9+".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL9+".jpg"));
                }

                // positionPhoto indexes the grid, which was built from the same non-empty slots in
                // the same order, so it lines up with the entries in mDatas.
                Activity_ShowHonor.mainWnd.openImageViewPagerActivity(mDatas,positionPhoto);
                // Both shared lists are emptied after the call, so the next click starts from zero
                // entries.
                mDatas.clear();
                imgList.clear();
            }
        });

        /**点赞*/
        viewHolderNormal.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postsNum must parse as an int, otherwise the click throws NumberFormatException.
                int pN = Integer.parseInt(postsNum);
                appNum = Integer.parseInt((String) listObject.get("ApproveNum")); /*string转数字*/

                // The flag toggles. From "0" it becomes "1" and the count drops by one; ApproveNum
                // "5" becomes "4" and request 21 is sent. From "1" it becomes "0" and the count
                // rises by one; "5" becomes "6" and request 9 is sent.
                if (listObject.get("couldPraise").equals("0")){
                    listObject.put("couldPraise","1");
                    appNum -= 1;
                    // Only the map is updated here; the counter text and colour come from the map
                    // on the next bind of this row.
                    Activity_Main.mainWnd.requestShowHonorList(null, 21, pN, null, null, 0, 0,"保密");
                    listObject.put("ApproveNum", "" + appNum);

                } else if (listObject.get("couldPraise").equals("1")){
                    listObject.put("couldPraise","0");
                    appNum += 1;  //数字
                    listObject.put("ApproveNum", "" + appNum); //数字转成字符串
                    Activity_Main.mainWnd.requestShowHonorList(null, 9, pN, null, null, 0, 0,"");
                }
            }
        });

        /**收藏*/
        viewHolderNormal.keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pN = Integer.parseInt(postsNum);
                appkNum = Integer.parseInt((String) listObject.get("KeepNum")); /*string转数字*/

                // Keeping uses the same toggle, with request 21 (sixth argument 1) and request 17.
                // KeepNum is written again after the branch, so an unexpected flag value writes
                // the count back unchanged.
                if (listObject.get("couldCollection").equals("0")){
                    listObject.put("couldCollection","1");
                    appkNum -= 1;
                    Activity_Main.mainWnd.requestShowHonorList(null, 21, pN, null, null, 1, 0,"");
                    listObject.put("KeepNum", "" + appkNum);

                } else if (listObject.get("couldCollection").equals("1")){
                    listObject.put("couldCollection","0");
                    appkNum += 1;  //数字
                    Activity_Main.mainWnd.requestShowHonorList(null, 17, pN, null, null, 0, 0,"");
                }
                listObject.put("KeepNum", "" + appkNum);

            }
        });

        /**评论*/
        viewHolderNormal.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int PN=Integer.parseInt(postsNum);
                // Hands this post's map to the comment screen before sending request 19 for the
                // same post number.
                Activity_ShowHonor.mainWnd.startCommentData(mapsList.get(position - 1));
                Activity_Main.mainWnd.requestShowHonorList(null, 19, PN, null, null, 0, 5,"");
            }
        });

        /**点转发*/
        viewHolderNormal.href.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity for this cast to succeed; the loading dialog
                // appears before the request is sent.
                LoadingDialog.showDialogForLoading((Activity) context,false);
                int PN = Integer.parseInt(postsNum);
                Activity_Main.mainWnd.requestShowHonorList(null, 7, PN, null, null, 0, 5, "");
            }
        });
                    /*视频播放*/
        viewHolderNormal.imbt_minivideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("点击视频播放");
                // Plays the raw ImgURL1 value, the same one the thumbnail was taken from.
                String imgUrl1 = (String) listObject.get("ImgURL1");
                Activity_ShowHonor.mainWnd.playMiniVideo(imgUrl1);
            }
        });
        }
    }

    // Replaces face codes with animated gif spans, falling back to the static png
    private SpannableStringBuilder handler(final TextView gifTextView, String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        // Matches codes such as #[face/png/f_static_012.png]#; the dot before png is unescaped, so
        // any single character is accepted there.
        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern sinaPatten = Pattern.compile(regex);
        Matcher matcher = sinaPatten.matcher(content);
        while (matcher.find()) {
            String faceText = matcher.group();
            try {
                // Cuts the 20-character prefix and the 6-character suffix ".png]#", leaving the
                // three digits; "#[face/png/f_static_012.png]#" gives key "012" and the asset
                // face/gif/f012.gif.
                String key = faceText.substring(20,faceText.length() - 6);
                String gif = "face/gif/f" + key + ".gif";
                InputStream a=context.getAssets().open(gif);
                try {
                    // The update callback calls postInvalidate, which may be called off the UI
                    // thread, so each new gif frame redraws the TextView.
                    sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(a, new AnimatedGifDrawable.UpdateListener() {

                        @Override
                        public void update() {
                            gifTextView.postInvalidate();
                        }
                    })), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } finally {
                    // The asset stream is closed once the span is set, whether or not setting it
                    // succeeded.
                    a.close();
                }
            } catch (Exception e) {
                // Any failure on the gif path, such as a missing asset, falls back to the static
                // image; stripping "#[" and "]#" gives face/png/f_static_012.png.
                String png = faceText.substring(2,faceText.length() - 2 );
                try {
                    InputStream p = context.getAssets().open(png);
                    try {
                        sb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(p)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } finally {
                        p.close();
                    }
                } catch (IOException e1) {
                    // If the png cannot be opened either, that match stays as plain text and the
                    // loop moves to the next code.
                    e1.printStackTrace();
                }

                e.printStackTrace();
            }
        }
        return sb;
    }
    @Override
    public int getItemCount() {
        // The extra one is the header, so an empty list still shows the header row.
        return mapsList.size()+1;
    }


    /**
     * Looks up the card's views once per inflation, so binding a recycled row does no view
     * lookups.
     */
    public static class ViewHolderNormal extends RecyclerView.ViewHolder {

        private CircleImageView user;
        private NestingGridView photoList;
        private TextView grade;
        private NestingGridView commentList;
        private  TextView location;
        private TextView name;
        private TextView dateTime;
        private TextView content;
        private TextView keep;
        private TextView approve;
        private LinearLayout line1;
        private TextView comment;
        private ImageView href;
        private RelativeLayout rl_minivideo;
        private ImageButton imbt_minivideo;

        public ViewHolderNormal(View itemView) {
            super(itemView);

            user=itemView.findViewById(R.id.user);//普通用户头像
            name =itemView.findViewById(R.id.name);
            grade=itemView.findViewById(R.id.grade);
            location=itemView.findViewById(R.id.location);
            dateTime=itemView.findViewById(R.id.date_time);
            content=itemView.findViewById(R.id.content);
            photoList=itemView.findViewById(R.id.photo_list);
            keep=itemView.findViewById(R.id.keep);
            approve =itemView.findViewById(R.id.approve);
            comment=itemView.findViewById(R.id.comment);
            line1=itemView.findViewById(R.id.line1);
            commentList=itemView.findViewById(R.id.comment_list);
            href = itemView.findViewById(R.id.href);
            rl_minivideo= itemView.findViewById(R.id.rl_minivideo);
            imbt_minivideo= itemView.findViewById(R.id.imbt_minivideo);

        }

    }

    /**
     * The header needs no view references because onBindViewHolder never binds it.
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {

        public ViewHolderHeader(View itemView) {
            super(itemView);
        }
    }


    /**
     * Returns a frame taken from the video at url, or null when setDataSource or getFrameAtTime
     * throws a RuntimeException.
     */
    private Bitmap createVideoThumbnail(String url, int width, int height){
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From API 14 the overload that takes a header map is used, which accepts network
            // URLs; older versions fall back to the single-argument form.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(url, new HashMap<String, String>());
            else
                retriever.setDataSource(url);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // release runs in finally, so the retriever is freed whether or not a frame was
                // obtained, and an error while releasing does not replace the result.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }
        return bitmap;
    }
}
