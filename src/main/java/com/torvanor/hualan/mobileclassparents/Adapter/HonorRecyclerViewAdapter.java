/*
 * Binds each map in a list of posts to a ListView row that shows the author, time, grade,
 * location, emoji-rich text, a photo grid or video thumbnail, and keep, approve and comment
 * counts. getView reads every field as a String by key, reuses a ViewHolder kept in the row's tag,
 * and attaches listeners that capture the row's map and position. Approve and keep clicks flip a
 * "0"/"1" flag in that map, adjust its count, repaint the visible row found through updateZan, and
 * send a request through Activity_Main.mainWnd. Other clicks hand off to the static windows of
 * Activity_Main and Activity_ShowHonor, so both must exist while rows are bound or clicked.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class HonorRecyclerViewAdapter extends BaseAdapter {
    private static final String TAG = "HonorAdapter";
    public int HEAD = 0;
    public int NORMAL = 1;
    private Context context = null;
    boolean approveJudge = true;
    boolean keepJudge = true;
    int appJudge = 0;
    int kepJudge = 0;
    private CommentPopwindow commentPopwindow = null;
    /**
     * Shared by all rows: each approve or keep click reparses the count from the clicked row's map
     * into these, so they hold only the latest click's result.
     */
    private int appNum;
    private int appkNum;
    /**
     * The caller's list is stored, not copied, so clicks that put new counts and flags into its
     * maps change the caller's data too.
     */
    private List<HashMap<String, Object>> mapsList = new ArrayList<>();
    /**
     * The list whose visible children updateZan inspects; it must be the ListView this adapter is
     * set on.
     */
    private ListView mListView;
    private Handler mHandler;
    private LayoutInflater layoutInflater;
    /**
     * Replaced with a new list on every getView call and handed to that row's grid adapter.
     */
    private List<String> imgList = new ArrayList<>();

    /**
     * Filled only inside a photo click and cleared at its end, so it is empty between clicks.
     */
    private List<CustomImageSizeModelImp> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Overwritten on every getView call; listeners do not read it, they capture the row's map and
     * position instead.
     */
    private ViewHolder viewHolder;

    public HonorRecyclerViewAdapter(Context context, List<HashMap<String, Object>> mapslList, ListView list) {
        this.context = context;
        this.mapsList = mapslList;
        this.mListView = list;
        mHandler = new Handler();
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mapsList == null ? 0 : mapsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position itself, so ids are not stable when the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // The new holder is discarded on the recycled path, where the holder in the tag takes its
        // place.
        viewHolder = new ViewHolder();
        View view = null;
        imgList = new ArrayList<>();
        // Every key is cast to String, so a non-String value throws ClassCastException; StuName,
        // couldCollection and couldPraise must also be present, because equals is called on them
        // below.
        final HashMap<String, Object> listObject = mapsList.get(position);
        // Kept final for the listeners, which parse it with Integer.parseInt, so it must be
        // decimal integer text.
        final String postsNum = (String) listObject.get("PostsNum");
        String stuName = (String) listObject.get("StuName");
        String time = (String) listObject.get("Time");
        String txtURL = (String) listObject.get("TxtURL");
        String keepNum = (String) listObject.get("KeepNum");
        String approveNum = (String) listObject.get("ApproveNum");
        String portrait = (String) listObject.get("portrait");
        String grade = (String) listObject.get("grade");
        String location = (String) listObject.get("location");
        String commentNum = (String) listObject.get("commentNum");
        String couldPraise = (String) listObject.get("couldPraise");
        String couldCollection = (String) listObject.get("couldCollection");
        String couldComment = (String) listObject.get("couldComment");

        String imgURL1 = (String) listObject.get("ImgURL1");
        String imgURL2 = (String) listObject.get("ImgURL2");
        String imgURL3 = (String) listObject.get("ImgURL3");
        String imgURL4 = (String) listObject.get("ImgURL4");
        String imgURL5 = (String) listObject.get("ImgURL5");
        String imgURL6 = (String) listObject.get("ImgURL6");
        String imgURL7 = (String) listObject.get("ImgURL7");
        String imgURL8 = (String) listObject.get("ImgURL8");
        String imgURL9 = (String) listObject.get("ImgURL9");

        // A slot holding "0" or null is empty; filled slots keep their order, so if only slots 1
        // and 3 are set the grid gets a two-item list.
        if (imgURL1 != null && !imgURL1.equals("0")) {
            imgList.add(imgURL1);
        }
        if (imgURL2 != null && !imgURL2.equals("0")) {
            imgList.add(imgURL2);
        }
        if (imgURL3 != null && !imgURL3.equals("0")) {
            imgList.add(imgURL3);
        }
        if (imgURL4 != null && !imgURL4.equals("0")) {
            imgList.add(imgURL4);
        }
        if (imgURL5 != null && !imgURL5.equals("0")) {
            imgList.add(imgURL5);
        }
        if (imgURL6 != null && !imgURL6.equals("0")) {
            imgList.add(imgURL6);
        }
        if (imgURL7 != null && !imgURL7.equals("0")) {
            imgList.add(imgURL7);
        }
        if (imgURL8 != null && !imgURL8.equals("0")) {
            imgList.add(imgURL8);
        }
        if (imgURL9 != null && !imgURL9.equals("0")) {
            imgList.add(imgURL9);
        }

        // Screen height in pixels, read from the main window's default display; used only to
        // choose the tablet column width.
        int phoneHeight = Activity_Main.mainWnd.getWindowManager().getDefaultDisplay().getHeight();

        // This branch runs only when a view is inflated. A recycled view reuses the holder in its
        // tag.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.honor_list_item, null);
            viewHolder.user = (CircleImageView) view.findViewById(R.id.user);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.dateTime = (TextView) view.findViewById(R.id.date_time);
            viewHolder.grade = (TextView) view.findViewById(R.id.grade);
            viewHolder.location = (TextView) view.findViewById(R.id.location);
            viewHolder.content = (TextView) view.findViewById(R.id.content);
            viewHolder.href = (ImageView) view.findViewById(R.id.href);

            viewHolder.photoList = (NestingGridView) view.findViewById(R.id.photo_list);
            viewHolder.keep = (TextView) view.findViewById(R.id.keep);
            viewHolder.approve = (TextView) view.findViewById(R.id.approve);
            viewHolder.comment = (TextView) view.findViewById(R.id.comment);
            viewHolder.line1 = (LinearLayout) view.findViewById(R.id.line1);
            viewHolder.commentList = (NestingGridView) view.findViewById(R.id.comment_list);

            viewHolder.rl_minivideo = (RelativeLayout) view.findViewById(R.id.rl_minivideo);
            viewHolder.imbt_minivideo = (ImageButton) view.findViewById(R.id.imbt_minivideo);
            // Tablets with a display height of at most 1000 px get a fixed column width of 160;
            // this is set once per inflated row, and recycled rows keep it.
            if (Activity_Main.isTablet(this.context) && phoneHeight <= 1000) {
                viewHolder.photoList.setColumnWidth(160);
            }
            // The tag is how both the recycled branch and updateZan get back to this holder.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();

        }
        // A recycled row may have shown a video: photos unless this row's first file is one.
        viewHolder.rl_minivideo.setVisibility(View.GONE);
        viewHolder.photoList.setVisibility(View.VISIBLE);
            // The dot must sit after index 1; for "ab.mp4" it is at index 2, so the extension read
            // is "mp4". The match is case-sensitive, so "MP4" is shown as a photo.
            if (imgURL1 != null && imgURL1.lastIndexOf(".") > 1) {
                String videoPrex = imgURL1.substring(imgURL1.lastIndexOf(".") + 1);
                if (videoPrex.equals("mp4")) {
                    viewHolder.rl_minivideo.setVisibility(View.VISIBLE);
                    viewHolder.photoList.setVisibility(View.GONE);
                    // The frame is read from imgURL1 as stored, during binding on the calling
                    // thread; on failure the method returns null.
                    final Bitmap bitmap = createVideoThumbnail(imgURL1, 160, 160);
                    BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
                    // REPEAT tiles the frame when the button is larger than the bitmap.
                    bmpDraw.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    bmpDraw.setDither(true);
                    viewHolder.rl_minivideo.setVisibility(View.VISIBLE);
                    viewHolder.imbt_minivideo.setBackgroundDrawable(bmpDraw);
                } else {
                    viewHolder.rl_minivideo.setVisibility(View.GONE);
                }
            }

        if (listObject != null) {
            viewHolder.comment.setText(commentNum);
            viewHolder.name.setText(stuName);
            viewHolder.dateTime.setText(time);
            // On any exception the content shows the unconverted text.
            try {
                // The converted text then goes through handler, which replaces face tags with
                // image spans.
                String s = Util.TranslateTextToMotion(txtURL);
                SpannableStringBuilder builder = handler(viewHolder.content, s);
                viewHolder.content.setText(builder);
            } catch (Exception e) {

                viewHolder.content.setText(txtURL);

            }

            viewHolder.keep.setText(keepNum);
            viewHolder.approve.setText(approveNum);
            viewHolder.grade.setText(grade);
            viewHolder.location.setText(location);
            if (portrait != null && !portrait.equals("0")) {
                String portraitURL = "http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + portrait;
                GlideUtils.display(context, viewHolder.user, portraitURL, R.mipmap.head_default, R.mipmap.head_default);
            } else {
                // no portrait: the default head, not the one a recycled row showed
                GlideUtils.display(context, viewHolder.user, R.mipmap.head_default);
            }
        }
        // The comparison is by student name against the main window's s_StuName, so any row with
        // an equal name shows href.
        if (stuName.equals(Activity_Main.mainWnd.s_StuName)) {
            viewHolder.href.setVisibility(View.VISIBLE);
        } else
            viewHolder.href.setVisibility(View.GONE);

        //根据收藏、点赞状态设置文字颜色
        if (couldCollection.equals("1")) {
            // "1" paints black and "0" paints red; any other value leaves whatever color the
            // recycled view had.
            viewHolder.keep.setTextColor(Color.BLACK);
        } else if (couldCollection.equals("0")) {
            viewHolder.keep.setTextColor(Color.RED);
        }

        // Same rule as for keep: "1" is black, "0" is red, and other values keep the previous
        // color.
        if (couldPraise.equals("1")) {
            viewHolder.approve.setTextColor(Color.BLACK);
        } else if (couldPraise.equals("0")) {
            viewHolder.approve.setTextColor(Color.RED);
        }

        // Each bind sets a new grid adapter. With no images it gets a null list and the comment
        // list is hidden.
        if (imgList != null && imgList.size() >= 1) {
            viewHolder.photoList.setAdapter(new PhotoMainAdapter(context, imgList));
        } else {
            viewHolder.photoList.setAdapter(new PhotoMainAdapter(context, null));
            viewHolder.commentList.setVisibility(View.GONE);
        }
        //photo的点击事件
        viewHolder.photoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positionPhoto, long id) {
                String imgURL1 = (String) listObject.get("ImgURL1");
                String imgURL2 = (String) listObject.get("ImgURL2");
                String imgURL3 = (String) listObject.get("ImgURL3");
                String imgURL4 = (String) listObject.get("ImgURL4");
                String imgURL5 = (String) listObject.get("ImgURL5");
                String imgURL6 = (String) listObject.get("ImgURL6");
                String imgURL7 = (String) listObject.get("ImgURL7");
                String imgURL8 = (String) listObject.get("ImgURL8");
                String imgURL9 = (String) listObject.get("ImgURL9");
                List<String> imgList = new ArrayList<>(); // not the field: the last-built row's grid holds it
                if (imgURL1 != null && !imgURL1.equals("0")) {
                    // Unlike the grid's list, each viewer URL is the server "/Temp/" path plus the
                    // slot value and ".jpg".
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL1 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL1 + ".jpg"));
                }
                if (imgURL2 != null && !imgURL2.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL2 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL2 + ".jpg"));
                }
                if (imgURL3 != null && !imgURL3.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL3 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL3 + ".jpg"));
                }
                if (imgURL4 != null && !imgURL4.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL4 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL4 + ".jpg"));
                }
                if (imgURL5 != null && !imgURL5.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL5 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL5 + ".jpg"));
                }
                if (imgURL6 != null && !imgURL6.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL6 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL6 + ".jpg"));
                }
                if (imgURL7 != null && !imgURL7.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL7 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL7 + ".jpg"));
                }
                if (imgURL8 != null && !imgURL8.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL8 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL8 + ".jpg"));
                }
                if (imgURL9 != null && !imgURL9.equals("0")) {
                    imgList.add("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL9 + ".jpg");
                    mDatas.add(new CustomImageSizeModelImp("http://" + Activity_Main.strServerIp + ":" + Activity_Main.p_HttpPort + "/Temp/" + imgURL9 + ".jpg"));
                }

                // mDatas is a shared field, so it is cleared after the call and the viewer gets its
                // own copy. Without that, the next click would append to this click's list.
                Activity_ShowHonor.mainWnd.openImageViewPagerActivity(new ArrayList<>(mDatas), positionPhoto);
                mDatas.clear();
                // Clearing the local list has no effect outside this click.
                imgList.clear();
            }
        });


        // From flag "0" the count drops by one and the flag becomes "1"; from "1" it rises by one
        // and becomes "0". For example, with ApproveNum "5" and couldPraise "1", a click stores
        // "0" and "6", paints red and sends code 9; a second click stores "1" and "5", paints
        // black and sends code 21.
        viewHolder.approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Throws NumberFormatException if PostsNum is not an integer; the same holds for
                // ApproveNum on the next line.
                int x = Integer.parseInt(postsNum);
                appNum = Integer.parseInt((String) listObject.get("ApproveNum"));
                if (listObject.get("couldPraise").equals("0")) {
                    listObject.put("couldPraise", "1");
                    appNum = appNum - 1;
                    // Each updateZan call is a fresh lookup. It is null when the row is off
                    // screen, and then only the map changes, which the next bind shows. The row
                    // for data index p is looked up at list position p + 1, so data 0 is list
                    // position 1.
                    if (updateZan(position + 1, 1) != null) {
                        updateZan(position + 1, 1).setText(appNum + "");
                        updateZan(position + 1, 1).setTextColor(Color.BLACK);
                    }
                    Activity_Main.mainWnd.requestShowHonorList(null, 21, x, null, null, 0, 0, "保密");
                    // Writing the count back to the map keeps a later rebind consistent with what
                    // was painted.
                    listObject.put("ApproveNum", "" + appNum);
                } else if (listObject.get("couldPraise").equals("1")) {
                    listObject.put("couldPraise", "0");
                    appNum = appNum + 1;
                    if (updateZan(position + 1, 1) != null) {
                        updateZan(position + 1, 1).setText(appNum + "");
                        updateZan(position + 1, 1).setTextColor(Color.RED);
                    }
                    listObject.put("ApproveNum", "" + appNum);
                    Activity_Main.mainWnd.requestShowHonorList(null, 9, x, null, null, 0, 0, "");
                }
            }
        });
        // Mirrors the approve click on KeepNum and couldCollection: from "0" it sends code 21 with
        // 1 as its sixth argument, and from "1" it sends code 17.
        viewHolder.keep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int x = Integer.parseInt(postsNum);
                appkNum = Integer.parseInt((String) listObject.get("KeepNum"));
                if (listObject.get("couldCollection").equals("0")) {
                    listObject.put("couldCollection", "1");
                    appkNum = appkNum - 1;
                    if (updateZan(position + 1, 2) != null) {
                        updateZan(position + 1, 2).setText(appkNum + "");
                        updateZan(position + 1, 2).setTextColor(Color.BLACK);
                    }
                    Activity_Main.mainWnd.requestShowHonorList(null, 21, x, null, null, 1, 0, "");
                    listObject.put("KeepNum", "" + appkNum);
                } else if (listObject.get("couldCollection").equals("1")) {
                    listObject.put("couldCollection", "0");
                    appkNum = appkNum + 1;
                    if (updateZan(position + 1, 2) != null) {
                        updateZan(position + 1, 2).setText(appkNum + "");
                        updateZan(position + 1, 2).setTextColor(Color.RED);
                    }
                    Activity_Main.mainWnd.requestShowHonorList(null, 17, x, null, null, 0, 0, "");
                }
                // Runs after either branch. For a flag other than "0" or "1", the parsed count is
                // written back unchanged.
                listObject.put("KeepNum", "" + appkNum);

            }
        });

        // The row's map goes to startCommentData before request 19 is sent with 0 and 10 as its
        // count arguments.
        viewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int x = Integer.parseInt(postsNum);
                Activity_ShowHonor.mainWnd.startCommentData(mapsList.get(position));
                Activity_Main.mainWnd.requestShowHonorList(null, 19, x, null, null, 0, 10, "");
            }
        });
        viewHolder.href.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while ShowHonor's isUp or Main's isHonorLoad is true.
                if (Activity_ShowHonor.mainWnd.isUp || Activity_Main.mainWnd.isHonorLoad)
                    return;
                // The row index is stored on the ShowHonor window before the request. The cast
                // below requires the adapter to have been built with an Activity context.
                Activity_ShowHonor.mainWnd.position = position;
                LoadingDialog.showDialogForLoading((Activity) context, false);
                int x = Integer.parseInt(postsNum);
                Activity_Main.mainWnd.requestShowHonorList(null, 7, x, null, null, 0, 5, "");
            }
        });
        viewHolder.imbt_minivideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("点击视频播放");
                //播放第一个地址对应的小视频
                String videoURL = (String) listObject.get("ImgURL1");
                Activity_ShowHonor.mainWnd.playMiniVideo(videoURL);
            }
        });


        return view;


    }

    //取视频的一帧作为缩略图，失败时返回null
    private Bitmap createVideoThumbnail(String uri, int width, int height) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // From SDK 14 the overload taking a header map is used, which accepts a network URL as
            // well as a path. getFrameAtTime with no argument returns some representative frame,
            // or null.
            if (Build.VERSION.SDK_INT >= 14)
                retriever.setDataSource(uri, new HashMap<String, String>());
            else
                retriever.setDataSource(uri);
            bitmap = retriever.getFrameAtTime();
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // Release runs in finally, so native resources are freed even after a failed read.
                // Newer SDKs declare that release can throw IOException, hence the multi-catch.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                // Ignore failures while cleaning up.
            }
        }

        return bitmap;
    }

    /**
     * Caches the views found once per inflated row. It is stored in the row's tag and read back by
     * getView and updateZan.
     */
    private class ViewHolder {
        CircleImageView user;

        ImageButton imbt_minivideo;
        RelativeLayout rl_minivideo;

        TextView name;
        TextView dateTime;
        TextView grade;
        TextView location;
        TextView content;
        ImageView href;


        NestingGridView photoList;
        TextView keep;//收藏
        TextView approve;//赞
        TextView comment;
        LinearLayout line1;
        NestingGridView commentList;
    }

    /**
     * Type 1 returns the approve view, type 2 the keep view, and any other type returns null.
     * Position is in ListView coordinates; with the first visible position at 3, position 5 maps
     * to child index 2, and anything outside the visible range returns null.
     */
    private TextView updateZan(int position, int type) {
        final int firstVisiblePosition = mListView.getFirstVisiblePosition();
        final int lastVisiblePosition = mListView.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = mListView.getChildAt(position - firstVisiblePosition);
            // Assumes every visible child in range carries this adapter's ViewHolder as its tag.
            HonorRecyclerViewAdapter.ViewHolder holder = (HonorRecyclerViewAdapter.ViewHolder) view.getTag();
            if (type == 1) {
                return holder.approve;
            } else if (type == 2) {
                return holder.keep;
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Finds tags matching the regex with exactly three digits. For
     * "#[face/png/f_static_012.png]#", gifNum is "012", so it tries the asset "face/gif/f012.gif".
     * If that fails, it falls back to the static image at "face/png/f_static_012.png", the text
     * between "#[" and "]#".
     */
    private SpannableStringBuilder handler(final TextView gifTextView, String content) {
        SpannableStringBuilder sb = new SpannableStringBuilder(content);


        String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
        Pattern sinaPatten = Pattern.compile(regex);
        Matcher matcher = sinaPatten.matcher(content);
        while (matcher.find()) {
            String tempText = matcher.group();
            try {
                String gifNum = tempText.substring("#[face/png/f_static_".length(), tempText.length() - ".png]#".length());
                String gifPath = "face/gif/f" + gifNum + ".gif";
                InputStream is = context.getAssets().open(gifPath);
                try {
                // The span covers the whole tag text from matcher.start to matcher.end, so the
                // image takes the place of the tag.
                sb.setSpan(new AnimatedImageSpan(new AnimatedGifDrawable(is, new AnimatedGifDrawable.UpdateListener() {
                    @Override
                    public void update() {
                        // postInvalidate may be called from any thread and redraws the TextView
                        // for each new animation frame.
                        gifTextView.postInvalidate();
                    }
                })), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } finally {
                    // The stream is closed once the span is set or setting it has failed.
                    is.close();
                }
            } catch (Exception e) {
                // Any exception from the gif path lands here. If the png also fails to open or
                // close, the tag stays as plain text and only the stack traces are printed.
                String png = tempText.substring("#[".length(), tempText.length() - "]#".length());
                try {
                    InputStream pngIs = context.getAssets().open(png);
                    try {
                        sb.setSpan(new ImageSpan(context, BitmapFactory.decodeStream(pngIs)), matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } finally {
                        pngIs.close();
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }
        }
        // The text is the same as content; only spans have been added.
        return sb;
    }
}
