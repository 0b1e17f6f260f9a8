/*
 * Shows the title, question and solution of a single usage problem. onCreate reads the ProblemNo
 * string extra and passes it to Activity_Main.mainWnd.AskProblemContent. ShowProblemContent then
 * takes a string of cells and fills the two text views. The public static mainWnd is set in
 * onCreate and cleared in finish and onDestroy.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

import java.util.Locale;

public class UseProblemContentActivity extends AppCompatActivity {
    public static UseProblemContentActivity mainWnd = null;

    private ImageView iv_back;
    private TextView problemTitle = null;
    private TextView problemContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_useproblem_content);
        mainWnd = UseProblemContentActivity.this;

        problemTitle = (TextView) findViewById(R.id.problemtitle);
        problemContent = (TextView) findViewById(R.id.problemcontent);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UseProblemContentActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        // A missing extra yields null, which is passed on unchanged.
        String sProblemNo = intent.getStringExtra("ProblemNo");
        // A failing request is only printed, and the text views keep their layout contents.
        try{
            Activity_Main.mainWnd.AskProblemContent(sProblemNo);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finish()
    {
        UseProblemContentActivity.mainWnd = null;
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = getResources().getConfiguration();
        // Simplified Chinese is kept as it is. Any other locale, including other Chinese variants,
        // is replaced with English before the resources are updated.
        if (Locale.SIMPLIFIED_CHINESE.equals(configuration.locale))
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        else
            configuration.locale = Locale.ENGLISH;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy()
    {
        UseProblemContentActivity.mainWnd = null;
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * For example, "<COL>T</COL><COL>Q</COL><COL>S</COL>" puts "T", a newline and "Q" in the title
     * view. The content view gets the solution label, a blank line and "S". Cells after the third
     * are ignored.
     */
    public void ShowProblemContent(String sContentStr)
    {
        int iIndex1 = sContentStr.indexOf("</COL>");
        int iSeek = 0;
        String sTitle = "";
        String sQuestion = "";
        String sSolution = "";
        String sOneCell = "";
        boolean bFailureSign = true;

        while(iIndex1 >= 0){
            try{
                // Drops a five-character opening tag. A closing tag before index 5 makes this
                // throw, and the catch then aborts the parse.
                sOneCell = sContentStr.substring(5, iIndex1);
                if(iSeek == 0)
                    sTitle = sOneCell;
                else if(iSeek == 1)
                    sQuestion = sOneCell;
                else if(iSeek == 2)
                    sSolution = sOneCell;
                iSeek ++;
                sContentStr = sContentStr.substring(iIndex1 + 6);
                iIndex1 = sContentStr.indexOf("</COL>");
            }catch(Exception eee)
            {
                bFailureSign = false;
                break;
            }
        }
        // On a failed parse neither view changes. A string with no "</COL>" at all still passes
        // and sets empty title, question and solution, so the title view holds just a newline.
        if(bFailureSign == true){
            problemTitle.setText(sTitle + "\n" + sQuestion);
            problemContent.setText("解决办法:" + "\n" + "\n" + sSolution);
        }
    }
}
