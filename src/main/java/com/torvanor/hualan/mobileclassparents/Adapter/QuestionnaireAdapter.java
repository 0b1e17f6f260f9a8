/*
 * Builds one list row per questionnaire question and keeps the answers in
 * `Activity_Questionnaire.mainWnd.answers`, one list of strings per row position. `getView`
 * creates a new row, reads the question's type and adds widgets to it at run time: radio buttons
 * for type 1, check boxes for type 2, or shows a text box for type 3. It then marks the widgets
 * that match answers already stored for that position, and registers the listeners that write
 * later changes back into the same list. Option answers are stored as tags such as "optiona" or
 * "else", and text answers as the typed text. Sizes come from screen fields on
 * `Activity_Main.mainWnd`. That static field, and `Activity_Questionnaire.mainWnd` with one answer
 * list per position, must be set before any row is drawn.
 */
package com.torvanor.hualan.mobileclassparents.Adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.Activity_Questionnaire;
import com.torvanor.hualan.mobileclassparents.Bean.QuestionnaireInfo;
import com.torvanor.hualan.mobileclassparents.MyView.RoundImageView;
import com.torvanor.hualan.mobileclassparents.R;

import java.util.ArrayList;

/**
 * List adapter whose rows follow the option entries of the `QuestionnaireInfo` given at
 * construction; the data is read on each call and never copied.
 */
public class QuestionnaireAdapter extends BaseAdapter {
    private Context context;
    /**
     * Source of every question, as `qi.getData().getOptions()`; count, type, option texts, "other"
     * flag and title are all read from it by position.
     */
    private QuestionnaireInfo qi;
    private ArrayList<String> list;
    private LayoutInflater li;
    private RoundImageView back_pic;
    private TextView back_name;
    /**
     * Shared by every row: each `getView` call for a type 1 question overwrites the slots it
     * fills, and the restore step after building reads them back within the same call.
     */
    private RadioButton radioButtona, radioButtonb, radioButtonc, radioButtond, radioButtone, radioButtonf, radioButtong, radioButtonh, radioButtono;
    /**
     * Same sharing as the radio buttons: each type 2 row overwrites these slots, and both the
     * check listeners and the restore switch read them through the fields.
     */
    private CheckBox checkBoxa, checkBoxb, checkBoxc, checkBoxd, checkBoxe, checkBoxf, checkBoxg, checkBoxh, checkBoxo;
    /**
     * Set to the text box of the row most recently built, then used later in the same `getView`
     * call for restoring, sizing and touch handling.
     */
    private EditText questionnaire_answer;

    /**
     * Stores the context used to create the option widgets, the inflater for the row layout and
     * the questionnaire data; nothing is built until `getView` runs.
     */
    public QuestionnaireAdapter(Context context, LayoutInflater li, QuestionnaireInfo qi) {
        this.li = li;
        this.context = context;
        this.qi = qi;
    }

    /**
     * One row per entry in the options list, so a questionnaire with 12 questions gives 12 rows.
     */
    @Override
    public int getCount() {
        return qi.getData().getOptions().size();
    }

