/*
 * Shows a list of usage problems and opens one when it is tapped. On creation it binds the list
 * view to a ProblemItemAdapter and asks Activity_Main.mainWnd for 20 entries starting at offset 0.
 * Text passed to SplitProblemList is cut into rows, and each row into cells. Each row that parses
 * is added to the adapter, and the list is refreshed once at the end. A tap passes the tapped
 * model's data_no to Activity_Main.mainWnd, and the static mainWnd points at the live instance
 * from onCreate until finish or onDestroy.
 */
package com.torvanor.hualan.mobileclassparents;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvanor.hualan.mobileclassparents.Adapter.ProblemItemAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ProblemModel;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

import java.util.Locale;

public class UseProblemActivity extends AppCompatActivity {
    private static final  String KEY_RET_CODE = "UseProblemActivity";
    private static final String TAG = "UseProblemActivity";

    private static final int REQUEST_CODE_DICT = 3002;
    /**
     * Static handle to the open screen. It is set in onCreate and reset to null in both finish and
     * onDestroy, so null means no instance is current.
     */
    public static UseProblemActivity mainWnd = null;

    private ImageView iv_back;
    private Button BackBtn = null;
    private Button MsgBtn = null;
    private Button DictBtn = null;
    private Button HistoryBtn = null;
    private TextView tvTitle = null;
    private ListView lvProblemList = null;

    private ProblemItemAdapter ProblemAdapter = null;
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_use_problem);
        // Set before the list request below goes out, so the instance can already be reached while
        // that request runs.
        mainWnd = UseProblemActivity.this;
        ButterKnife.bind(UseProblemActivity.this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UseProblemActivity.this.finish();
            }
        });
        lvProblemList = (ListView) findViewById(R.id.problemlist);
        ProblemAdapter = new ProblemItemAdapter(this, lvProblemList);
        lvProblemList.setAdapter(ProblemAdapter);
        lvProblemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The position indexes the adapter's mModels directly. This works because the list
                // has no header rows, so the tapped row and the model stay aligned.
                ProblemModel OneModel = ProblemAdapter.mModels.get(position);
                Activity_Main.mainWnd.ShowUseProblemContentView(OneModel.data_no);
            }
        });
        // Any exception from the request, including one from a null Activity_Main.mainWnd, is only
        // printed, and the list then stays empty.
        try{
            Activity_Main.mainWnd.AskForUseProblemList(0, 20);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so this screen adds no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings)
            return true;
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish()
    {
        UseProblemActivity.mainWnd = null;
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Configuration configuration = getResources().getConfiguration();
        // Keeps Simplified Chinese when the configuration's locale equals Locale.SIMPLIFIED_CHINESE;
        // every other locale becomes English before being
        // reapplied.
        if (Locale.SIMPLIFIED_CHINESE.equals(configuration.locale))
            configuration.locale = Locale.SIMPLIFIED_CHINESE;
        else
            configuration.locale = Locale.ENGLISH;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDestroy()
    {
        UseProblemActivity.mainWnd = null;
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The first resume comes straight after onCreate and is skipped. Each later resume redraws
        // the list from the adapter's current models.
        if(isFirst == false){
            ProblemAdapter.notifyDataSetChanged();
        }
        isFirst = false;
    }

    /**
     * Expects a non-null string, and any text of one character or less only shows an info message.
     * For example, "<ROW>a</ROW><ROW>b</ROW>" yields row "a", then the remainder "<ROW>b</ROW>"
     * yields row "b". Both rows are added before the single refresh.
     */
    public void SplitProblemList(String strProblemList)
    {
        if(strProblemList.length() <= 1){
            Activity_Main.mainWnd.ShowInfo("没有查询到使用问题列表");
            return;
        }
        int iIndex1 = strProblemList.indexOf("</ROW>");
        if(iIndex1 < 0){
            Activity_Main.mainWnd.ShowInfo("没有查询到使用问题列表");
            return;
        }
        int iPos = 0;
        while(iIndex1 >= 0){
            // Skips the first five characters, the width of an opening tag such as "<ROW>". If a
            // closing tag is found before index 5, this throws, and the exception is not caught
            // here.
            String sOneRow = strProblemList.substring(5, iIndex1);
            iPos ++;
            SplitProblemListRow(iPos, sOneRow);
            // Adding 6 skips the six-character closing tag, so the next search starts at the
            // following row.
            strProblemList = strProblemList.substring(iIndex1 + 6);
            iIndex1 = strProblemList.indexOf("</ROW>");
        }
        ProblemAdapter.notifyDataSetChanged();
    }

    /**
     * Fills title, question and solution from the first three cells in order. Further cells are
     * ignored, and cells that are missing stay as empty strings.
     */
    private void SplitProblemListRow(int iPos, String strProblemListRow)
    {
        int iSeek = 0;
        String sOneCell = "";

        String sTitle = "";
        String sQuestion = "";
        String sSolution = "";

        // Stays true unless a substring throws, for example when "</COL>" sits before index 5. In
        // that case the whole row is dropped rather than added half-filled.
        boolean bFailureSign = true;

        int iIndex1 = strProblemListRow.indexOf("</COL>");
        while(iIndex1 >= 0){
            try{
                sOneCell = strProblemListRow.substring(5, iIndex1);
                if(iSeek == 0)
                    sTitle = sOneCell;
                else if(iSeek == 1)
                    sQuestion = sOneCell;
                else if(iSeek == 2)
                    sSolution = sOneCell;
                iSeek ++;
                strProblemListRow = strProblemListRow.substring(iIndex1 + 6);
                iIndex1 = strProblemListRow.indexOf("</COL>");
            }catch(Exception eee)
            {
                bFailureSign = false;
                break;
            }
        }
        if(bFailureSign == true){
            ProblemAdapter.addProblem(sTitle, sQuestion, sSolution);
        }
    }

}
