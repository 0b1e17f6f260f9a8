/*
 * Displays one questionnaire as a full-screen list whose inflated header holds the title and
 * several text views. onCreate runs initViews, which builds the header, the buttons and the empty
 * answer store. A caller later passes the questionnaire to setData, which fills the title,
 * attaches the adapter and adds one answer list per option. The finish button posts those answers
 * with the questionnaire's id, and the static mainWnd gives other code the live instance.
 */
package com.torvanor.hualan.mobileclassparents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.QuestionnaireAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.QuestionnaireInfo;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.PostUtils;

import java.util.ArrayList;

public class Activity_Questionnaire extends AppCompatActivity {
    private static final String TAG = "Activity_Questionnaire";

    /**
     * Set in onCreate and cleared in onDestroy. The send handler also reads qi through this field
     * rather than through this.
     */
    public static Activity_Questionnaire mainWnd;

    private QuestionnaireAdapter qiadapter;
    public QuestionnaireInfo qi;
    public ArrayList<ArrayList<String>> answers;
    private LayoutInflater li;
    private Button fault;
    private Button finish_btn;
    public ListView pull_list;
    private TextView questionnaire_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_questionnaire);

        mainWnd = this;

        AppActivityManager.getInstance().addActivity(this);

        initViews();

    }

    /**
     * Only delegates to the default. mainWnd is cleared in onDestroy, not here.
     */
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have stored itself in mainWnd during its own onCreate, so
        // only a reference to this instance is cleared.
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void initViews() {
        li = LayoutInflater.from(this);
        answers = new ArrayList<ArrayList<String>>();

        fault = (Button) findViewById(R.id.fault);
        fault.setOnClickListener(listener);

        pull_list=(ListView)findViewById(R.id.pull_list);
        View view=li.inflate(R.layout.questionnaire_head,null);

        finish_btn = (Button) findViewById(R.id.finish_btn);
        TextView questionnaire_null1=(TextView)view.findViewById(R.id.questionnaire_null1);
        TextView questionnaire_null = (TextView)view.findViewById(R.id.questionnaire_null);
        TextView questionnaire_null2 = (TextView)view.findViewById(R.id.questionnaire_null2);
        TextView questionnaire_null3 = (TextView)view.findViewById(R.id.questionnaire_null3);
        questionnaire_title = (TextView)view.findViewById(R.id.questionnaire_title);
        finish_btn.setOnClickListener(listener);
        questionnaire_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(Activity_Main.iphone_64 - 32));
        // Activity_Main.mainWnd must already exist here, since its helpers size these views from
        // the stored screen height and width.
        Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight, Activity_Main
                .mScreenHeight,(float)29.09);
        // The cast binds to 34.23 before the subtraction, so the float passed is 34.23f - 7, about
        // 27.23.
        Activity_Main.mainWnd.Adaptation(questionnaire_null,-1, Activity_Main.mScreenHeight, (float)34.23-7);
        Activity_Main.mainWnd.Adaptation(questionnaire_null1,-1, Activity_Main.mScreenHeight, (float)23.27);
        Activity_Main.mainWnd.Adaptation(questionnaire_null2, Activity_Main.mScreenWidth, -2,  (float)23.75-5);
        Activity_Main.mainWnd.Adaptation(questionnaire_null3, Activity_Main.mScreenWidth, -2,  (float)23.75-5);
        // The header is added here, before setData calls setAdapter, which ListView requires on
        // older platform versions.
        pull_list.addHeaderView(view);//添加头部的view
    }

    /**
     * Must run after onCreate, because it uses the title view, inflater and answer list that
     * initViews creates.
     */
    public void setData(QuestionnaireInfo ql) {
        this.qi = ql;
        questionnaire_title.setText(ql.getData().getContent());
        qiadapter = new QuestionnaireAdapter(this, li, qi);
        pull_list.setAdapter(qiadapter);

        // Appends one empty list per option without clearing earlier ones: with 3 options on a
        // first call, answers becomes three empty lists at 0, 1 and 2.
        for(int i=0; i<qi.getData().getOptions().size(); i++) {
            ArrayList<String> data = new ArrayList<String>();
            answers.add(data);
        }


    }


    /**
     * A field initializer, so the listener already exists when initViews attaches it during
     * onCreate.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault:
                    finish();
                    break;
                case R.id.finish_btn:{
                    // Until setData has run (a detail that never came) there is nothing to send.
                    if (Activity_Questionnaire.mainWnd.qi == null) break;
                    // Posts the whole answers list together with the questionnaire's id as a
                    // string and the two fixed values.
                    PostUtils.sendQusetionnaireInfo(answers, "487", String.valueOf
                            (Activity_Questionnaire.mainWnd.qi.getData().getId()), "503");
                    break;
                }
                default:
                    break;
            }
        }
    };


}
