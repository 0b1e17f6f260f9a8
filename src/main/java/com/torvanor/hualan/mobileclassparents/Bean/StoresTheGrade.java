/*
 * Keeps the grading of one exam question: its number, the chosen and correct options, the score as
 * text, and the IsAssignment flag. It is Serializable and holds only int, String and boolean
 * fields.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

import java.io.Serializable;

/**
 * 储存学生某一题试题得分的信息
 */

public class StoresTheGrade implements Serializable {
    private int question_number;             //题号
    private String your_options;             //你选择的选项
    private String the_correct_options;      //正确的选项
    private String score;                      //得分
    private boolean IsAssignment=false;      //是否参与赋值 判断显示哪行的得分
                                                //显示两行得分参与赋值false  显示一行参与赋值true

    public StoresTheGrade() {
    }

    /**
     * The parameter order is number, chosen options, score, correct options, flag, which differs
     * from the field order; score and correct options are both String, so swapping them still
     * compiles and stores each value in the other field.
     */
    public StoresTheGrade(int question_number, String your_options, String score, String the_correct_options,boolean IsAssignment) {
        this.question_number = question_number;
        this.your_options = your_options;
        this.score = score;
        this.the_correct_options = the_correct_options;
        this.IsAssignment=IsAssignment;
    }

    public int getQuestion_number() {
        return question_number;
    }

    public void setQuestion_number(int question_number) {
        this.question_number = question_number;
    }

    public String getYour_options() {
        return your_options;
    }

    public void setYour_options(String your_options) {
        this.your_options = your_options;
    }

    public String getThe_correct_options() {
        return the_correct_options;
    }

    public void setThe_correct_options(String the_correct_options) {
        this.the_correct_options = the_correct_options;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * getAssignment and setAssignment are the only accessors for IsAssignment; the no-argument
     * constructor leaves it false, the strings null and the number 0.
     */
    public boolean getAssignment() {
        return IsAssignment;
    }

    public void setAssignment(boolean Assignment) {
        this.IsAssignment = Assignment;
    }
}
