/*
 * Shows a tabbed screen whose pull-to-refresh list holds either questionnaires or votes, each
 * fetched through PostUtils requests. onCreate requests the questionnaire list; tapping the
 * subject tab asks for the vote list, the survey tab asks for questionnaires again, and the leave
 * tab only changes its icon. Results come in through setData or setDataVote, each of which
 * replaces the list adapter and item-click handler, so the list shows whichever of the two was
 * called last. Tapping an item sends a detail request and opens the matching detail activity, and
 * the more button toggles an extra panel using the flag field.
 */
package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Adapter.QuestionnaireListAdapter;
import com.torvanor.hualan.mobileclassparents.Adapter.VoteListAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.QuestionnaireListInfo;
import com.torvanor.hualan.mobileclassparents.Bean.VoteListInfo;
import com.torvanor.hualan.mobileclassparents.MyView.PullToRefreshListView;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.Until.PostUtils;

import java.util.LinkedList;

public class Activity_More extends Activity {
	/**
	 * Static handle to the newest instance, set in onCreate.
	 */
	public static Activity_More mainWnd = null;
	private static final String TAG = "Activity_More";
	private ImageView img_subject, img_survey, img_leave, img_didi, img_question;
	private TextView txt_wait, txt_title, txt_title1, txt_subject, txt_survey,
			txt_leave, txt_didi, txt_question, more_main, line1, line2, line3,
			more_null;
	private PullToRefreshListView more_list;
	private LinkedList<String> mListItems;
	private LayoutInflater li;
	private QuestionnaireListAdapter qlistadapter;
	/**
	 * Last questionnaire list given to setData; item clicks read ids from it by position.
	 */
	public QuestionnaireListInfo qlist;
	public VoteListInfo votelist;
	private LinearLayout layout_subject, layout_survey, layout_leave,
			layout_buttom, layout_buttom1, more_layout;
	private Button fault, more;
	/**
	 * True while the extra panel is hidden; it starts true so the first tap on the more button
	 * shows the panel.
	 */
	private Boolean flag = true;
	private VoteListAdapter vlistadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requesting no title must happen before setContentView, since Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_more);
		mainWnd = this;

		AppActivityManager.getInstance().addActivity(this);
		// Views are found before the first list request is sent, since setData and setDataVote
		// write to more_list.
		initViews();
		//发请求获取问卷列表
		PostUtils.askQusetionnaireList("4", "426");
	}

	/**
	 * 初始化图标列表图标
	 */
	private void initlayout() {
		// Resets the three tab icons to their plain images; each tab click calls this first and
		// then swaps in its own highlighted icon, so only one tab looks selected.
		img_subject.setImageResource(R.mipmap.subject);
		img_survey.setImageResource(R.mipmap.survey);
		img_leave.setImageResource(R.mipmap.leave);
	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		// The inflater is kept for the adapters built in setData and setDataVote.
		this.li = LayoutInflater.from(this);
		mListItems = new LinkedList<String>();
		//求调图标
		img_subject = (ImageView) findViewById(R.id.img_subject);
		//调查图标
		img_survey = (ImageView) findViewById(R.id.img_survey);
		//请假图标
		img_leave = (ImageView) findViewById(R.id.img_leave);
		//滴滴图标
		img_didi = (ImageView) findViewById(R.id.img_didi);
		//提问图标
		img_question = (ImageView) findViewById(R.id.img_question);

		//请稍后文字显示
		txt_wait = (TextView) findViewById(R.id.txt_wait);
		//标题
		txt_title = (TextView) findViewById(R.id.txt_title);
		//标题1
		txt_title1 = (TextView) findViewById(R.id.txt_title1);
		//求调标题
		txt_subject = (TextView) findViewById(R.id.txt_subject);
		//调查标题
		txt_survey = (TextView) findViewById(R.id.txt_survey);
		//请假标题
		txt_leave = (TextView) findViewById(R.id.txt_leave);
		//滴滴标题
		txt_didi = (TextView) findViewById(R.id.txt_didi);
		//提问标题
		txt_question = (TextView) findViewById(R.id.txt_question);
		//为空显示信息
		more_main = (TextView) findViewById(R.id.more_main);
		//求调线段
		line1 = (TextView) findViewById(R.id.line1);
		//调查线段
		line2 = (TextView) findViewById(R.id.line2);
		//请假线段
		line3 = (TextView) findViewById(R.id.line3);
		//为空显示信息2
		more_null = (TextView) findViewById(R.id.more_null);
		//点击显示线
		layout_buttom = (LinearLayout) findViewById(R.id.layout_buttom);
		//点击显示线1
		layout_buttom1 = (LinearLayout) findViewById(R.id.layout_buttom1);
		//求调信息面板
		more_list = (PullToRefreshListView) findViewById(R.id.more_list);
		//求调列表
		layout_subject = (LinearLayout) findViewById(R.id.layout_subject);
		//调查列表
		layout_survey = (LinearLayout) findViewById(R.id.layout_survey);
		//请假列表
		layout_leave = (LinearLayout) findViewById(R.id.layout_leave);
		//父布局
		more_layout = (LinearLayout) findViewById(R.id.more_layout);
		//返回按钮
		fault = (Button) findViewById(R.id.fault);
		//功能--详情
		more = (Button) findViewById(R.id.more);

		// One shared listener handles the back button, the more button and the three tabs, told
		// apart by view id.
		fault.setOnClickListener(listener);
		more.setOnClickListener(listener);
		layout_subject.setOnClickListener(listener);
		layout_survey.setOnClickListener(listener);
		layout_leave.setOnClickListener(listener);
		//适配各种屏幕宽高比
		Activity_Main.AdaptationFrameLayout(fault, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 29.09F);
		Activity_Main.AdaptationFrameLayout(more, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 29.09F);
		// These Activity_Main sizing calls take the views found above, so they must run after the
		// lookups; the buttons go through the FrameLayout variant.
		Activity_Main.Adaptation(line1, 40, Activity_Main.mScreenHeight,
				10.67F);
		Activity_Main.Adaptation(line2, 40, Activity_Main.mScreenHeight,
				10.67F);
		Activity_Main.Adaptation(line3, 40, Activity_Main.mScreenHeight,
				10.67F);
		Activity_Main.Adaptation(more_null, -1, Activity_Main.mScreenHeight,
				71.0F);
		Activity_Main.Adaptation(txt_title, -1, Activity_Main.mScreenHeight,
				17.07F);
		Activity_Main.Adaptation(txt_title1, -1, Activity_Main.mScreenHeight,
				17.07F);
		Activity_Main.Adaptation(layout_buttom, -1,
				Activity_Main.mScreenHeight, 6.0F);
		Activity_Main.Adaptation(layout_buttom1, -1,
				Activity_Main.mScreenHeight, 6.0F);
		Activity_Main.Adaptation(img_subject, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 20.0F);
		Activity_Main.Adaptation(img_survey, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 20.0F);
		Activity_Main.Adaptation(img_leave, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 20.0F);
		Activity_Main.Adaptation(img_didi, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 20.0F);
		Activity_Main.Adaptation(img_question, Activity_Main.mScreenHeight,
				Activity_Main.mScreenHeight, 20.0F);
		// Text sizes are raw pixels derived from Activity_Main.iphone_64: if it were 80, the
		// labels would be 48 px and more_main 52 px.
		txt_subject.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_title1.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_survey.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_leave.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_wait.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_didi.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		txt_question.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 32);
		more_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);
	}

	/**
	 * 数据初始化
	 * @param ql
	 */
	public void setData(QuestionnaireListInfo ql) {
		// Each call builds a new adapter and replaces the click handler, so a vote list shown
		// before is swapped out.
		qlist = ql;
		qlistadapter = new QuestionnaireListAdapter(li, qlist);
		more_list.setAdapter(qlistadapter);
		more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail request is sent before the activity starts, using the id of the
				// questionnaire at the clicked position.
				Intent intent = new Intent(Activity_More.this, Activity_Questionnaire.class);
				//发送请求获取问卷信息
				PostUtils.askQusetionnaireInfo("1", qlist.getData().get(position).getId()+"");
				startActivity(intent);
			}
		});
	}

	public void setDataVote(VoteListInfo votelistlnfo) {
		votelist = votelistlnfo;
		vlistadapter = new VoteListAdapter(li, votelist);
		more_list.setAdapter(vlistadapter);
		more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same pattern for votes: request the detail for the clicked item's id, then open
				// the vote detail screen.
				Intent intent = new Intent(Activity_More.this, Activity_VoteInfo.class);
				PostUtils.askVoteInfo(votelist.getData().get(position).getId() + "");
				startActivity(intent);
			}
		});
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			//返回按钮
			case R.id.fault:
				finish();
				break;
				//功能--详情
			case R.id.more:
				// Each tap flips the panel between VISIBLE and GONE, swaps the button image to
				// match and inverts flag.
				if (flag) {
					more_layout.setVisibility(View.VISIBLE);
					more.setBackgroundResource(R.mipmap.more_click);
					flag = false;
				} else {
					more_layout.setVisibility(View.GONE);
					more.setBackgroundResource(R.mipmap.more);
					flag = true;
				}
				break;
			case R.id.layout_subject:
				initlayout();
				img_subject.setImageResource(R.mipmap.cilck_subject);
				// The subject tab requests the vote list, while the survey tab requests
				// questionnaires with the same two arguments.
				PostUtils.askVoteList("4","426");
				break;
			case R.id.layout_survey:
				initlayout();
				img_survey.setImageResource(R.mipmap.cilck_survey);
				PostUtils.askQusetionnaireList("4", "426");
				break;
			// The leave tab only highlights its icon and sends no request, so the list keeps its
			// previous contents.
			case R.id.layout_leave:
				initlayout();
				img_leave.setImageResource(R.mipmap.cilck_leave);
				break;
			}
		}
	};

	@Override
	public void finish() {
		super.finish();
	}

}