    /**
     * Returns the position itself (boxed), not a question object; callers that need the question
     * must look it up in `qi`.
     */
    @Override
    public Object getItem(final int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Builds a full row for `position` in five steps: inflate, add the widgets for the question
     * type, check the widgets that match stored answers, register the listeners, then size the
     * views; the passed `view` is never reused.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh inflation each time means each row starts with empty radio and check box
        // containers, to which the option widgets are then appended.
        final View v = li.inflate(R.layout.item_questionnaire, null);
        TextView item_question_null = (TextView) v.findViewById(R.id.item_question_null);
        TextView item_question_null1 = (TextView) v.findViewById(R.id.item_question_null1);
        TextView item_question_null2 = (TextView) v.findViewById(R.id.item_question_null2);
        TextView item_question_null3 = (TextView) v.findViewById(R.id.item_question_null3);
        TextView item_question_null4 = (TextView) v.findViewById(R.id.item_question_null4);
        TextView questionnaire_title = (TextView) v.findViewById(R.id.questionnaire_title);
        LinearLayout checkboxs = (LinearLayout) v.findViewById(R.id.checkboxs);
        LinearLayout answer_layout = (LinearLayout) v.findViewById(R.id.answer_layout);
        // Looked up for every type, because sizing and the touch listener below use it even when
        // the row is not a text question.
        questionnaire_answer = v.findViewById(R.id.questionnaire_answer);
        RadioGroup rg = v.findViewById(R.id.rg);
        // Type 1 is single choice: the radio group is made visible and gets one button per
        // non-empty option text, in order a to h, then "other" if flagged.
        if (qi.getData().getOptions().get(position).getType() == 1) {
            rg.setVisibility(View.VISIBLE);
            // An option whose text is the empty string gets no button, so a question with only
            // options a to c has three buttons. The option getters must not return null here,
            // since `equals` is called on their result.
            if (!qi.getData().getOptions().get(position).getOptiona().equals("")) {
                // Row height scales the 88 used for a 1280-pixel-high screen: with `mScreenHeight`
                // 1920, 88 * 1920 / 1280 = 132 pixels. Multiplying before dividing keeps integer
                // precision.
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtona = new RadioButton(context);
                radioButtona.setTag("optiona");
                // Only this button gets an explicit id; Android's `RadioGroup` gives a generated
                // id to any child added without one, which `findViewById(checkedId)` in the group
                // listener relies on.
                radioButtona.setId(R.id.radioButtona);
                radioButtona.setLayoutParams(param);
                radioButtona.setText(qi.getData().getOptions().get(position).getOptiona());
                // Text size is given in raw pixels, taken from `iphone_64` minus 32 so that it
                // matches the title set at the end of `getView`.
                radioButtona.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtona);
            }
            if (!qi.getData().getOptions().get(position).getOptionb().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtonb = new RadioButton(context);
                radioButtonb.setTag("optionb");
                radioButtonb.setLayoutParams(param);
                radioButtonb.setText(qi.getData().getOptions().get(position).getOptionb());
                radioButtonb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtonb);
            }
            if (!qi.getData().getOptions().get(position).getOptionc().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtonc = new RadioButton(context);
                radioButtonc.setTag("optionc");
                radioButtonc.setLayoutParams(param);
                radioButtonc.setText(qi.getData().getOptions().get(position).getOptionc());
                radioButtonc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtonc);
            }
            if (!qi.getData().getOptions().get(position).getOptiond().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtond = new RadioButton(context);
                radioButtond.setTag("optiond");
                radioButtond.setLayoutParams(param);
                radioButtond.setText(qi.getData().getOptions().get(position).getOptiond());
                radioButtond.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtond);
            }
            if (!qi.getData().getOptions().get(position).getOptione().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtone = new RadioButton(context);
                radioButtone.setTag("optione");
                radioButtone.setLayoutParams(param);
                radioButtone.setText(qi.getData().getOptions().get(position).getOptione());
                radioButtone.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtone);
            }
            if (!qi.getData().getOptions().get(position).getOptionf().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtonf = new RadioButton(context);
                radioButtonf.setTag("optionf");
                radioButtonf.setLayoutParams(param);
                radioButtonf.setText(qi.getData().getOptions().get(position).getOptionf());
                radioButtonf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtonf);
            }
            if (!qi.getData().getOptions().get(position).getOptiong().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtong = new RadioButton(context);
                radioButtong.setTag("optiong");
                radioButtong.setLayoutParams(param);
                radioButtong.setText(qi.getData().getOptions().get(position).getOptiong());
                radioButtong.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtong);
            }
            if (!qi.getData().getOptions().get(position).getOptionh().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtonh = new RadioButton(context);
                radioButtonh.setTag("optionh");
                radioButtonh.setLayoutParams(param);
                radioButtonh.setText(qi.getData().getOptions().get(position).getOptionh());
                radioButtonh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtonh);
            }
            // When the question allows another answer, a last button is added with the fixed label
            // "其他" and the tag "else", which is what gets stored if it is picked.
            if (qi.getData().getOptions().get(position).getOther() == 1) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                RadioGroup.LayoutParams param = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                        height);
                radioButtono = new RadioButton(context);
                radioButtono.setTag("else");
                radioButtono.setLayoutParams(param);
                radioButtono.setText("其他");
                radioButtono.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                rg.addView(radioButtono);
            }
        } else if (qi.getData().getOptions().get(position).getType() == 2) {
            // Type 2 is multiple choice: check boxes go into the `checkboxs` layout using the same
            // rules for skipping empty options and for "other", and each box updates the answer
            // list itself.
            checkboxs.setVisibility(View.VISIBLE);
            if (!qi.getData().getOptions().get(position).getOptiona().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxa = new CheckBox(context);
                checkBoxa.setTag("optiona");
                checkBoxa.setLayoutParams(param);
                checkBoxa.setText(qi.getData().getOptions().get(position).getOptiona());
                checkBoxa.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxa);
                // Checking inserts the tag at index 0 unless it is already present, so the list
                // holds each tag at most once, newest first. Unchecking removes that tag by value;
                // for example, checking b then d gives ["optiond", "optionb"].
                checkBoxa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxa.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxa.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxa.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptionb().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxb = new CheckBox(context);
                checkBoxb.setTag("optionb");
                checkBoxb.setLayoutParams(param);
                checkBoxb.setText(qi.getData().getOptions().get(position).getOptionb());
                checkBoxb.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxb);
                checkBoxb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxb.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxb.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxb.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptionc().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxc = new CheckBox(context);
                checkBoxc.setTag("optionc");
                checkBoxc.setLayoutParams(param);
                checkBoxc.setText(qi.getData().getOptions().get(position).getOptionc());
                checkBoxc.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxc);
                checkBoxc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxc.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxc.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxc.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptiond().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxd = new CheckBox(context);
                checkBoxd.setTag("optiond");
                checkBoxd.setLayoutParams(param);
                checkBoxd.setText(qi.getData().getOptions().get(position).getOptiond());
                checkBoxd.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxd);
                checkBoxd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxd.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxd.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxd.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptione().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxe = new CheckBox(context);
                checkBoxe.setTag("optione");
                checkBoxe.setLayoutParams(param);
                checkBoxe.setText(qi.getData().getOptions().get(position).getOptione());
                checkBoxe.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxe);
                checkBoxe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxe.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxe.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxe.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptionf().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxf = new CheckBox(context);
                checkBoxf.setTag("optionf");
                checkBoxf.setLayoutParams(param);
                checkBoxf.setText(qi.getData().getOptions().get(position).getOptionf());
                checkBoxf.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxf);
                checkBoxf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxf.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxf.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxf.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptiong().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxg = new CheckBox(context);
                checkBoxg.setTag("optiong");
                checkBoxg.setLayoutParams(param);
                checkBoxg.setText(qi.getData().getOptions().get(position).getOptiong());
                checkBoxg.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxg);
                checkBoxg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxg.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxg.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxg.getTag().toString());
                    }
                });
            }
            if (!qi.getData().getOptions().get(position).getOptionh().equals("")) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxh = new CheckBox(context);
                checkBoxh.setTag("optionh");
                checkBoxh.setLayoutParams(param);
                checkBoxh.setText(qi.getData().getOptions().get(position).getOptionh());
                checkBoxh.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxh);
                checkBoxh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxh.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxh.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxh.getTag().toString());
                    }
                });
            }
            // The "other" box stores the tag "else", which the restore switch below maps back to
            // `checkBoxo`.
            if (qi.getData().getOptions().get(position).getOther() == 1) {
                int height = 88 * Activity_Main.mainWnd.mScreenHeight / 1280;
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        height);
                checkBoxo = new CheckBox(context);
                checkBoxo.setTag("else");
                checkBoxo.setLayoutParams(param);
                checkBoxo.setText("其他");
                checkBoxo.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);
                checkboxs.addView(checkBoxo);
                checkBoxo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!Activity_Questionnaire.mainWnd.answers.get(position).contains(checkBoxo.getTag().toString()))
                                Activity_Questionnaire.mainWnd.answers.get(position).add(0, checkBoxo.getTag().toString());
                        } else
                            Activity_Questionnaire.mainWnd.answers.get(position).remove(checkBoxo.getTag().toString());
                    }
                });
            }
        } else if (qi.getData().getOptions().get(position).getType() == 3) {
            // Type 3 is free text: the answer layout is shown, and every edit is copied into slot
            // 0 of this position's answer list.
            answer_layout.setVisibility(View.VISIBLE);
            // Only `afterTextChanged` does work; the other two callbacks are required by the
            // interface and left empty.
            questionnaire_answer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The first edit adds the text as the only element, and later edits overwrite
                    // slot 0. Deleting all the text therefore stores an empty string rather than
                    // leaving the list empty.
                    if (Activity_Questionnaire.mainWnd.answers.get(position).size() == 0)
                        Activity_Questionnaire.mainWnd.answers.get(position).add(editable.toString());
                    else
                        Activity_Questionnaire.mainWnd.answers.get(position).set(0, editable.toString());
                }
            });
        }
        // Restore step: the widgets just built are marked to match what is already stored, so a
        // row scrolled out and back in, and so rebuilt, shows the earlier choices.
        if (qi.getData().getOptions().get(position).getType() == 1) {
            // An empty list means nothing was answered yet, so no button is checked.
            if (Activity_Questionnaire.mainWnd.answers.get(position).size() != 0) {
                String s = Activity_Questionnaire.mainWnd.answers.get(position).get(0);
                s.hashCode();
                // Slot 0 holds the tag of the chosen option; a tag that matches no case is
                // ignored.
                switch (s) {
                    case "optiona":
                        radioButtona.setChecked(true);
                        break;
                    case "optionb":
                        radioButtonb.setChecked(true);
                        break;
                    case "optionc":
                        radioButtonc.setChecked(true);
                        break;
                    case "optiond":
                        radioButtond.setChecked(true);
                        break;
                    case "optione":
                        radioButtone.setChecked(true);
                        break;
                    case "optionf":
                        radioButtonf.setChecked(true);
                        break;
                    case "optiong":
                        radioButtong.setChecked(true);
                        break;
                    case "optionh":
                        radioButtonh.setChecked(true);
                        break;
                    case "else":
                        radioButtono.setChecked(true);
                        break;
                }
            }
        } else if (qi.getData().getOptions().get(position).getType() == 2) {
            // Every stored tag is checked again. Each `setChecked(true)` fires the box's listener,
            // but its `contains` test finds the tag already there, so the list and the loop's
            // bound stay unchanged.
            if (Activity_Questionnaire.mainWnd.answers.get(position).size() != 0) {
                for (int i = 0; i < Activity_Questionnaire.mainWnd.answers.get(position).size(); i++) {
                    String s = Activity_Questionnaire.mainWnd.answers.get(position).get(i);
                    s.hashCode();
                    switch (s) {
                        case "optiona":
                            checkBoxa.setChecked(true);
                            break;
                        case "optionb":
                            checkBoxb.setChecked(true);
                            break;
                        case "optionc":
                            checkBoxc.setChecked(true);
                            break;
                        case "optiond":
                            checkBoxd.setChecked(true);
                            break;
                        case "optione":
                            checkBoxe.setChecked(true);
                            break;
                        case "optionf":
                            checkBoxf.setChecked(true);
                            break;
                        case "optiong":
                            checkBoxg.setChecked(true);
                            break;
                        case "optionh":
                            checkBoxh.setChecked(true);
                            break;
                        case "else":
                            checkBoxo.setChecked(true);
                            break;
                    }
                }
            }
        } else {
            // Covers type 3 and any other type value. Setting the text fires the `TextWatcher`
            // added above for type 3, which writes the same string back into slot 0.
            if (Activity_Questionnaire.mainWnd.answers.get(position).size() != 0)
                questionnaire_answer.setText(Activity_Questionnaire.mainWnd.answers.get(position).get(0));
        }
        // Registered after the restore step, so checking a button while restoring does not write
        // to the answers; only later taps by the user reach this listener.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The id is looked up in this row's own view, captured as `v`, so the tag read is
                // that of the button just checked in this row.
                RadioButton rb = (RadioButton) v.findViewById(checkedId);

                // The first choice adds the tag, and later choices replace slot 0. A single choice
                // question therefore keeps exactly one stored tag, such as "optionc".
                if (Activity_Questionnaire.mainWnd.answers.get(position).size() == 0)
                    Activity_Questionnaire.mainWnd.answers.get(position).add(0, rb.getTag().toString());
                else
                    Activity_Questionnaire.mainWnd.answers.get(position).set(0, rb.getTag().toString());
            }
        });

        // The title is set for every type, after the answer widgets, from the question text of the
        // same entry.
        questionnaire_title.setText(qi.getData().getOptions().get(position).getQuestion());
        // Passes `Adaptation` a target width and height and a float factor for each view; the same
        // call pattern sizes the text box and the five spacer views below.
        Activity_Main.mainWnd.Adaptation(questionnaire_answer, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mainWnd.mScreenHeight, 5.0f);

        Activity_Main.mainWnd.Adaptation(item_question_null, Activity_Main.mainWnd.mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT, 18.75f);
        Activity_Main.mainWnd.Adaptation(item_question_null1, Activity_Main.mainWnd.mScreenWidth, WindowManager.LayoutParams.WRAP_CONTENT, 18.75f);
        Activity_Main.mainWnd.Adaptation(item_question_null2, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mainWnd.mScreenHeight, 22.86f);
        Activity_Main.mainWnd.Adaptation(item_question_null3, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mainWnd.mScreenHeight, 55.65f);
        Activity_Main.mainWnd.Adaptation(item_question_null4, ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mainWnd.mScreenHeight, 24.62f);
        // Same pixel size as the option texts, so the title and the answers match.
        questionnaire_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.mainWnd.iphone_64 - 32);

        // Lets the text box scroll its own content inside the scrolling list.
        questionnaire_answer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On any touch event the parent is told not to intercept, so a drag inside the
                // text box is not taken over by the list while the finger is down.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Releasing the finger gives interception back to the parent, so the list can
                // scroll again with the next gesture.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the text box still gets it for
                // focus, cursor placement and its own scrolling.
                return false;
            }
        });

        // The finished row is returned with its listeners bound to `position`; a row built for one
        // position is never shown for another.
        return v;
    }
}
