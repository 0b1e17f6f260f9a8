/*
 * Shows a numbered list of objective questions in a RecyclerView, one row per HomeObjective. Each
 * row gives the question number, whether it is multiple or single choice, and the chosen answer or
 * a note that none was chosen. onCreateViewHolder inflates the row, MyAdapter caches its three
 * TextViews, and onBindViewHolder fills them from the list.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Bean.HomeObjective;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.List;

public class HomeobjectiveAdapter extends RecyclerView.Adapter<HomeobjectiveAdapter.MyAdapter> {

    private List<HomeObjective> mDatas = null;
    private LayoutInflater inflater = null;
    private Context mContext = null;


    public HomeobjectiveAdapter(Context context,List<HomeObjective> homeObjectives){
        this.mContext=context;
        inflater=LayoutInflater.from(context);
        // mDatas is still null when the constructor runs, so this clear never runs.
        if (mDatas!=null)
            mDatas.clear();
        // Keeps the caller's list itself, so later changes to it are shown once the adapter is
        // notified.
        this.mDatas= homeObjectives;

    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MyAdapter(inflater.inflate(R.layout.homework_objective_popup, parent, false));
    }

    @Override
    public void onBindViewHolder(MyAdapter holder, int position) {
        // An empty or null list, or a position past its end, leaves the holder's old text
        // unchanged.
        if (mDatas!=null&&mDatas.size()>0&&mDatas.size()>position){
            HomeObjective mdata;
            mdata=mDatas.get(position);
            // Positions are shown one-based, so position 0 reads "1".
            int num=position+1;
            if (mdata.is_answer()){
                holder.tv_id.setText(num+", ");
                if (mdata.isTypes_of()){
                    holder.tv_types_of.setText("多选, ");
                }else{
                    holder.tv_types_of.setText("单选, ");

                }
                // A question marked answered but holding a null answer shows an empty answer text.
                if (mdata.getAnswer()!=null)
                    holder.tv_answer.setText("选择的答案："+mdata.getAnswer()+"  ");
                else
                    holder.tv_answer.setText("");
            }else{
                // Unanswered rows put only a space after the number and end the type text with a
                // full-width comma.
                holder.tv_id.setText(num+" ");
                if (mdata.isTypes_of()){
                    holder.tv_types_of.setText("多选，");
                }else{
                    holder.tv_types_of.setText("单选，");
                }
                holder.tv_answer.setText("没有选择答案   ");
            }

        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        if (mDatas!=null){
            return mDatas.size();
        }else{
            return 0;
        }
    }


    /**内部类**/
    public class MyAdapter extends RecyclerView.ViewHolder{
        private TextView tv_id,tv_types_of,tv_answer;//编号，多选还是单选，有没有答案

        public MyAdapter(View itemView) {
            super(itemView);
            tv_id=(TextView)itemView.findViewById(R.id.tv_id);
            tv_types_of=(TextView) itemView.findViewById(R.id.tv_types_of);
            tv_answer=(TextView) itemView.findViewById(R.id.tv_answer);
        }
    }
}
