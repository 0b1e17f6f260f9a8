/*
 * Shows a child's recent exam scores as a bar chart. onCreate binds the views, stores this
 * instance in mainWnd and asks Activity_Main.mainWnd to fetch the scores. The reply is passed to
 * SplitEachScoreList, which cuts the tagged text into rows and columns and stores each row's score
 * and exam label as a map in list. The inner BarCharts class reads that shared list to build the
 * chart data and style the chart. initViews must run before any reply is parsed, because parsing
 * uses mBarCharts, mBarChart and the axis labels.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Activity_Score_Near extends Activity {
	private static final String TAG = "Activity_Score_Near";
	/**
	 * Static handle to the most recently created instance, set in onCreate and not cleared in this
	 * class.
	 */
	public static Activity_Score_Near mainWnd = null;


	private Button fault;
	private TextView scorenear_main,test_title;
	private TextView yzb,xzb;
	private FrameLayout map_frame;


	/**
	 * Parsed rows, each with "key" (score text) and "value" (exam label); rebuilt on each
	 * non-empty reply and read by BarCharts.getBarData.
	 */
	private List<HashMap<String, String>> list = new ArrayList<>();
	private BarChart mBarChart;
	private BarData mBarData;
	private BarCharts mBarCharts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_score_near);
		mainWnd = this;
		AppActivityManager.getInstance().addActivity(this);// 将当前Activity压入栈中
		/* 添加到监控列表 */
		initViews();

		// Called after initViews so the views and mBarCharts exist by the time a reply is parsed.
		Activity_Main.mainWnd.AskForEachScore();


	}

	/**
	 * Takes the whole score reply, fills list with one map per row, then builds the bar data from
	 * list.size() and shows it.
	 */
	public void SplitEachScoreList(String strStoreList){

		// This branch returns before list.clear(), so rows from an earlier reply stay in list; the
		// chart and both axis labels are hidden instead of redrawn.
		if (strStoreList == null || strStoreList.isEmpty()){
			Toast.makeText(this,"暂无成绩",Toast.LENGTH_SHORT).show();
			mBarChart.setVisibility(View.GONE);
			yzb.setVisibility(View.GONE);
			xzb.setVisibility(View.GONE);
			return ;
		}

		list.clear();
		// A one-character reply skips parsing, so list stays empty and a chart with zero bars is
		// shown.
		if (strStoreList.length() > 1 ) {	//成绩列表至少一条以上
			int indexRowStart = strStoreList.indexOf("</ROW>");
			while(indexRowStart >= 0){
				// Drops the first five characters, the width of an opening row tag, so
				// "<ROW><COL>90</COL></ROW>" yields "<COL>90</COL>".
				String strStoreListRowVal = strStoreList.substring(5,indexRowStart);
				SplitEachScoreListRow(strStoreListRowVal);
				// Skips the six-character closing tag so the next search starts at the following
				// row.
				strStoreList = strStoreList.substring(indexRowStart + 6);
				indexRowStart = strStoreList.indexOf("</ROW>");
			}
		}

		int gradeCount = list.size();

		mBarData = mBarCharts.getBarData(gradeCount);
		mBarCharts.showBarChart(mBarChart,mBarData);//展示柱状图

		yzb.setText("(分数)");
		xzb.setText("(考试)");

	}

	private void SplitEachScoreListRow(String strRowValue){

		HashMap<String, String> map = new HashMap<String, String>();

		String strLabelStart = "</COL>";
		int indexLabelStart = strRowValue.indexOf(strLabelStart);

		int iColCount = 0;
		boolean bSuccess = true;
		// Each pass takes the text before the next closing column tag, minus its first five
		// characters, then cuts past that tag; iColCount gives the column's position.
		while(indexLabelStart >= 0){
			String strListColVal = null;
			try {
				// If a closing tag sits fewer than five characters in, substring throws, the loop
				// stops and the row is dropped.
				strListColVal = strRowValue.substring(5,indexLabelStart);
			}catch(Exception ex){
				bSuccess = false;
				break;
			}
			switch(iColCount){//根据返回的查询数据解析成结构
				case 0:
					map.put("key",strListColVal);//成绩
					break;
				case 3:
					// Labels longer than 12 characters keep only their last three; for example, a
					// 15-character label is cut to characters 12 to 14.
					if (strListColVal.length()>12 ){
						strListColVal = strListColVal.substring(strListColVal.length()-3,strListColVal.length());
					}

					map.put("value",strListColVal);//考试
					break;
				default:
					break;
			}

			iColCount ++;
			strRowValue = strRowValue.substring(indexLabelStart + 6);
			indexLabelStart = strRowValue.indexOf(strLabelStart);
		}

		// The map holds only the columns that were present. A short row may lack "value"; a row
		// without "key" is not added.
		if(bSuccess && map.containsKey("key")) {//为true时，可正常添加
			list.add(map);
		}

	}


	/**
	 * Activity_Main.mainWnd must already be set, because its layout helpers and static screen
	 * sizes are used here.
	 */
	private void initViews() {
		mBarCharts = new BarCharts();

		fault = (Button) findViewById(R.id.fault);
		scorenear_main = (TextView) findViewById(R.id.scorenear_main);
		test_title = (TextView) findViewById(R.id.test_title);
		yzb = findViewById(R.id.yzb);
		xzb = findViewById(R.id.xzb);
		map_frame = (FrameLayout) findViewById(R.id.map_frame);
		mBarChart = findViewById(R.id.mBarChart);



		// 设置监听
		fault.setOnClickListener(clickListener);

		// 根据屏幕尺寸配置适配信息
		Activity_Main.mainWnd.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight
				, Activity_Main.mScreenHeight, 29.09f);
		Activity_Main.mainWnd.AdaptationRelativeLayout(map_frame
				, (int) (Activity_Main.mScreenWidth * 1.2), Activity_Main.mScreenWidth, 1.2f);
		test_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		scorenear_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);
	}



	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.fault) {
				finish();
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}


	/**
	 * Non-static inner class, so getBarData can read the enclosing activity's list directly.
	 */
	public class BarCharts{

		/**
		 * 展示柱状图
		 * @param barChart
		 * @param barData
		 */
		private void showBarChart(BarChart barChart, BarData barData){
			// The data is attached before the styling calls that follow.
			barChart.setData(barData);

			barChart.setDescription("");
			Legend mLegend = barChart.getLegend();

			mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
			// The legend is switched off, so the position set just before has no visible effect.
			mLegend.setEnabled(false);

			barChart.animateY(2000);

			barChart.setBackgroundColor(Color.TRANSPARENT);
			barChart.setDrawBorders(false); //是否绘制图表边框
			barChart.setDrawGridBackground(false); //是否绘制图表背景(背景填充色)

			barChart.setTouchEnabled(true); //设置是否与用户交互
			barChart.setHighlightEnabled(false); // 是否显示高亮
			barChart.setDragEnabled(true); //设置是否可以拖拽图表
			barChart.setScaleEnabled(true); //是否缩放图表

			XAxis xAxis = barChart.getXAxis();
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//轴所处位置

			//左侧y指数值的设置。。。
			barChart.getAxisRight().setEnabled(false);
			barChart.getAxisLeft().setDrawGridLines(true);//绘制左侧y轴网格线

			//右侧y指数值的设置
			barChart.getAxisRight().setDrawGridLines(false);

			//x轴文字的颜色与字体大小设置
			barChart.getXAxis().setDrawGridLines(false);
			barChart.getXAxis().setTextColor(Color.parseColor("#000000"));
			barChart.getXAxis().setTextSize(16);

			//y轴文字的颜色
			barChart.getAxisLeft().setTextColor(Color.parseColor("#000000"));
		}


		/**
		 * 得到BarData
		 * @param count 总数目
		 * @return barData
		 */
		private BarData getBarData(int count){

			ArrayList<String> strXvalues = new ArrayList<>();
			for (int i = 0;i < count;i ++){
				// A row with fewer than four columns has no "value", so its x label is null.
				strXvalues.add(list.get(i).get("value"));
			}

			ArrayList<BarEntry> entries = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				// Each bar's height comes from parsing the "key" text with Float.valueOf, so every
				// score must be decimal number text; the bar's x index is its position in list.
				entries.add(new BarEntry(Float.valueOf(list.get(i).get("key")), i));
			}

			BarDataSet barDataSet = new BarDataSet(entries, "柱状图");

			/**
			 *设置柱子之间的间距占比
			 */
				barDataSet.setBarSpacePercent(50);

			/**
			 * 设置不同的颜色
			 */
			ArrayList<Integer> colorList = new ArrayList<>();
			// The chart library applies these six colours to the bars in turn, starting again from
			// the first after the sixth bar.
			colorList.add(Color.parseColor("#23ADFF"));
			colorList.add(Color.parseColor("#FDB60A"));
			colorList.add(Color.parseColor("#A3C717"));
			colorList.add(Color.parseColor("#1ADBC7"));
			colorList.add(Color.parseColor("#F8972F"));
			colorList.add(Color.parseColor("#FDB60A"));

			barDataSet.setColors(colorList);

			BarData barData = new BarData(strXvalues, barDataSet);
			// Value labels are drawn in a transparent colour, so the numbers above the bars do not
			// show.
			barData.setValueTextColor(Color.TRANSPARENT);//隐藏数值文字

			return barData;
		}
	}


}
