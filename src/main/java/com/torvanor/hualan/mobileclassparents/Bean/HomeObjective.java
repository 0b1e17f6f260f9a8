/*
 * Describes one objective question: its serial number, its question type, the correct answer text
 * and whether it has been selected.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

public class HomeObjective {

    private int serial_number;

    public int getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(int serial_number) {
        this.serial_number = serial_number;
    }
    // 代表那个选项 true代表 判断题    false代表 选择题
    private boolean types_of;
    //正确答案
    private String answer;


    public boolean isTypes_of() {
        return types_of;
    }

    public void setTypes_of(boolean types_of) {
        this.types_of = types_of;
    }

    /**
     * Reads the is_answer field declared below, which starts false, so a new question counts as
     * not selected.
     */
    public boolean is_answer() {
        return is_answer;
    }
    public void setIs_answer(boolean is_answer) {
        this.is_answer = is_answer;
    }
    // 代表是否选择  true代表 选择
    private boolean is_answer=false ;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
