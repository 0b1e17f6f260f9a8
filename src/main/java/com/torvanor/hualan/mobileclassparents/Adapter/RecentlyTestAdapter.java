/*
 * Binds recent tests to rows of a recycler list. Each test is a map keyed by the strings "0" to
 * "6", and each row shows the title, the question count, the time limit and a paper image picked
 * at random. convert also works out the full time and the remaining time as mm:ss strings. A tap
 * shows a loading dialog, stores the count, the finished count, both times and the title on
 * Activity_Main.mainWnd, and only then calls RunHistorySource with the value under "0" and 6.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.weight.dialog.LoadingDialog;

import java.util.List;
import java.util.Map;

public class RecentlyTestAdapter extends CommRecycleAdapter<Map<String,Object>> {
    private Context context;
    /**
     * These two fields are rewritten on every convert call, then copied into final locals for the
     * click listener.
     */
    private String sPlayDate = "00:00";
    private String sValue1 = "00:00";
    public RecentlyTestAdapter(List<Map<String, Object>> beans, Context mContext, int resLayout) {
        super(beans, mContext, resLayout);
        this.context = mContext;
    }

    @Override
    public void convert(CommRecycleViewHolder holder, final Map<String, Object> stringObjectMap) {
        holder.setText(R.id.item_recently_test_title,(String) stringObjectMap.get("1"));

        final String number = (String) stringObjectMap.get("6");
        holder.setText(R.id.item_recently_test_number,number + "题");
        //生成一个1到10的随机数
        int ran =(int) (1 + Math.random() * (10 - 1 + 1));
        if(ran > 0 && ran <= 3){
            holder.setImageRes(R.id.item_recently_test_image, R.mipmap.paper_1);
        }else if(ran > 3 && ran <= 6){
            holder.setImageRes(R.id.item_recently_test_image, R.mipmap.paper_2);
        }else{
            holder.setImageRes(R.id.item_recently_test_image, R.mipmap.paper_3);
        }

        String sValue = (String) stringObjectMap.get("3");

        try {
            int iValue = Integer.parseInt(sValue);
            // For example, "45" gives "45:00"; a non-number or null falls back to "00:00". %02d
            // only pads, so 120 gives "120:00".
            sPlayDate = String.format("%02d:00", iValue);
        } catch (Exception e) {
            sPlayDate = "00:00";
        }



        String sValueLeft = (String) stringObjectMap.get("4");
        try {
            int iValue = Integer.parseInt(sValue);
            int iLeft = Integer.parseInt(sValueLeft);


            // Turns the limit in minutes into seconds and subtracts the value under "4": a limit
            // of "45" with "600" gives 2700 - 600 = 2100 s, shown as "35:00". A negative result
            // shows "00:00".
            iLeft = 60 * iValue - iLeft;
            if (iLeft < 0) {
                iLeft = 0;
            }
            sValue1 = String.format("%02d:%02d", iLeft / 60, iLeft % 60);
        } catch (Exception e) {
            sValue1 = "00:00";
        }

        // Shows the raw string under "3", so this label is not affected by the parse fallback
        // above.
        holder.setText(R.id.item_recently_test_time,"限时:" + sValue + "分钟");
        // Copied into finals so the listener keeps this row's values, even though the next bind
        // overwrites the fields.
        final String allTime = sPlayDate, leftTime = sValue1;

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter's context to be an Activity.
                LoadingDialog.showDialogForLoading((Activity) context,true);

                Activity_Main.mainWnd.StoreAnswerCount(number + "题");
                Activity_Main.mainWnd.StoreAnswerFinishCount((String) stringObjectMap.get("2"));
                Activity_Main.mainWnd.StoreExamAllTime(allTime);
                Activity_Main.mainWnd.StoreExamLeftTime(leftTime);
                Activity_Main.mainWnd.StoreOperFileName((String) stringObjectMap.get("1"));
                Activity_Main.mainWnd.RunHistorySource((String) stringObjectMap.get("0"),6);

            }
        });
    }
}
