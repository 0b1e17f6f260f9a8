/*
 * Shows one poll, either single- or multiple-choice, and uploads the user's pick. onCreate binds
 * nine fixed option rows per mode into parallel lists and sizes them. setData then fills the first
 * rows from a VoteInfo, reveals the radio group or the checkbox block according to optiontype, and
 * installs listeners that record picks into answerid or answerids. The finish button reads those
 * fields, turns a single pick into a one-element list, and passes the list with the vote's id to
 * PostUtils.sendVoteInfo. The static mainWnd holds the live instance from onCreate until that same
 * instance's onDestroy.
 */
package com.torvanor.hualan.mobileclassparents;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torvanor.hualan.mobileclassparents.Bean.VoteInfo;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.PostUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票的Activity类
 */

public class Activity_VoteInfo extends AppCompatActivity {

    private static final String TAG ="Activity_VoteInfo" ;
    //单选的按钮
    private RadioButton  radioButtona,radioButtonb,radioButtonc,radioButtond,radioButtone,radioButtonf,radioButtong,radioButtonh,radioButtono;
    //多选的按钮
    private CheckBox  checkboxa,checkboxb,checkboxc,checkboxd,checkboxe,checkboxf,checkboxg,checkboxh,checkboxo;
    //多选的界面
    private  LinearLayout  checkboxs,checkbox_layout1,checkbox_layout2,checkbox_layout3,checkbox_layout4,checkbox_layout5,checkbox_layout6,checkbox_layout7,checkbox_layout8,checkbox_layout9;
    //单选的界面
    private  LinearLayout  radio_layout1,radio_layout2,radio_layout3,radio_layout4,radio_layout5,radio_layout6,radio_layout7,radio_layout8,radio_layout9;
    /**
     * Nine radio buttons in slot order a to h, then o. Index i here lines up with index i of
     * img_list and radiolayout_list, and setData relies on that when it maps option i to a row.
     */
    private List<RadioButton> radioButtons;
    /**
     * Nine checkboxes in the same slot order as checkbox_img_list and checklayout_list. In
     * multi-choice mode every one of them gets a change listener, whether it is shown or not.
     */
    private List<CheckBox> checkBoxs;
    /**
     * Row containers for each mode, indexed like the buttons. setData makes row i visible for
     * option i.
     */
    private List<LinearLayout> radiolayout_list,checklayout_list;
    private ImageView  img1,img2,img3,img4,img5,img6,img7,img8,img9,check_img1,check_img2,check_img3,check_img4,check_img5,check_img6,check_img7,check_img8,check_img9;
    /**
     * Image slots for each mode. Option i's image URL is loaded into entry i.
     */
    private List<ImageView> img_list,checkbox_img_list;
    /**
     * fault closes the screen and finish_btn submits the vote. Both use the shared listener.
     */
    private Button fault,finish_btn;
    /**
     * Holds the radio buttons, so at most one is checked at a time, and it reports the checked id
     * to the listener set in setData.
     */
    private RadioGroup vote_rg;
    //标题
    private  TextView vote_title;
    //当前Activity实例
    public static Activity_VoteInfo mainWnd;
    //VoteInfo对象，投票数据
    private VoteInfo  voteInfo;
    //用于接收用户单选选择的数据
    private String answerid="";
    //用于接收用户多选选择的数据
    private ArrayList<String>  answerids = new ArrayList<>();

