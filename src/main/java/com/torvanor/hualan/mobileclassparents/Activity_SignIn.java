/*
 * Shows a child's school sign-in records for one day, with a drop-down to pick another of the
 * listed days. onCreate fills the date list and sends the request for today through Activity_Main,
 * and only then binds the views. The reply comes back through responseSignInList, which rebuilds
 * the list adapter and the two summary lines. Choosing an entry in the drop-down turns it into a
 * zero-padded date and sends a new request for that day. setData can later replace sign_title with
 * a description taken from an ArriveInfo.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.SignInAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.ArriveInfo;
import com.torvanor.hualan.mobileclassparents.MyView.SpinerPopWindow;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.MySpiltUtil;
import com.torvanor.hualan.mobileclassparents.common.util.TimerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_SignIn extends Activity
{
    private static final String TAG = "Activity_SignIn";

    //声明类的唯一实例
    public static Activity_SignIn mainWnd = null;

    private LayoutInflater li;

    private ListView message_list;

    private TextView sign_week,sign_main,sign_title,head_text;
    private TextView txt_title4;
    private ImageView img_title4;
    private Button fault,copy_address;

    private SignInAdapter signInAdapter;

    /**
     * Day entries for the drop-down, filled in initData; index 0 is also the first text of
     * sign_week.
     */
    private List<String> list_sign;

    /**
     * Rows of the last reply, each keyed by field index as a string ("0", "2", ...).
     */
    private List<Map<String, Object>> mapList;

    //下拉框
    private SpinerPopWindow<String> mSpinerPopWindow;

    //当前日期和星期
    private String date,week;

    private ArriveInfo arriveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题

        setContentView(R.layout.activity_signin);
        mainWnd = Activity_SignIn.this;
        AppActivityManager.getInstance().addActivity(Activity_SignIn.this);

        // initData must run before initViews: list_sign has to be filled before the
        // SpinerPopWindow is built and before sign_week shows list_sign.get(0), or that get(0)
        // would fail.
        initData();

        initViews();
    }

    private void initData()
    {
        list_sign = new ArrayList<String>();

        //获取日期和星期
        long currentTime = System.currentTimeMillis();

        date = TimerUtils.transferLongToDate6(currentTime);
        week = TimerUtils.transferLongToDate7(currentTime);

        //前七天日期
        List<String> mList = TimerUtils.getSevendateBefore();
        list_sign.addAll(mList);

        //请求当天的签到列表
        Activity_Main.mainWnd.AskForSignInList(date);
    }

    /**
     * Takes the server reply for the requested date; with no record the list and both lines are
     * emptied, else the first and the last entry fill the lines. Field "0" is text whose part after the first space
     * is shown. Field "2" is a lesson number.
     */
    public void responseSignInList(String sMsg){

        // The adapter is rebuilt on every reply, so the list shows only the rows of the latest
        // requested date.
        mapList = MySpiltUtil.splitInfo(sMsg);
        signInAdapter = new SignInAdapter(this,mapList);
        message_list.setAdapter(signInAdapter);
        if (mapList.isEmpty()) {
            head_text.setText("");
            sign_title.setText("");
            return;
        }

        // Precondition: field "0" of the first row must contain a space, or index 1 does not exist
        // and split throws. For example "A B" gives "B".
        String date = ((String) mapList.get(0).get("0")).split(" ")[1];
        String lesson = (String) mapList.get(0).get("2");
        // A lesson that is not a number throws NumberFormatException; null and "0" both choose the
        // after-school wording.
        if (lesson == null || Integer.parseInt(lesson) == 0){
            head_text.setText(date+"  "+Activity_Main.mainWnd.userInfo.getUsername()+"放学后签到了");

        }else {
            head_text.setText(date+"  "+Activity_Main.mainWnd.userInfo.getUsername()+"签到了第"+lesson+"节课");
        }

        int p = mapList.size();
        // The last row supplies the arrival time, so with a single row both lines use the same
        // entry.
        String str = ((String) mapList.get(p-1).get("0")).split(" ")[1];
        sign_title.setText(Activity_Main.mainWnd.userInfo.getUsername() + "已于" + str + "左右到达学校");

    }

    private void initViews() {

        // li is kept but only assigned here.
        li = LayoutInflater.from(this);
        //下拉框
        mSpinerPopWindow = new SpinerPopWindow<String>(this, list_sign, itemClickListener);

        sign_week = (TextView) findViewById(R.id.sign_week);
        sign_main = (TextView) findViewById(R.id.sign_main);
        sign_title = (TextView) findViewById(R.id.sign_title);
        head_text = (TextView) findViewById(R.id.head_text);

        message_list = (ListView) findViewById(R.id.message_list);

        copy_address = (Button) findViewById(R.id.copy_address);

        txt_title4 = (TextView) findViewById(R.id.txt_title4);
        img_title4 = (ImageView) findViewById(R.id.img_title4);

        fault = (Button) findViewById(R.id.fault);

        //返回键
        fault.setOnClickListener(clickListener);
        //下拉框
        sign_week.setOnClickListener(clickListener);

        //适配
        Activity_Main.Adaptation(head_text, -1, Activity_Main.mainWnd.mScreenHeight,18);
        // The back button's size is derived from the screen height, which is passed for both
        // dimensions.
        Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mainWnd.mScreenHeight,Activity_Main.mainWnd.mScreenHeight,29.09F);
        Activity_Main.Adaptation_pic(img_title4,R.mipmap.title,-1,(int) (Activity_Main.mainWnd.mScreenHeight*0.028));

        //字体大小
        sign_main.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-28);
        head_text.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-36);
        sign_week.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-36);
        sign_week.setText(list_sign.get(0));
        sign_title.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-36);
        txt_title4.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-32);
        copy_address.setTextSize(TypedValue.COMPLEX_UNIT_PX,Activity_Main.mainWnd.iphone_64-32);

    }


    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fault:
                    finish();
                    break;
                case R.id.sign_week:
                    //下拉框
                    mSpinerPopWindow.setWidth(sign_week.getWidth());
                    mSpinerPopWindow.showAsDropDown(sign_week);
                    break;
            }
        }
    };
    /**
     * 下拉框
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                long l)
        {
            mSpinerPopWindow.dismiss();
            sign_week.setText(list_sign.get(pos));
            // index records the selected position inside the pop-up.
            mSpinerPopWindow.index = pos;

            //发送选择的日期请求
            String str = list_sign.get(pos);
            // Everything before character 5 of the entry is dropped, and the rest is expected to
            // be "y-M-d". For example "y-3-7" is formatted to "y-03-07"; a non-numeric month or
            // day throws NumberFormatException.
            date = str.substring(5);
            String[] ymd = date.split("-"); // "y-M-d", sent zero-padded like today's date
            date = String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));

            //网络请求
            Activity_Main.mainWnd.AskForSignInList(date);

        }

    };

    /**
     * Precondition: arriveInfo.getData() must hold at least one element, since only element 0 is
     * read.
     */
    public void setData(ArriveInfo arriveInfo) {
        this.arriveInfo = arriveInfo;
        sign_title.setText("——"+arriveInfo.getData().get(0).getCdesc()+"——");
    }

    @Override
    public void finish() {
        super.finish();
    }
}
