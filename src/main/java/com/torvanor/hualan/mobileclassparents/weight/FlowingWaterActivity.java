/*
 * Shows one month of wallet records in a list, with that month's spending and income totals.
 * onCreate labels the current month and asks Activity_Main.mainWnd for its records. Tapping
 * layout_item opens a year-month picker, which clears the list and requests the chosen month. The
 * reply arrives through SplitWalletInfo, which cuts the text into <ROW> and <COL> pieces, fills
 * listWallet with WalletBean entries, binds a new WaterAdapter and totals the amounts. A reply can
 * also arrive through sendEmptyMessage, which empties the list, and listWallet must be cleared
 * before each new month is parsed into it.
 */
package com.torvanor.hualan.mobileclassparents.weight;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Bean.WalletBean;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.weight.timeclect.TimePickerView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FlowingWaterActivity extends FragmentActivity {

    /**
     * Latest created instance; the back button closes through it.
     */
    public static FlowingWaterActivity mainWnd;
    private ImageView arrow_down;
    private LinearLayout layout_item;
    private TextView tv_month;
    private TextView tv_money;
    private RecyclerView mRecyclerView;
    /**
     * Rows of the month on screen; parsing appends to it and the adapter is built from it.
     */
    private List<WalletBean> listWallet;
    private WaterAdapter waterAdapter;
    private Button fault;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flowingwater_activity);
        mainWnd = this;
        arrow_down = (ImageView)findViewById(R.id.arrow_down);
        layout_item = (LinearLayout)findViewById(R.id.layout_item);
        tv_month = (TextView)findViewById(R.id.tv_month);
        tv_money = (TextView)findViewById(R.id.tv_money);

        listWallet = new ArrayList<>();

        fault = (Button)findViewById(R.id.fault); //左上角的返回按钮
        fault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mainWnd.finish();

            }
        });

        mRecyclerView = (RecyclerView)findViewById(R.id.recycle_view);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager1);

        layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                intTime();

            }
        });

        // Calendar.MONTH counts from 0, so +1 gives 1 to 12; the first label shows the month
        // number alone, while later picks show year and month.
        Calendar calendar = Calendar.getInstance();
        int monthNow = calendar.get(Calendar.MONTH)+1;
        int yearNow = calendar.get(Calendar.YEAR);
        tv_month.setText(monthNow+"");

        requestWallet(yearNow,monthNow);

    }
    private void intTime() {
        // Only year and month can be picked; the picker opens at the current moment.
        TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                long mDateStr = date.getTime();
                // In "yyyy年MM月..." index 4 holds 年, so 0 to 4 is the year and 5 to 7 the two-digit
                // month, e.g. "07" parses to 7.
                String dateStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(mDateStr));
                String year = dateStr.substring(0,4);
                String month = dateStr.substring(5,7);
                Toast.makeText(FlowingWaterActivity.this,year+"..."+month, Toast.LENGTH_LONG).show();

                int yearStu = Integer.parseInt(year);
                int monthStu = Integer.parseInt(month);
                tv_month.setText(yearStu+"-"+monthStu);
                tv_month.setTextSize(20);


                // Clears before requesting so the new month's rows are not appended to the old
                // ones; before the first reply there is no adapter to notify.
                listWallet.clear();

                if(null!=waterAdapter){
                    waterAdapter.notifyDataSetChanged();
                }

                requestWallet(yearStu,monthStu);


            }
        })

                .setTitleSize(20)//标题文字大小
                .setTitleText("选择时间")//标题文字
                .setType(TimePickerView.Type.YEAR_MONTH)

                .setLabel("年","月","日","时","分","秒")
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();

    }


    private void intPickTimeView() {
        DatePickDialog dialog = new DatePickDialog(this);
//设置上下年分限制
        dialog.setYearLimt(5);
//设置标题
        dialog.setTitle("选择时间");
//设置类型
        dialog.setType(DateType.TYPE_YMD);
//设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd");
//设置选择回调
        dialog.setOnChangeLisener(null);
//设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                long mDateStr = date.getTime();
                String dateStr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(mDateStr));
                String year = dateStr.substring(0,4);
                String month = dateStr.substring(5,7);
                Toast.makeText(FlowingWaterActivity.this,year+"..."+month, Toast.LENGTH_LONG).show();

                int yearStu = Integer.parseInt(year);
                int monthStu = Integer.parseInt(month);
                tv_month.setText(yearStu+"-"+monthStu);
                tv_month.setTextSize(20);

                requestWallet(yearStu,monthStu);

            }
        });
        dialog.show();
    }

    /**
     * Only sends the request; the screen updates when SplitWalletInfo or sendEmptyMessage is
     * called.
     */
    private void requestWallet(int year,int monthNow){

        Activity_Main.mainWnd.requestWallet(year,monthNow);

    }


    private void initPopWindow(View v) {
        View popView = LayoutInflater.from(mainWnd).inflate(R.layout.item_popup,null, false);
        final PopupWindow popupWindow = new PopupWindow(popView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
                /*透明*/
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.showAsDropDown(v,50,0);
        /**控件资源**/
        TextView tv_1 = (TextView)popView.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView)popView.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView)popView.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView)popView.findViewById(R.id.tv_4);
        TextView tv_5 = (TextView)popView.findViewById(R.id.tv_5);
        TextView tv_6 = (TextView)popView.findViewById(R.id.tv_6);
        TextView tv_7 = (TextView)popView.findViewById(R.id.tv_7);
        TextView tv_8 = (TextView)popView.findViewById(R.id.tv_8);
        TextView tv_9 = (TextView)popView.findViewById(R.id.tv_9);
        TextView tv_10 = (TextView)popView.findViewById(R.id.tv_10);
        TextView tv_11 = (TextView)popView.findViewById(R.id.tv_11);
        TextView tv_12 = (TextView)popView.findViewById(R.id.tv_12);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("1");

            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("2");

            }
        });
        tv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("3");

            }
        });
        tv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("4");

            }
        });
        tv_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("5");

            }
        });
        tv_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("6");

            }
        });
        tv_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("7");

            }
        });
        tv_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("8");

            }
        });
        tv_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("9");

            }
        });
        tv_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("10");

            }
        });
        tv_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("11");

            }
        });
        tv_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_month.setText("12");

            }
        });

    }


    /**
     * Replies of length 0 or 1 change nothing, not even the totals.
     */
    public void SplitWalletInfo(String listInfo){
        if(listInfo.length()>1){

            // Both tags are searched from the start of the remaining text, and each pass cuts past
            // "</ROW>", e.g. "<ROW>a</ROW><ROW>b</ROW>" yields row "a" as 1, then "b" as 2.
            int nBegin = listInfo.indexOf("<ROW>",0);
            int nEnd = listInfo.indexOf("</ROW>",0);
            int iRowCount = 0;
            String rowInfo;

            while(nBegin >= 0 && nEnd >= 0){
                rowInfo = listInfo.substring(nBegin+"<ROW>".length(),nEnd);
                iRowCount = iRowCount + 1;
                SplitWalletListRow(iRowCount,rowInfo);    //解析每一条流水记录
                listInfo = listInfo.substring(nEnd+"</ROW>".length());
                nBegin = listInfo.indexOf("<ROW>",0);
                nEnd = listInfo.indexOf("</ROW>",0);
            }

            // Positive amounts add to income; zero and negative amounts add to spending. Every
            // row's money text must parse as a double.
            Double moneyAdd = 0.0 ;
            Double moneySub = 0.0 ;
            freshList(listWallet);
            for(WalletBean temp : listWallet){

                double money = Double.parseDouble(temp.getMoney());
                if(money >0){
                    moneyAdd = moneyAdd  +  money;
                }else{
                    moneySub = moneySub + money;
                }

            }
            String moneyA = moneyAdd +"";
            String moneyS = moneySub +"";
            // Rounding goes through the printed decimal form, so 3.14159 becomes 3.14 and a
            // printed 2.675 rounds half-up to 2.68.
            Double doubleA = new BigDecimal(moneyA).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            Double doubleS = new BigDecimal(moneyS).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // Spending keeps its minus sign, e.g. a total of -20.5 shows as "支出 ¥-20.5".
            tv_money.setText("支出 ¥"+ doubleS+"" +"  收入 ¥" +doubleA+"");

        }
    }

    /**
     * Builds a fresh adapter on each call and keeps it in waterAdapter, so later clears can notify
     * it.
     */
    private  void freshList(List<WalletBean> listWallet){

        WaterAdapter adapter = new WaterAdapter(listWallet, this, R.layout.item_water);
        waterAdapter = adapter;
        mRecyclerView.setAdapter(adapter);


    }


    /**
     * Maps columns to fields by position, 1 to 9; any further columns fall to default and are
     * ignored.
     */
    private void SplitWalletListRow(int iRowCount,String strRowValue){

        String rowValue = strRowValue;
        int iColCount = 0;
        HashMap<String,String> hashItem = new HashMap<String,String>();
        int nBegin = rowValue.indexOf("<COL>",0);
        int nEnd = rowValue.indexOf("</COL>",0);
        String colInfo;
        WalletBean bean = new WalletBean();

        while(nBegin >= 0 && nEnd >= 0){
            try{
                colInfo = rowValue.substring(nBegin+"<COL>".length(),nEnd);
                iColCount = iColCount + 1;
                // Cases 1 and 2 have no break, so column 1 also sets account and name, and column
                // 2 also sets name. Later columns overwrite these, so a row with three or more
                // columns gets each field from its own column, while a one-column row has account
                // and name equal to column 1.
                switch (iColCount){
                    case 1:{
                        bean.setRecordID(colInfo);
                    }
                    case 2:{
                        bean.setAccount(colInfo);
                    }
                    case 3:{
                        bean.setName(colInfo);
                    }
                

                    break;
                    case 4:{
                        bean.setImageUrl(colInfo);
                    }
                    break;
                    case 5:{
                        bean.setMoney(colInfo);
                    }
                    break;
                    case 6:{
                        bean.setSign(colInfo);
                    }
                    break;
                    case 7:{
                        bean.setDissipate(colInfo);
                    }
                    break;
                    case 8:{
                        bean.setOperator(colInfo);
                    }
                    break;
                    case 9:{
                        bean.setRemarks(colInfo);
                    }
                    break;

                    default:break;
                }
                rowValue = rowValue.substring(nEnd+"</COL>".length());
                nBegin = rowValue.indexOf("<COL>",0);
                nEnd = rowValue.indexOf("</COL>",0);

            }catch(Exception e){
                // Any exception stops reading this row's columns and keeps the fields already set.
                break;
            }

        }
        // The bean is added even if no column was read.
        listWallet.add(bean);

    }

    /**
     * A month without records: no rows and nothing spent or received.
     */
    public void sendEmptyMessage(){
        // Clears the list and refreshes the adapter if one exists, then sets both totals to zero
        // as fixed text.
        listWallet.clear();
        if(null!=waterAdapter){
            waterAdapter.notifyDataSetChanged();
        }
        tv_money.setText("支出 ¥0.0  收入 ¥0.0");

    }

}
