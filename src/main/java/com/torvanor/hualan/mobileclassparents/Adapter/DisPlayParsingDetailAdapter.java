/*
 * Lists the marking of an assignment's answered questions: each row shows the question's number,
 * the chosen answer, the correct option and the score. Only entries of the StoresTheGrade array
 * whose getAssignment is true become rows. getItemCount counts them, and assignedIndex maps a row
 * back to its array slot. An optional map of question numbers, turned into an array by the
 * constructor, decides which number each row shows.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Bean.StoresTheGrade;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.HashMap;

public class DisPlayParsingDetailAdapter extends RecyclerView.Adapter<DisPlayParsingDetailAdapter.MyViewHolder> {
    private LayoutInflater inflater = null;
    private StoresTheGrade[] storesTheGrades = null;
    /**
     * Question numbers in display order; a slot's index plus one is the number shown for that
     * question.
     */
    private int[] number;

    public DisPlayParsingDetailAdapter(Context context, StoresTheGrade[] storesTheGrades, java.util.HashMap<Integer, String> number) {
        inflater = LayoutInflater.from(context);
        this.storesTheGrades = storesTheGrades;
        if (number != null) {
            this.number = new int[number.size()];
            // Keys are read as 0 to size-1. A missing key gives null, and parseInt then throws
            // NumberFormatException.
            for (int i = 0; i < number.size(); i++) {
                this.number[i] = Integer.parseInt(number.get(i));
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.display_parsing_detail_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        int row = position;
        // row keeps the visible row for the default number, while position becomes the array slot.
        position = assignedIndex(position);
        if (storesTheGrades[position].getAssignment()) {
//        设定正确选项 (a 0-based option from the server; wrong-question practice passes the letters)
            String the_correct_options = storesTheGrades[position].getThe_correct_options();
            // A purely numeric option is read as a 0-based index and turned into a letter by
            // adding 65, so "2" becomes 'C'. Any other text is shown as given.
            the_correct_options = the_correct_options.matches("\\d+") ? String.format("%c", Integer.parseInt(the_correct_options) + 65) : the_correct_options;
            holder.tv_the_correct_options.setText(the_correct_options);

//            获取选择题答案和得分

            String your_options = storesTheGrades[position].getYour_options();
            // This defaults to row+1 unless a match in number replaces it.
            String Question_number = String.valueOf(row + 1);

            // An answer such as "B[5]" carries its score: the text before [ is the answer ("B")
            // and the text between [ and ] is the score ("5").
            if (your_options.contains("[") && your_options.contains("]")) {
                int start = your_options.indexOf("[");
                int end = your_options.indexOf("]");
                String your_options_answer = your_options.substring(0, start);
                String your_options_score = your_options.substring(start + 1, end);

                if (number != null) {
                    // With no break, the last matching slot in number decides the shown number.
                    for (int j = 0; j < number.length; j++) {
                        if (number[j] == storesTheGrades[position].getQuestion_number()) {
                            Question_number = String.valueOf(j + 1);
                        }
                    }
                }

                holder.tv_question_number.setText(Question_number);
                holder.tv_your_options.setText(your_options_answer);
                holder.tv_score.setText(your_options_score);
            } else {
                if (number != null) {
                    // Here the first matching slot decides; with no match the default row+1 stays.
                    for (int j = 0; j < number.length; j++) {
                        if (number[j] == storesTheGrades[position].getQuestion_number()) {
                            Question_number = String.valueOf(j + 1);
                            break;
                        }
                    }
                }

                holder.tv_question_number.setText(Question_number);
                holder.tv_your_options.setText(your_options);
                // Without brackets, the score comes from the entry's own score field.
                holder.tv_score.setText(storesTheGrades[position].getScore());
            }
        }
    }

    /**
     * Returns the array slot of the row-th assigned entry; row is only decremented on assigned
     * entries. For assignments false, true, true and row 1, slot 0 is skipped, slot 1 counts row
     * down to 0, and slot 2 is returned. Returns -1 when too few entries are assigned.
     */
    private int assignedIndex(int row) {
        for (int i = 0; i < storesTheGrades.length; i++) {
            if (storesTheGrades[i].getAssignment() && row-- == 0) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // A null array gives no rows. Otherwise only assigned entries count, matching the rows
        // assignedIndex can map.
        int len = 0;

        if (storesTheGrades != null) {
            for (int i = 0; i < storesTheGrades.length; i++) {
                if (storesTheGrades[i].getAssignment()) {
                    len++;
                }
            }

            return len;
        } else {
            return 0;
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question_number, tv_your_options, tv_the_correct_options, tv_score;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_question_number = (TextView) itemView.findViewById(R.id.tv_question_number);
            tv_your_options = (TextView) itemView.findViewById(R.id.tv_your_options);
            tv_the_correct_options = (TextView) itemView.findViewById(R.id.tv_the_correct_options);
            tv_score = (TextView) itemView.findViewById(R.id.tv_score);

        }
    }
}
