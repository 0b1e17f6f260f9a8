/*
 * Shows a student's results as one line chart that can switch between per-test scores, class rank
 * over time and grade rank over time. The radio buttons set `types` and ask `Activity_Main` for
 * data. The public Split methods take text tagged with `<ROW>`/`<COL>`, parse it into parallel
 * lists, build a `LineData` and pass it to `showChart`. `showChart` reads `types` again to choose
 * the y-axis maximum and whether the axis is inverted. `onCreate` must run `initData` before
 * `initViews`, because the spinner popup is built from `list`.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.torvanor.hualan.mobileclassparents.MyView.SpinerPopWindow;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Activity_Score extends Activity {
    /**
     * Static handle to the instance most recently created, assigned in `onCreate`, so code outside
     * this class can reach its public methods.
     */
    public static Activity_Score mainWnd;
    public static final String TAG = "Activity_Score";
    private FrameLayout map_frame;//折线图所在的布局

    //折线图控件
    private LineChart spread_line_chart;//每次考试的折线图控件
    private TextView yzb;
    private TextView xzb;
    private LineData mLineData;                       //折线图数据
    /**
     * Scores parsed by `SplitScoreList`, in arrival order; `getPeaceLineData` plots them and
     * `showChart` takes their maximum when `types` is -1 or 4.
     */
    private List<Float> score_list;                 // 折线图的数据
    /**
     * Grade ranks filled by `SplitTestRateRow1`; index i pairs with `months_grade` at index i.
     */
    private List<Integer> rate_grade=new ArrayList<>();                         // 数据
    private List<String> months_grade = new ArrayList<>();// 月份
    /**
     * Class ranks filled by `SplitTestRateRow`; each successful row adds to this list and to
     * `months` together, so both keep the same length.
     */
    private List<Integer> rate=new ArrayList<>();                         // 数据
    private List<String> months = new ArrayList<>();// 月份

    //title
    private TextView test_title;
    private Button fault;

    private TextView score_main;

    private RadioButton classplaceRbtn;
    private RadioButton gradeRbtn;
    /**
     * -1 before any button is pressed (score chart), 0 class rank, 1 grade rank, 4 scores picked
     * by the button.
     */
    public int types = -1;//当前显示的图表类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_score);
        mainWnd = this;
        AppActivityManager.getInstance().addActivity(this);
        // `initData` must come first: `initViews` hands `list` to the spinner popup.
        initData();
        initViews();//实例化
        // `rate` is still empty here, so this builds a data object with no entries.
        mLineData = getLineData(6, 50);
        // `tvValue` is only assigned inside `initViews`, so this listener can only be attached
        // after that call.
        tvValue.setOnClickListener(clickListener);
        //附近成绩查询
        subjctRbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Activity_Score.this, Activity_Score_Near.class);
                startActivity(intent);
            }
        });
        Activity_Main.mainWnd.AskForNewScore();
    }

    private void initData() {
        list = new ArrayList<String>();
        list.add("语文");
        list.add("数学");
        list.add("英语");
        list.add("物理");
        list.add("化学");
        list.add("生物");
        list.add("地理");
    }

    /**
     * Builds the class-rank line. Each entry pairs `rate[i]` as the y value with x index i, and
     * `months` supplies the x labels, so both lists must stay the same length.
     */
    private LineData getLineData(int count, float range) {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < rate.size(); i++) {
            // The Integer rank is unboxed and widened to float for the `Entry` value.
            yVals.add(new Entry(Integer.valueOf(rate.get(i)), i));
        }

        LineDataSet set1 = new LineDataSet(yVals, "时间");
        // 用y轴的集合来设置参数
        set1.setLineWidth(3.000f);                           // 线宽
        set1.setCircleSize(6f);                              // 显示的圆形大小
        set1.setColor(Color.parseColor("#00AC82"));                           // 显示颜色
        set1.setCircleColor(Color.parseColor("#00AC82"));                     // 圆形的颜色
        set1.setHighLightColor(Color.parseColor("#00AC82"));                  // 高亮的线的颜色
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.RED);

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // 创建一个数据集的数据对象
        return new LineData(months, dataSets);
    }


    /**
     * `count` is one more than the number of scores. For 3 scores, `count` is 4: the x labels are
     * "1","2","3" and the entries are `score_list[0..2]` at x indexes 0..2.
     */
    private LineData getPeaceLineData(int count) {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 1; i < count; i++) {
            //x轴显示的数据
            xValues.add(i + "");

        }
        // y轴的数据
        ArrayList<Entry> yValues1 = new ArrayList<Entry>();

        for (int i = 0; i < count - 1; i++) {
            yValues1.add(new Entry(score_list.get(i), i));
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yValues1, "每次的分数");
        // 用y轴的集合来设置参数
        set1.setLineWidth(3.000f);                           // 线宽
        set1.setDrawValues(true);
        set1.setCircleSize(5f);                             // 显示的圆形大小
        set1.setValueTextSize(18f);
        set1.setColor(Color.parseColor("#00AC82"));                          // 显示颜色
        set1.setCircleColor(Color.parseColor("#00AC82"));
        set1.setDrawHighlightIndicators(true);
        set1.setValueTextColor(Color.RED);
        // Fully transparent hole colour, so only the ring of each point is drawn.
        set1.setCircleColorHole(Color.parseColor("#00000000"));                        // 圆形内部的颜色

        // 保存LineDataSet集合
        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets
        // 创建一个数据集的数据对象
        return new LineData(xValues, dataSets);
    }

    /**
     * Counts decimal digits by repeated division: 45 becomes 4 then 0, giving 2. Values below 1,
     * including 0 and negatives, give 0.
     */
    public int LengthNum(int src){
        int len=0;
        while(src>=1){
            src /= 10;
            len++;
        }
        return len;
    }

    /**
     * 显示折线图
     * 参数值 折线图的对象，数据，颜色
     */
    private void showChart(LineChart mLineChart, LineData lineData, int color) {
        mLineChart.setDrawBorders(false);  //是否在折线图上添加边框
        // 数据描述
        mLineChart.setDescription("");
        // 如果没有数据，显示的内容
        mLineChart.setNoDataTextDescription("You need to provide data for the chart.");
        // 折线图的背景颜色
        mLineChart.setDrawGridBackground(false);

        mLineChart.setGridBackgroundColor(Color.CYAN);
        // 触摸
        mLineChart.setTouchEnabled(true);
        // 拖拽
        mLineChart.setDragEnabled(true);
        // 缩放
        mLineChart.setScaleEnabled(true);
        // 是否支持 y轴 和 x轴 缩放
        mLineChart.setPinchZoom(false);
        // Limits vertical zoom to four times the unzoomed scale.
        mLineChart.getViewPortHandler().setMaximumScaleY(4f);
        //取消右侧 y轴显示
        mLineChart.getAxisRight().setEnabled(false);


        // 获取 x轴 的标签
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setTextSize(18f);
        xAxis.setTextColor(Color.parseColor("#000000"));
        // 在底部显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // 获得左侧坐标轴
        YAxis axisLeft = mLineChart.getAxisLeft();
        //保持y轴的坐标以0开始

        axisLeft.setStartAtZero(true);
        // Headroom rule: the maximum plus one unit of its leading digit. Class ranks up to 45 give
        // 2 digits, adding 10^1, for a top of 55. A maximum of 7 gives 7 + 1 = 8.
        if (types == 0 && rate.isEmpty() == false) {
            Integer max = Collections.max(rate); //Y轴的最大值为列表中的最大值加上其最高位的单位
            int len = LengthNum(max);//返回max的长度，例如当max为45时，返回的是2
            double add_max = Math.pow(10, len - 1);
            float maxRate = (float) (max + add_max);
            axisLeft.setAxisMaxValue(maxRate);                          //坐标刻度值最大值
        }

        // Same headroom rule, applied to grade ranks.
        if (types == 1 && rate_grade.isEmpty() == false) {
            Integer max = Collections.max(rate_grade); //Y轴的最大值为列表中的最大值加上其最高位的单位
            int len = LengthNum(max);//返回max的长度，例如当max为45时，返回的是2
            double add_max = Math.pow(10, len - 1);
            float maxRate = (float) (max + add_max);
            axisLeft.setAxisMaxValue(maxRate);                          //坐标刻度值最大值
        }
        // Scores are floats, so they are rounded first: a top score of 97.5 rounds to 98, has 2
        // digits, and gives an axis top of 108.
        if ((types ==-1 || types==4)&& score_list.isEmpty() == false) {
            // If the rounded maximum is 0, `LengthNum` returns 0 and pow(10, -1) adds 0.1.
            int max = Math.round(Collections.max(score_list)); //Y轴的最大值为列表中的最大值加上其最高位的单位
            int len = LengthNum(max);//返回max的长度，例如当max为45时，返回的是2
            double add_max = Math.pow(10, len - 1);
            float maxNum = (float) (max + add_max);
            axisLeft.setAxisMaxValue(maxNum);                          //坐标刻度值最大值
        }

        axisLeft.setAxisMinValue(0);

        axisLeft.resetAxisMinValue();
        // Rank charts are drawn upside down so that rank 1, the best, sits at the top; score
        // charts keep larger values higher.
        if (types == 0 || types == 1) {
            axisLeft.setInverted(true);
        } else {
            axisLeft.setInverted(false);
        }
        axisLeft.setTextSize(18f);
        axisLeft.setTextColor(Color.parseColor("#000000"));
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        //获得右侧坐标轴
        mLineChart.getAxisRight().setStartAtZero(false);
        mLineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        //背景颜色
        mLineChart.setBackgroundColor(Color.parseColor("#00000000"));
        // Data is set after all axis settings so the chart is laid out with them; `animateX` then
        // replays the line from left to right.
        mLineChart.setData(lineData);//添加数据到折线图里面
        //设置折线图标签
        Legend mlegend = mLineChart.getLegend();
        mlegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        mlegend.setForm(Legend.LegendForm.LINE);            //图例形状为线
        mlegend.setFormSize(20);
        mlegend.setTextColor(Color.parseColor("#000000"));
        mLineChart.animateX(2000);                          //动画效果

    }

    //控件
    private LinearLayout title;
    private TextView tvValue;
    private Button subjctRbtn;

    private SpinerPopWindow<String> mSpinerPopWindow;
    private List<String> list;


    /**
     * Handles a pick in the subject dropdown by closing the popup, showing the chosen name in
     * `tvValue` and recording the position in the popup's `index`.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

            mSpinerPopWindow.dismiss();
            tvValue.setText(list.get(pos));
            //别忘了给index赋值
            mSpinerPopWindow.index = pos;
            Toast.makeText(Activity_Score.this, "点击了:" + list.get(pos), Toast.LENGTH_LONG).show();
        }

    };


    /**
     * Shared click handler for the subject selector and the back button. The case is chosen by
     * view id, so any view given this listener without one of these ids does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value:
                    // The popup is sized to the selector's current width each time, so it lines up
                    // with the selector even after layout changes.
                    mSpinerPopWindow.setWidth(tvValue.getWidth());
                    mSpinerPopWindow.showAsDropDown(tvValue);
                    break;

                case R.id.fault:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        // Created here, before any score text is parsed, so `SplitScoreList` can clear it and
        // `showChart` can read it.
        score_list = new ArrayList<>();

        mSpinerPopWindow = new SpinerPopWindow<String>(this, list, itemClickListener);
        fault = (Button) findViewById(R.id.fault);
        title = (LinearLayout) findViewById(R.id.title);

        tvValue = (TextView) findViewById(R.id.tv_value);
        yzb = (TextView) findViewById(R.id.yzb);
        xzb = (TextView) findViewById(R.id.xzb);
        test_title=(TextView)findViewById(R.id.test_title);
        score_main = (TextView) findViewById(R.id.score_main);
        map_frame = (FrameLayout) findViewById(R.id.map_frame);


        spread_line_chart = (LineChart) findViewById(R.id.mLineChart);
        subjctRbtn = (Button) findViewById(R.id.subjctRbtn);

        classplaceRbtn = (RadioButton) findViewById(R.id.classplaceRbtn);
        gradeRbtn = (RadioButton) findViewById(R.id.gradeRbtn);
        peacetimebtn=(RadioButton)findViewById(R.id.peacetimebtn);

        fault.setOnClickListener(clickListener);



        classplaceRbtn.setOnClickListener(listener);
        gradeRbtn.setOnClickListener(listener);
        peacetimebtn.setOnClickListener(listener);

        // Sizes are scaled from the screen height held by `Activity_Main`; that value must be set
        // before this activity starts.
        Activity_Main.mainWnd.Adaptation(fault,  Activity_Main.mScreenHeight,  Activity_Main.mScreenHeight, 29.09f);
        Activity_Main.mainWnd.Adaptation(title, -1, Activity_Main.mScreenHeight, 15);
        Activity_Main.mainWnd.AdaptationRelativeLayout(map_frame, -1, Activity_Main.mScreenHeight, 2f);
        // Text sizes are in raw pixels, offset from `Activity_Main.iphone_64`, so they follow that
        // value and not the system font scale.
        test_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 36);
        peacetimebtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        gradeRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        subjctRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);
        score_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);

        classplaceRbtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);

    }

    private RadioButton peacetimebtn;
    /**
     * Each button sets `types` before requesting data, so the chart drawn for the reply uses the
     * matching axis rule. "1" asks for class ranks and "2" for grade ranks.
     */
    private RadioButton.OnClickListener listener = new RadioButton.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.classplaceRbtn:
                    types = 0;//班级名次
                    Activity_Main.mainWnd.AskForTestRate("1");
                    break;
                case R.id.gradeRbtn:
                    types = 1;//年级名次
                    Activity_Main.mainWnd.AskForTestRate("2");
                    break;
                case R.id.peacetimebtn :
                    types = 4;
                    Activity_Main.mainWnd.AskForNewScore();
                    break;
                default:
                    break;

            }

        }
    };

    //切割返回结果，得到各次的分数，分数以 <COL>97.5</COL><COL>96.0</COL> 的格式发送过来，因此直接切割即可得到
    public void SplitScoreList(String strRowValue) {
        // With no data, the chart and both axis captions are hidden and `score_list` keeps
        // whatever it held before.
        if (strRowValue == null || strRowValue.isEmpty() == true) {
            spread_line_chart.setVisibility(View.GONE);
            yzb.setVisibility(View.GONE);
            xzb.setVisibility(View.GONE);


            return;
        }
        score_list.clear();//先清空
        String score_str = "";
        boolean succeed = true;
        try {
            // Each pass assumes the remaining text starts with `<COL>`. For
            // "<COL>97.5</COL><COL>96.0</COL>", `index` is 9, `substring(5, 9)` is "97.5", and the
            // rest becomes "<COL>96.0</COL>".
            int index = strRowValue.indexOf("</COL>");
            while (index >= 0) {
                int len = "<COL>".length();
                score_str = strRowValue.substring(len, index);//分数
                score_list.add(Float.parseFloat(score_str));
                int plus = "</COL>".length();
                strRowValue = strRowValue.substring(index + plus);
                index = strRowValue.indexOf("</COL>");
            }
        } catch (Exception e) {
            succeed = false;
        }
        if (succeed) {
            spread_line_chart.setVisibility(View.VISIBLE);
            yzb.setVisibility(View.VISIBLE);
            xzb.setVisibility(View.VISIBLE);
            // The list size plus one, because `getPeaceLineData` loops up to `count` - 1.
            LineData lineData = getPeaceLineData(score_list.size()+1);
            showChart(spread_line_chart, lineData, Color.rgb(114, 188, 223));
            yzb.setText("(分数)");
            xzb.setText("(次数)");

        }

    }

    // 每行的格式为 <ROW><COL>时间</COL><COL>名次</COL></ROW>
    public void SplitTestRateList(String strStoreList) {
        // Both lists are cleared together to keep them aligned; rows that fail to parse add to
        // neither.
        rate.clear();
        months.clear();
        // Text of length 0 or 1 skips parsing, yet the chart is still shown and drawn with the
        // emptied lists.
        if (strStoreList.length() > 1) {
            int indexOf = strStoreList.indexOf("</ROW>");
            while (indexOf >= 0) {
                int len = "<ROW>".length();
                // Strips the leading `<ROW>` and passes only the columns between it and the
                // matching `</ROW>`.
                SplitTestRateRow(strStoreList.substring(len, indexOf));
                len = "</ROW>".length();
                strStoreList = strStoreList.substring(indexOf + len);
                indexOf = strStoreList.indexOf("</ROW>");
            }
        }
        spread_line_chart.setVisibility(View.VISIBLE);
        yzb.setVisibility(View.VISIBLE);
        xzb.setVisibility(View.VISIBLE);
        mLineData = getLineData(rate.size(), 50);
        showChart(spread_line_chart, mLineData, Color.rgb(114, 188, 223));
        yzb.setText("(名次)");
        xzb.setText("(时间)");
    }

    /**
     * Reads one row. Column 0 gives the label and column 1 the rank; any further columns are read
     * but ignored.
     */
    public void SplitTestRateRow(String strRowValue) {
        int index = 0;
        boolean succeed = true;
        HashMap<String, String> mapName = new HashMap<String, String>();
        String month = "";
        String rank = "";
        int place = 0;
        try {
            int indexOf = strRowValue.indexOf("</COL>");
            while (indexOf >= 0) {
                int len = "<COL>".length();
                String str = strRowValue.substring(len, indexOf);
                if (index == 0) {
                    // Keeps only the text before the first space, so "2020-05-01 08:00" would plot
                    // as "2020-05-01".
                    month = str.split(" ")[0];
                } else if (index == 1) {
                    rank = str;
                }
                index++;
                len = "</COL>".length();
                strRowValue = strRowValue.substring(indexOf + len);
                indexOf = strRowValue.indexOf("</COL>");
            }
            // A row with fewer than two columns leaves `rank` empty, `parseInt` throws, and the
            // row is dropped.
            place = Integer.parseInt(rank);
        } catch (Exception e) {
            succeed = false;
        }
        if (succeed) {
            months.add(month);
            rate.add(place);
        }
    }

    // 每行的格式为 <ROW><COL>时间</COL><COL>名次</COL></ROW>
    public void SplitTestRateList1(String strStoreList) {
        months_grade.clear();
        rate_grade.clear();
        if (strStoreList.length() > 1) {
            int indexOf = strStoreList.indexOf("</ROW>");
            while (indexOf >= 0) {
                int len = "<ROW>".length();
                SplitTestRateRow1(strStoreList.substring(len, indexOf));
                len = "</ROW>".length();
                strStoreList = strStoreList.substring(indexOf + len);
                indexOf = strStoreList.indexOf("</ROW>");
            }
        }
        spread_line_chart.setVisibility(View.VISIBLE);
        yzb.setVisibility(View.VISIBLE);
        xzb.setVisibility(View.VISIBLE);
        // The x labels and entries both come from the grade lists inside `getLineDataGrade`, not
        // from the first argument.
        mLineData = getLineDataGrade(rate.size(), 50);
        showChart(spread_line_chart, mLineData, Color.rgb(114, 188, 223));
        yzb.setText("(名次)");
        xzb.setText("(时间)");
    }

    /**
     * Same column rules as `SplitTestRateRow`, but it appends to the grade lists.
     */
    public void SplitTestRateRow1(String strRowValue) {
        int index = 0;
        boolean succeed = true;
        HashMap<String, String> mapName = new HashMap<String, String>();
        String month = "";
        String rank = "";
        int place = 0;
        try {
            int indexOf = strRowValue.indexOf("</COL>");
            while (indexOf >= 0) {
                int len = "<COL>".length();
                String str = strRowValue.substring(len, indexOf);
                if (index == 0) {
                    month = str.split(" ")[0];
                } else if (index == 1) {
                    rank = str;
                }
                index++;
                len = "</COL>".length();
                strRowValue = strRowValue.substring(indexOf + len);
                indexOf = strRowValue.indexOf("</COL>");
            }
            place = Integer.parseInt(rank);
        } catch (Exception e) {
            succeed = false;
        }
        if (succeed) {
            months_grade.add(month);
            rate_grade.add(place);
        }
    }

    /**
     * Same construction as `getLineData`, using the grade lists: `rate_grade[i]` at x index i,
     * labelled by `months_grade[i]`.
     */
    private LineData getLineDataGrade(int count, float range) {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < rate_grade.size(); i++) {
            yVals.add(new Entry(Integer.valueOf(rate_grade.get(i)), i));
        }

        LineDataSet set1 = new LineDataSet(yVals, "时间");
        // 用y轴的集合来设置参数
        set1.setLineWidth(3.000f);                           // 线宽
        set1.setCircleSize(6f);                              // 显示的圆形大小
        set1.setColor(Color.parseColor("#00AC82"));                           // 显示颜色
        set1.setCircleColor(Color.parseColor("#00AC82"));                     // 圆形的颜色
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.RED);
        set1.setHighLightColor(Color.parseColor("#00AC82"));                  // 高亮的线的颜色

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(set1); // add the datasets

        // 创建一个数据集的数据对象
        return new LineData(months_grade, dataSets);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
