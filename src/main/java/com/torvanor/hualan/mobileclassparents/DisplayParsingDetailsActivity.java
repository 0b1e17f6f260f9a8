/*
 * Shows the result screen for a practice test. onCreate reads the intent extras and then calls
 * initView. initView shows either a plain total score or a summary parsed from <COL>-tagged text,
 * and in wrong-title mode it lists the grades passed in. ReviewTheResults takes a reply string,
 * resets the 50 reusable StoresTheGrade slots through intData, fills them row by row using the
 * shared recording index, and shows them in the RecyclerView. The analysis button counts the
 * filled slots and sends a request through Activity_Main.mainWnd.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvanor.hualan.mobileclassparents.Adapter.DisPlayParsingDetailAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.StoresTheGrade;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.SystemBarTintManager;
import com.torvanor.hualan.mobileclassparents.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DisplayParsingDetailsActivity extends Activity {

    /**
     * Static handle to the live instance, set in onCreate and set back to null in finish.
     */
    public static DisplayParsingDetailsActivity mainWnd;
    private final String TAG = DisplayParsingDetailsActivity.class.getSimpleName();

    private String mResults;
    private int code;
    /**
     * When true, the grade list comes from the intent, and the analysis button is hidden until
     * ReviewTheResults shows it again.
     */
    private boolean WrongTitle;
    /**
     * Fixed pool of 50 slots, refilled by intData; rows parsed by ReviewTheResults are written
     * into it starting at slot 0.
     */
    private StoresTheGrade[] storesTheGrades = null;
    private Button back_btn = null;
    private Button homework_btn = null;
    private Button bt_analysis_wrong = null;
    private TextView tv_title = null;
    private RecyclerView recyclerView = null;
    private DisPlayParsingDetailAdapter adapter = null;
    private TextView tv_text = null;
    private List<StoresTheGrade> storesTheGradeList = null;
    private TextView tv_content = null;
    /**
     * Taken from the "hashMap" SerializableMap extra and handed to the adapter; stays null when
     * that extra is absent.
     */
    private HashMap<Integer, String> hashMap;
    private StoresTheGrade[] theGrades;
    /**
     * Read from the "who" extra; it picks the type argument 1 (true) or 2 (false) sent by the
     * analysis button.
     */
    private boolean mExercise;
    /**
     * Index of the next slot in storesTheGrades to fill; AnalysisResults writes there and
     * ReviewTheResults advances it after each row.
     */
    private int recording = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_display_parsing);
        mainWnd = this;

        ButterKnife.bind(mainWnd);
        if (Build.VERSION.SDK_INT >= 19) {
            Util.setTranslucentStatus(mainWnd, true);
        }

        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newtitle);

        // Runs before the extras are read, so in wrong-title mode the empty list it creates is
        // replaced by the bundle's list.
        intData();
        Intent intent = getIntent();
        mResults = intent.getStringExtra("mResults");
        WrongTitle = intent.getBooleanExtra("WrongTitle",false);
        Bundle bundle = intent.getExtras();
        // Identifies the test; it is embedded in the analysis request string and also passed to
        // RecordOfTestQuestions.
        code = bundle.getInt("code",0);
        mExercise = bundle.getBoolean("who");
        if (WrongTitle) {
            storesTheGradeList = (List<StoresTheGrade>) bundle.getSerializable("storesTheGrades");
            if (storesTheGradeList != null) {
                theGrades = new StoresTheGrade[storesTheGradeList.size()];
                // Each score is parsed as an int and summed; for example scores "2", "3" and "5"
                // give "10", which initView shows as plain text because it has no <COL>.
                int fraction = 0;
                for (int i = 0; i < storesTheGradeList.size(); i++) {
                    theGrades[i] = storesTheGradeList.get(i);
                    fraction += Integer.parseInt(storesTheGradeList.get(i).getScore());
                }
                mResults = String.valueOf(fraction);
            }
        }

        // If the extra is missing the cast yields null, and hashMap keeps its null value.
        SerializableMap serializableMap = (SerializableMap) bundle.getSerializable("hashMap");
        if (serializableMap!=null) {
            hashMap = serializableMap.getMap();
        }

        // Must come last, because it reads WrongTitle, mResults, theGrades and hashMap as set
        // above.
        initView();
    }

    /**
     * Gives every one of the 50 slots a fresh object, so the later getAssignment loops never meet
     * null, and restarts filling at slot 0.
     */
    private void intData() {
        storesTheGrades = null;
        storesTheGradeList = new ArrayList<>();
        storesTheGrades = new StoresTheGrade[50];
        recording = 0;
        for (int i = 0; i < storesTheGrades.length; i++) {
            storesTheGrades[i] = new StoresTheGrade();
        }
    }

    private void initView() {
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(listener);
        homework_btn = (Button) findViewById(R.id.homework_btn);
        homework_btn.setVisibility(View.GONE);
        bt_analysis_wrong = (Button) findViewById(R.id.bt_analysis_wrong);
        if (WrongTitle) {
            bt_analysis_wrong.setVisibility(View.GONE);
        }
        bt_analysis_wrong.setBackgroundResource(R.drawable.action_shape_blue);
        bt_analysis_wrong.setText("错题解析");
        bt_analysis_wrong.setTextColor(getResources().getColor(R.color.white));
        bt_analysis_wrong.setTextSize(20);
        bt_analysis_wrong.setOnClickListener(listener);
        tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText("强化练习");
        tv_text = (TextView) findViewById(R.id.tv_text);
        // A value containing <COL> is treated as a statistics record and reformatted; any other
        // value is shown as it is.
        if (mResults!=null) {
            if (mResults.contains("<COL>")) {
                sqlitDetails(mResults);
            }else{
                tv_text.setText(mResults);
            }
        }

        recyclerView = (RecyclerView) findViewById(R.id.recy_display);
        // Only wrong-title mode attaches an adapter here; otherwise the list stays empty until
        // ReviewTheResults fills it.
        if (WrongTitle) {
            adapter = new DisPlayParsingDetailAdapter(getApplicationContext(), theGrades, hashMap);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));          //设置默认直线布局
        }

        tv_content = (TextView) findViewById(R.id.tv_content);
        view_include_title = findViewById(R.id.view_include_title);
        // On phones, shrinks the title bar and its buttons to fixed dp sizes.
        if (!Activity_Main.isTablet(this)) {
            ChangeWordsTitleSize();
        }
    }

    /**
     * Assigned in initView before ChangeWordsTitleSize reads its layout params.
     */
    View view_include_title;
    private void ChangeWordsTitleSize(){
        //改变【标题栏】的大小及其他控件大小
        view_include_title.getLayoutParams().height = Activity_Main.dip2px(this, 50);
        back_btn.getLayoutParams().height = Activity_Main.dip2px(this, 40);
        back_btn.getLayoutParams().width = Activity_Main.dip2px(this, 40);
        bt_analysis_wrong.getLayoutParams().height = Activity_Main.dip2px(this, 40);
        bt_analysis_wrong.getLayoutParams().width = Activity_Main.dip2px(this, 40);
    }

    @Override
    public void finish() {
        // Cleared before the activity closes, so callers checking mainWnd stop reaching this
        // instance.
        mainWnd = null;
        super.finish();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.bt_analysis_wrong:    //错题解析
                    // Counts the slots flagged by setAssignment(true), which ReviewTheResults sets
                    // once per parsed row.
                    int id = 0;
                    for (int i = 0; i < storesTheGrades.length; i++) {
                        if (storesTheGrades[i].getAssignment()){
                            id++;
                        }
                    }
                    // Builds, for example, code 7, user u1 and 3 rows as
                    // "<COL>7</COL><COL>u1</COL><COL>0</COL><COL>3</COL>"; nothing is sent while
                    // the main activity is gone.
                    if (Activity_Main.mainWnd != null){
                        //data填储存多个字符数据
                        String data = String.format("<COL>%s</COL><COL>%s</COL><COL>%s</COL><COL>%s</COL>",
                                code, Activity_Main.mainWnd.s_UserName, 0, id);
                        int i = 1;
                        if (!mExercise) {
                            i = 2;
                        }
                        Activity_Main.mainWnd.RecordOfTestQuestions(data, i, code);
                    }
                    break;
            }
        }
    };


    /**
     * Clears the slots first, so each reply replaces earlier rows. Under 3 characters shows the
     * empty-content text; exactly 3 does nothing; longer replies are parsed as rows or treated as
     * a file name.
     */
    public void ReviewTheResults(String msg) {
        intData();
        if (msg.length() < 3) {
            recyclerView.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
        } else if (msg.length() > 3) {
            if (msg.contains("<ROW>")) {        //有几个字段就截取几次
                int index = msg.indexOf("</ROW>");
                while (index > 0) {
                    String sqlText;
                    try {
                        // Skips the 5-character "<ROW>" prefix; for "<ROW>A</ROW><ROW>B</ROW>" it
                        // takes "A", then cuts to "<ROW>B</ROW>" and repeats. An end index below 5
                        // throws and stops the loop.
                        sqlText = msg.substring(5, index);
                    } catch (Exception exc) {
                        break;
                    }
                    AnalysisResults(sqlText);
                    index += 6;//"</ROW>".length()
                    msg = msg.substring(index);
                    index = msg.indexOf("</ROW>");
                    // AnalysisResults has already written into slot recording, so the slot is
                    // flagged and the index advances only afterwards.
                    storesTheGrades[recording].setAssignment(true);
                    recording++;
                }
                // Checking slot 0 is enough, because rows fill the slots from index 0 upward.
                if (storesTheGrades[0].getAssignment()) {
                    adapter = new DisPlayParsingDetailAdapter(getApplicationContext(), storesTheGrades, hashMap);
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));          //设置默认直线布局
                    recyclerView.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                    bt_analysis_wrong.setVisibility(View.VISIBLE);
                }
            }
            //详情解析
            else if (msg.length() > 0 && msg.contains("txt")) {
                // Keeps the text before the first '.' and appends ".txt"; for example "a.b.txt"
                // becomes "a.txt".
                String setReviewTxt = msg.substring(0, msg.indexOf('.'))+".txt";
                if (Activity_Main.mainWnd != null) {
                    Activity_Main.mainWnd.DownLoadSingleFileByFtp(75, 18, setReviewTxt, setReviewTxt, true);
                }
            }
        }
    }


    /**
     * Maps the first three columns of a row to question number (parsed as an int), chosen option
     * and correct option, and ignores any further columns. For example
     * "<COL>4</COL><COL>B</COL><COL>C</COL>" gives 4, B, C.
     */
    private void AnalysisResults(String text) {
        int cot = 0;
        String statics;
        int index = text.indexOf("</COL>");
        while (index > 0) {
            try {
                statics = text.substring(5, index);
            } catch (Exception exc) {
                break;
            }
            switch (cot) {
                case 0:
                    storesTheGrades[recording].setQuestion_number(Integer.parseInt(statics));
                    break;
                case 1:
                    storesTheGrades[recording].setYour_options(statics);
                    break;
                case 2:
                    storesTheGrades[recording].setThe_correct_options(statics);
                    break;
            }
            cot++;
            index += 6;
            try {
                text = text.substring(index);
            } catch (Exception exc) {
                break;
            }
            index = text.indexOf("</COL>");
        }
    }


    /**
     * Labels up to seven columns in order: total score, average, highest, lowest, rank, answered
     * count and total count. For example "<COL>90</COL><COL>80</COL>" gives "我的总分: 90.  本次平均分: 80.
     * ".
     */
    private void sqlitDetails(String mResults) {
        StringBuilder stringBuilder = new StringBuilder();
        String info;
        int cot = 0;
        boolean bOK = false;
        int index = mResults.indexOf("</COL>");
        while (index >= 0) {
            try {
                info = mResults.substring(5, index);        //截取字符串
            } catch (Exception exc) {
                break;
            }
            switch (cot) {
                case 0:
                    stringBuilder.append("我的总分: " + info + ".  ");
                    break;
                case 1:
                    stringBuilder.append("本次平均分: " + info + ".  ");
                    break;
                case 2:
                    stringBuilder.append("本次最高分: " + info + ".  ");
                    break;
                case 3:
                    stringBuilder.append("本次最低分: " + info + ".  ");
                    break;
                case 4:
                    stringBuilder.append("排名: " + info + ".  ");
                    break;
                case 5:
                    stringBuilder.append("作答人数: " + info + ".  ");
                    break;
                case 6:
                    stringBuilder.append("总人数: " + info + ".  ");
                    break;
            }
            cot++;
            index += 6;
            try {
                mResults = mResults.substring(index);
            } catch (Exception exc) {
                break;
            }
            index = mResults.indexOf("</COL>");
        }
        // The text is applied only when the loop ended because no "</COL>" was left; if it broke
        // out on an exception, tv_text stays unchanged.
        if (index < 0) {
            bOK = true;
        }
        if (bOK && stringBuilder.length() > 0) {
            tv_text.setText(stringBuilder.toString());
        }
    }


    /**
     * 试题倒序
     */
    private StoresTheGrade[] Sorting(StoresTheGrade[] storesTheGrade) {
        // Counts the flagged slots and returns that many leading slots in reverse order, for
        // example 3 flagged gives [s2, s1, s0]; null or empty input returns null.
        StoresTheGrade[] theGrades = null;
        if (storesTheGrade!=null && storesTheGrade.length>0){
            int id = 0;
            for (int i2 = 0; i2 < storesTheGrade.length; i2++) {
                if (storesTheGrade[i2].getAssignment()) {
                    id++;
                }
            }
            theGrades = new StoresTheGrade[id];
            for (int i3 = 0; i3 < id; i3++) {
                theGrades[i3] = storesTheGrade[(id - 1 - i3)];
            }
        }
        return theGrades;
    }
}