    /**
     * Only builds and sizes the views. No poll content appears until setData is given a VoteInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_vote);
        // Stored statically so code outside the activity can reach this instance. It is cleared
        // again in onDestroy.
        mainWnd = this;
        // 注册当前activity到栈内
        AppActivityManager.getInstance().addActivity(this);
        // The lists are created before initViews because initViews fills them and setData later
        // indexes into them.
        img_list=new ArrayList<>();
        checkbox_img_list=new ArrayList<>();
        radioButtons=new ArrayList<>();
        radiolayout_list=new ArrayList<>();
        checklayout_list=new ArrayList<>();
        checkBoxs=new ArrayList<>();
        initViews();
    }

    /**
     * Only delegates to the framework. Both the back key and the fault button end up here.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance. If an older
        // screen is destroyed after a newer one has set mainWnd, the newer one stays reachable.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    /**
     * Back closes the screen directly, the same way the fault button does.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * One listener serves both buttons and dispatches on the view id. A view with any other id
     * falls through and does nothing.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.fault:
                    finish();
                    break;
                case R.id.finish_btn:
                    // Both answer fields must be checked because single-choice mode fills only
                    // answerid and multi-choice mode fills only answerids. Before setData nothing
                    // can be picked, so the prompt shows.
                    if (answerids.size()==0 && answerid.equals(""))
                        //如果用户还没有投票，提示用户先选中选项
                        Toast.makeText(Activity_VoteInfo.this,"请先投票！",Toast.LENGTH_SHORT).show();
                    else {
                        //optiontype为1时是单选
                        if (voteInfo.getData().getOptiontype()==1) {
                            // In single-choice mode the pick lives in answerid, so the shared list
                            // is cleared and given that one value, and sendVoteInfo receives a
                            // list in both modes. Example: answerid "7" becomes answerids ["7"].
                            answerids.clear();
                            answerids.add(answerid);
                        }
                        //调用网络操作上传用户投票Id
                        PostUtils.sendVoteInfo(answerids,String.valueOf( voteInfo.getData().getId()),"1");
                    }
                    break;
            }
        }
    };

    /**
     * Looks up every view by id, gathers the nine widgets per mode into the lists in slot order,
     * wires both buttons to the listener, and sizes text and images. It must run after
     * setContentView, since findViewById searches the inflated layout.
     */
    private void initViews(){
        fault= (Button) findViewById(R.id.fault);//返回按钮
        vote_rg= (RadioGroup) findViewById(R.id.vote_rg);
        fault.setOnClickListener(listener);
        finish_btn= (Button) findViewById(R.id.finish_btn);//投票按钮
       // These views are local only: they are sized below and not kept in fields.
       TextView questionnaire_null=(TextView) findViewById(R.id.questionnaire_null);
       TextView questionnaire_null2=(TextView) findViewById(R.id.questionnaire_null2);
       TextView questionnaire_null3=(TextView) findViewById(R.id.questionnaire_null3);
        //多选按钮
        checkboxa= (CheckBox) findViewById(R.id.checkboxa);
        checkboxb= (CheckBox) findViewById(R.id.checkboxb);
        checkboxc= (CheckBox) findViewById(R.id.checkboxc);
        checkboxd= (CheckBox) findViewById(R.id.checkboxd);
        checkboxe= (CheckBox) findViewById(R.id.checkboxe);
        checkboxf= (CheckBox) findViewById(R.id.checkboxf);
        checkboxg= (CheckBox) findViewById(R.id.checkboxg);
        checkboxh= (CheckBox) findViewById(R.id.checkboxh);
        checkboxo= (CheckBox) findViewById(R.id.checkboxo);
        // The add order a, b, c, d, e, f, g, h, o defines slot indexes 0 to 8. It must match the
        // order of the image and row lists built below.
        checkBoxs.add(checkboxa);
        checkBoxs.add(checkboxb);
        checkBoxs.add(checkboxc);
        checkBoxs.add(checkboxd);
        checkBoxs.add(checkboxe);
        checkBoxs.add(checkboxf);
        checkBoxs.add(checkboxg);
        checkBoxs.add(checkboxh);
        checkBoxs.add(checkboxo);
        //单选按钮
        radioButtona= (RadioButton) findViewById(R.id.radioButtona);
        radioButtonb= (RadioButton) findViewById(R.id.radioButtonb);
        radioButtonc= (RadioButton) findViewById(R.id.radioButtonc);
        radioButtond= (RadioButton) findViewById(R.id.radioButtond);
        radioButtone= (RadioButton) findViewById(R.id.radioButtone);
        radioButtonf= (RadioButton) findViewById(R.id.radioButtonf);
        radioButtong= (RadioButton) findViewById(R.id.radioButtong);
        radioButtonh= (RadioButton) findViewById(R.id.radioButtonh);
        radioButtono= (RadioButton) findViewById(R.id.radioButtono);
        // Same slot order as the checkboxes: radioButtona is option 0 and radioButtono is option
        // 8.
        radioButtons.add(radioButtona);
        radioButtons.add(radioButtonb);
        radioButtons.add(radioButtonc);
        radioButtons.add(radioButtond);
        radioButtons.add(radioButtone);
        radioButtons.add(radioButtonf);
        radioButtons.add(radioButtong);
        radioButtons.add(radioButtonh);
        radioButtons.add(radioButtono);
        //多选图片
        check_img1= (ImageView) findViewById(R.id.check_img1);
        check_img2= (ImageView) findViewById(R.id.check_img2);
        check_img3= (ImageView) findViewById(R.id.check_img3);
        check_img4= (ImageView) findViewById(R.id.check_img4);
        check_img5= (ImageView) findViewById(R.id.check_img5);
        check_img6= (ImageView) findViewById(R.id.check_img6);
        check_img7= (ImageView) findViewById(R.id.check_img7);
        check_img8= (ImageView) findViewById(R.id.check_img8);
        check_img9= (ImageView) findViewById(R.id.check_img9);
        // check_img1 is slot 0, paired with checkboxa and checkbox_layout1.
        checkbox_img_list.add(check_img1);
        checkbox_img_list.add(check_img2);
        checkbox_img_list.add(check_img3);
        checkbox_img_list.add(check_img4);
        checkbox_img_list.add(check_img5);
        checkbox_img_list.add(check_img6);
        checkbox_img_list.add(check_img7);
        checkbox_img_list.add(check_img8);
        checkbox_img_list.add(check_img9);
        //单选图片
        img1= (ImageView) findViewById(R.id.img1);
        img2= (ImageView) findViewById(R.id.img2);
        img3= (ImageView) findViewById(R.id.img3);
        img4= (ImageView) findViewById(R.id.img4);
        img5= (ImageView) findViewById(R.id.img5);
        img6= (ImageView) findViewById(R.id.img6);
        img7= (ImageView) findViewById(R.id.img7);
        img8= (ImageView) findViewById(R.id.img8);
        img9= (ImageView) findViewById(R.id.img9);
        // img1 is slot 0, paired with radioButtona and radio_layout1.
        img_list.add(img1);
        img_list.add(img2);
        img_list.add(img3);
        img_list.add(img4);
        img_list.add(img5);
        img_list.add(img6);
        img_list.add(img7);
        img_list.add(img8);
        img_list.add(img9);
        //多选布局
        checkboxs= (LinearLayout) findViewById(R.id.checkboxs);
        checkbox_layout1= (LinearLayout) findViewById(R.id.checkbox_layout1);
        checkbox_layout2= (LinearLayout) findViewById(R.id.checkbox_layout2);
        checkbox_layout3= (LinearLayout) findViewById(R.id.checkbox_layout3);
        checkbox_layout4= (LinearLayout) findViewById(R.id.checkbox_layout4);
        checkbox_layout5= (LinearLayout) findViewById(R.id.checkbox_layout5);
        checkbox_layout6= (LinearLayout) findViewById(R.id.checkbox_layout6);
        checkbox_layout7= (LinearLayout) findViewById(R.id.checkbox_layout7);
        checkbox_layout8= (LinearLayout) findViewById(R.id.checkbox_layout8);
        checkbox_layout9= (LinearLayout) findViewById(R.id.checkbox_layout9);
        checklayout_list.add(checkbox_layout1);
        checklayout_list.add(checkbox_layout2);
        checklayout_list.add(checkbox_layout3);
        checklayout_list.add(checkbox_layout4);
        checklayout_list.add(checkbox_layout5);
        checklayout_list.add(checkbox_layout6);
        checklayout_list.add(checkbox_layout7);
        checklayout_list.add(checkbox_layout8);
        checklayout_list.add(checkbox_layout9);
        //单选布局
        radio_layout1= (LinearLayout) findViewById(R.id.radio_layout1);
        radio_layout2= (LinearLayout) findViewById(R.id.radio_layout2);
        radio_layout3= (LinearLayout) findViewById(R.id.radio_layout3);
        radio_layout4= (LinearLayout) findViewById(R.id.radio_layout4);
        radio_layout5= (LinearLayout) findViewById(R.id.radio_layout5);
        radio_layout6= (LinearLayout) findViewById(R.id.radio_layout6);
        radio_layout7= (LinearLayout) findViewById(R.id.radio_layout7);
        radio_layout8= (LinearLayout) findViewById(R.id.radio_layout8);
        radio_layout9= (LinearLayout) findViewById(R.id.radio_layout9);
        radiolayout_list.add(radio_layout1);
        radiolayout_list.add(radio_layout2);
        radiolayout_list.add(radio_layout3);
        radiolayout_list.add(radio_layout4);
        radiolayout_list.add(radio_layout5);
        radiolayout_list.add(radio_layout6);
        radiolayout_list.add(radio_layout7);
        radiolayout_list.add(radio_layout8);
        radiolayout_list.add(radio_layout9);


        //初始化投票的问题
        vote_title= (TextView) findViewById(R.id.questionnaire_title);

        // The submit button shares the fault button's listener, which tells the two apart by id.
        finish_btn.setOnClickListener(listener);

        TextView textView = (TextView) findViewById(R.id.questionnaire_null1);

        // The title and every option label get one pixel size, 32 less than
        // Activity_Main.iphone_64. COMPLEX_UNIT_PX means the value is taken as raw pixels, not
        // scaled by screen density.
        vote_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtona.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtonb.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtonc.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtond.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtone.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtonf.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtong.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtonh.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        radioButtono.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxa.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxb.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxc.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxd.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxe.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxf.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxg.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxh.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);
        checkboxo.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.iphone_64-32);


        // Sizing is handed to Activity_Main's helpers, which get the screen dimensions and a
        // factor for each view. The fault button uses the FrameLayout variant.
        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 29.09f);
        Activity_Main.Adaptation(questionnaire_null, -1, Activity_Main.mScreenHeight, 27.23f);
        Activity_Main.Adaptation(textView, -1, Activity_Main.mScreenHeight, 23.27f);


        Activity_Main.Adaptation(questionnaire_null2, Activity_Main.mScreenWidth, -2, 18.75f);
        Activity_Main.Adaptation(questionnaire_null3, Activity_Main.mScreenWidth, -2, 18.75f);


        // All nine image slots in each mode get the same call with factor 10.0f, so every option
        // image is sized alike whatever the option count.
        Activity_Main.Adaptation(img1, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img2, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img3, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img4, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img5, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img6, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img7, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img8, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(img9, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);


        Activity_Main.Adaptation(check_img1, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img2, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img3, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img4, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img5, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img6, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img7, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img8, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);
        Activity_Main.Adaptation(check_img9, Activity_Main.mScreenHeight, Activity_Main.mScreenHeight, 10.0f);

    }

    /**
     * Fills the screen from one poll: optiontype 1 selects the radio group, and any other value
     * selects the checkbox block. Option i goes into slot i, so the options list may hold at most
     * nine entries, because slot index 9 lies outside the nine-element lists. It must be called
     * after onCreate, since it uses the views bound there.
     */
    public void setData(VoteInfo vi) {
        // 图片加载选项，使用内存和磁盘缓存
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // A fresh list drops any multi-choice picks recorded before this call.
        answerids=new ArrayList<>();
        voteInfo=vi;
        //设置标题
        vote_title.setText(vi.getData().getContent());
        //判断是单选还是多选
        if (voteInfo.getData().getOptiontype()==1) {
            // In this mode only the radio group is revealed, and the checkbox block is left as it
            // is.
            vote_rg.setVisibility(View.VISIBLE);
            // Rows beyond the option count are left untouched. Example: three options reveal
            // radio_layout1 to radio_layout3 and fill radioButtona to radioButtonc.
            for (int i=0;i<voteInfo.getData().getOptions().size();i++){
                //显示对应的选项布局
                radiolayout_list.get(i).setVisibility(View.VISIBLE);
                // An empty description or URL keeps the slot's existing text or image. odesc and
                // imgurl are compared with equals, so each must be non-null.
                if (!voteInfo.getData().getOptions().get(i).getOdesc().equals(""))
                    radioButtons.get(i).setText(voteInfo.getData().getOptions().get(i).getOdesc());
                if (!voteInfo.getData().getOptions().get(i).getImgurl().equals(""))
                    ImageLoader.getInstance().displayImage(voteInfo.getData().getOptions().get(i).getImgurl(),img_list.get(i),options);

            }

            //监听选项，得到用户的单选投票结果
            vote_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked id is resolved back to its button, and that button's tag, which
                    // is set outside this method, becomes the single answer. Each new check
                    // replaces the previous value.
                    RadioButton rb = (RadioButton) findViewById(checkedId);
                    //得到用户的选项
                    answerid=rb.getTag().toString();
                }
            });
        }

        else {
            // In this mode only the checkbox block is revealed.
            checkboxs.setVisibility(View.VISIBLE);
            for (int i=0;i<voteInfo.getData().getOptions().size();i++){
                //显示对应的选项布局
                checklayout_list.get(i).setVisibility(View.VISIBLE);
                // The label set here is also the value recorded when the box is checked, so the
                // upload carries option text rather than an id.
                if (!voteInfo.getData().getOptions().get(i).getOdesc().equals(""))
                    checkBoxs.get(i).setText(voteInfo.getData().getOptions().get(i).getOdesc());
                if (!voteInfo.getData().getOptions().get(i).getImgurl().equals(""))
                    ImageLoader.getInstance().displayImage(voteInfo.getData().getOptions().get(i).getImgurl(),checkbox_img_list.get(i),options);
            }
            //设置多选的监听
            for (int i=0;i<checkBoxs.size();i++)
                checkBoxs.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Checking appends the label and unchecking removes one equal entry, so
                        // the list keeps the order of the picks. Example: check A, check C, then
                        // uncheck A, and the list is [C]. Two options with the same text add two
                        // equal entries, and unchecking either one removes one of them.
                        if(isChecked){
                            //将多选的选项都加进去
                            answerids.add(buttonView.getText().toString());
                        }else{
                            //如果再次点击选项则删除选项
                            if (answerids.contains(buttonView.getText().toString()))
                                answerids.remove(buttonView.getText().toString());
                        }
                    }
                });

        }

    }


}
