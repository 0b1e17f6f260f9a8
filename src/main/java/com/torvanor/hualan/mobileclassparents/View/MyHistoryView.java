/*
 * Shows one of six history lists, picked by iStoreDataType (1 to 6, starting at 1), in a ListView
 * fed by HistoryItemAdapter. initModule binds the views and asks Activity_Main for the type 1
 * list; ChangeDataByType clears the adapter and asks for another type's list. ShowHistoryList
 * takes a reply in row/column text and drops it unless its type still matches the current one.
 * Each remaining row goes to SplitHistoryListRow, which formats its columns by type and adds one
 * adapter entry. Tapping an item stores its fields in Activity_Main and runs that source.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Adapter.HistoryItemAdapter;
import com.torvanor.hualan.mobileclassparents.Bean.HistoryModel;
import com.torvanor.hualan.mobileclassparents.MyView.SegmentedRadioGroup;
import com.torvanor.hualan.mobileclassparents.R;

public class MyHistoryView extends LinearLayout {
	private Button fault;
	private Button btnOne = null;
	private Button btnTwo = null;
	private Button btnThree = null;
	private Button btnFour = null;
	private Button btnFive = null;
	private Button btnSix = null;

	/**
	 * Type of the list on screen; resetadpter briefly sets it to 0 to force a reload.
	 */
	private int iStoreDataType = 1;

	public SegmentedRadioGroup TypeRadio = null;//点击切换历史列表
	private ListView lvHistoryList = null;
	private HistoryItemAdapter HisAdapter = null;
	private boolean isFirst = true;
	private TextView title;
	private TextView tv_me_communication;
	private View view_include_title;
	private Context mContext;

	public MyHistoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void initModule() {
		fault = (Button)findViewById(R.id.fault);
		//重新给TitleBar的元素定义宽和高
		Activity_Main.mainWnd.AdaptationFrameLayout(fault,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,29.09f);

		title = (TextView)findViewById(R.id.title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);

		TypeRadio = (SegmentedRadioGroup) findViewById(R.id.type_radio);
		lvHistoryList = (ListView) findViewById(R.id.historylist);
		HisAdapter = new HistoryItemAdapter(mContext,lvHistoryList);
		lvHistoryList.setAdapter(HisAdapter);
		lvHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				HistoryModel modelObj = HisAdapter.mModels.get(position);
				// Type 6 items first store four extra values, ahead of the file name and the run
				// call that every type gets.
				if (modelObj.data_type == 6){
					Activity_Main.mainWnd.StoreAnswerCount(modelObj.data_value3);
					Activity_Main.mainWnd.StoreAnswerFinishCount(modelObj.data_time);
					Activity_Main.mainWnd.StoreExamAllTime(modelObj.data_progress);
					Activity_Main.mainWnd.StoreExamLeftTime(modelObj.data_value1);
				}
				Activity_Main.mainWnd.StoreOperFileName(modelObj.data_name);
				Activity_Main.mainWnd.RunHistorySource(modelObj.data_id, modelObj.data_type);
			}
		});

		btnOne = (Button) findViewById(R.id.button_one);
		btnTwo = (Button) findViewById(R.id.button_two);
		btnThree = (Button) findViewById(R.id.button_three);
		btnFour = (Button) findViewById(R.id.button_four);
		btnFive = (Button) findViewById(R.id.button_five);
		btnSix = (Button) findViewById(R.id.button_six);

		Activity_Main.mainWnd.AskForAodHistoryList();
	}

	public void setListeners(OnClickListener onClickListener) {
		fault.setOnClickListener(onClickListener);
	}
	public void setCheckedChange(RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		TypeRadio.setOnCheckedChangeListener(onCheckedChangeListener);
	}

	public void ChangeDataByType(int iChangeType) {
		// Asking for the current type again does nothing. Types outside 1 to 6 still clear the
		// adapter but request nothing.
		if (iStoreDataType != iChangeType) {
			iStoreDataType = iChangeType;
			HisAdapter.clean();

			switch (iStoreDataType) {
				case 1:
					Activity_Main.mainWnd.AskForAodHistoryList();
					break;
				case 2:
					Activity_Main.mainWnd.AskForVodHistoryList();
					break;
				case 3:
					try {
						// An exception from the type 3 request is printed, and the type stays
						// switched.
						Activity_Main.mainWnd.AskForTodHistoryList();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				case 4:
					Activity_Main.mainWnd.AskForRecHistory();
					break;
				case 5:
					Activity_Main.mainWnd.AskForWordsPracticeHistoryList();
					break;
				case 6:
					Activity_Main.mainWnd.AskForSelfTestHistoryList();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Columns end in "</COL>" and lose their first five characters; positions 0 to 6 go to the
	 * seven locals and later ones are ignored. Any exception while splitting drops the row. iPos
	 * is the 1-based row number and is used only for type 5.
	 */
	private void SplitHistoryListRow(int iPos, String strHisListRow) {
		// 根据不同的数据类型进行解析
		String strData1 = "";
		String strData1Progress = "";
		String strData2 = "";
		String strData3 = "";
		String strData5 = "";
		String strData6 = "";
		String strData2Time = "";
		int nDivider = strHisListRow.indexOf("</COL>");
		boolean bResult = true;
		try {
			int ipos = 0;
			while (nDivider >= 0) {
				String strIDValue = strHisListRow.substring(5, nDivider);
				switch (ipos) {
					case 0:
						strData1 = strIDValue;
						break;
					case 1:
						strData1Progress = strIDValue;
						break;
					case 2:
						strData2 = strIDValue;
						break;
					case 3:
						strData3 = strIDValue;
						break;
					case 4:
						strData5 = strIDValue;
						break;
					case 5:
						strData6 = strIDValue;
						break;
					case 6:
						strData2Time = strIDValue;
						break;
					default:
						break;
				}
				ipos++;
				strHisListRow = strHisListRow.substring(nDivider
						+ "</COL>".length());
				nDivider = strHisListRow.indexOf("</COL>");
			}
		} catch (Exception e) {
			bResult = false;
		}

		if (bResult) {
			if (iStoreDataType > 3) {
				if (iStoreDataType == 4) {
					String iProgressTime = "00:00";
					try {
						// Seconds become mm:ss, e.g. 125 gives "02:05"; a non-number leaves
						// "00:00".
						int iProgress = Integer.parseInt(strData3);
						iProgressTime = String.format("%02d:%02d", iProgress / 60,
								iProgress % 60);
					} catch (Exception e) {
					}
					HisAdapter.addHistory(strData1, strData1Progress, strData2,
							iProgressTime, "", "", "", iStoreDataType);
				} else if (iStoreDataType == 5) {
					String strPointPer = "0.00";
					try {
						// The rate is strData2 divided by strData1Progress, with the divisor
						// raised to at least 1, e.g. 7 over 4 gives "1.75"; any parse failure
						// leaves "0.00".
						int nWordsCount = Integer.parseInt(strData1Progress);
						if (nWordsCount <= 0) {
							nWordsCount = 1;
						}
						strPointPer = String.format("%03.2f", Integer
								.parseInt(strData2) / (float) nWordsCount);
					} catch (Exception e) {

					}
					HisAdapter.addHistory(Integer.toString(iPos), strData1,
							strData1Progress, strData2, strData3, strPointPer, "",
							iStoreDataType);
				} else if (iStoreDataType == 6) {
					String mLeftProgressTime = "00:00";
					try {
						// strData3 is read as minutes and strData5 as seconds, e.g. 30 and 600
						// give 1800 − 600 = 1200 s, shown as "20:00". A negative result is clamped
						// to 0.
						int iTime = Integer.parseInt(strData3) * 60;
						int iLeftTime = Integer.parseInt(strData5);
						iLeftTime = iTime - iLeftTime;
						if (iLeftTime < 0){
							iLeftTime = 0;
						}
						mLeftProgressTime = String.format("%02d:%02d", iLeftTime / 60,
								iLeftTime % 60);
					} catch (Exception e) {
					}

					String str = "00:00";
					try{
						// The same minutes are shown as mm:00, e.g. 30 gives "30:00".
						str = String.format("%02d:00",Integer.parseInt(strData3));
					}catch (Exception e){

					}
					HisAdapter.addHistory(strData1, strData1Progress, strData2,
							str, mLeftProgressTime, strData6,
							strData2Time, iStoreDataType);


				}
			} else {
				// Types 1 and 2 turn strData2 from seconds into mm:ss, with "00:00" on failure;
				// type 3 keeps it as given. For these types strData3 goes before strData2 in the
				// adapter call.
				if (iStoreDataType < 3) {
					try {
						int iProgress = Integer.parseInt(strData2);
						strData2 = String.format("%02d:%02d", iProgress / 60,
								iProgress % 60);
					} catch (Exception e) {
						strData2 = "00:00";
					}
				}
				HisAdapter.addHistory(strData1, strData1Progress, strData3,
						strData2, "", "", "", iStoreDataType);
			}
		}
	}

	// 显示列表
	public void ShowHistoryList(String strHisList, int iType) {
		// A reply for a type the user has already left is dropped.
		if (iType != iStoreDataType) {
			return;
		}
		int ipos = 0;
		String strHisListRow = strHisList;
		// A reply of one character or fewer, or one with no "</ROW>", shows the no_operation
		// message and adds nothing.
		if (strHisList.length() > 1) {
			int nDivider = strHisListRow.indexOf("</ROW>");
			if (nDivider >= 0) {
				while (nDivider >= 0) {
					String strIDValue = strHisListRow.substring(5, nDivider);
					// Rows are numbered from 1.
					SplitHistoryListRow(++ipos, strIDValue);
					strHisListRow = strHisListRow.substring(nDivider
							+ "</ROW>".length());
					nDivider = strHisListRow.indexOf("</ROW>");
				}
			} else {
				Activity_Main.mainWnd.ShowInfo(getResources().getString(
						R.string.no_operation));
			}
		} else {
			Activity_Main.mainWnd.ShowInfo(getResources().getString(
					R.string.no_operation));
		}
		HisAdapter.notifyDataSetChanged();
	}


	/**
	 * Setting the type to 0 first makes ChangeDataByType see a change, so it clears the adapter
	 * and requests the same type again.
	 */
	public void resetadpter(){
		int mtype = iStoreDataType;
		iStoreDataType = 0;
		ChangeDataByType(mtype);
		HisAdapter.notifyDataSetChanged();
	}

}
