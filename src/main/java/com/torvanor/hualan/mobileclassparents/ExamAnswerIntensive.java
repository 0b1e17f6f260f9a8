/*
 * Plain holder for one question's answer state in an intensive exam: the standard and chosen
 * answers, the time used, the option-change count, per-option answer arrays, a score and three
 * flags. It contains only getters and setters, with no logic.
 */
package com.torvanor.hualan.mobileclassparents;

/**
 * Defaults: bUsed is true, the other flags are false, and both arrays are null until set. The
 * setters store the given array reference, so later changes by the caller show through.
 */
public class ExamAnswerIntensive {
    /**
     * Package-private, like fValue, so other code reaches it from outside the package only through
     * its accessors.
     */
    int iStandardAnswer; //标准答案
    public int iUserSelAnswer; //用户答案
    public int iUseSeconds;//做题时间 单位为秒
    public int iChangeCount;//题目选项改变次数
    public int[] SelAnswer;//用户答案，selanswer[number of options] = 1 表示用户在这个谭中做了一个选项
    public int[] Assignment;//标准答案
    float fValue; //分数
    public boolean bAssignment = false;//默认值是False
    public boolean bQuestionType = false;/*默认false 题目类型     true题目为闭卷   false题目为开卷**/
    public boolean bUsed = true; //默认为true  true：初始状态、开卷状态、闭卷摸棱两可

    public boolean isbQuestionType() {
        return bQuestionType;
    }

    public void setbQuestionType(boolean bQuestionType) {
        this.bQuestionType = bQuestionType;
    }

    public boolean isbUsed() {
        return bUsed;
    }

    public void setbUsed(boolean bUsed) {
        this.bUsed = bUsed;
    }

    public int getiUserSelAnswer() {
        return iUserSelAnswer;
    }

    public void setiUserSelAnswer(int UserSelAnswer) { iUserSelAnswer = UserSelAnswer;  }

    public int getiUseSeconds() {
        return iUseSeconds;
    }

    public void setiUseSeconds(int iUseSeconds) {
        this.iUseSeconds = iUseSeconds;
    }

    public int getiChangeCount() {
        return iChangeCount;
    }

    public void setiChangeCount(int iChangeCount) {
        this.iChangeCount = iChangeCount;
    }

    public int getiStandardAnswer() {
        return iStandardAnswer;
    }

    public void setiStandardAnswer(int iStandardAnswer) {
        this.iStandardAnswer = iStandardAnswer;
    }
    public float getfValue() {
        return fValue;
    }

    public void setfValue(float fValue) {
        this.fValue = fValue;
    }
    public int[] getSelAnswer() {
        return SelAnswer;
    }

    public void setSelAnswer(int[] selAnswer) {
        SelAnswer = selAnswer;
    }

    public int[] getAssignment() {
        return Assignment;
    }

    public void setAssignment(int[] assignment) {
        Assignment = assignment;
    }

    public boolean isbAssignment() {
        return bAssignment;
    }

    public void setbAssignment(boolean bAssignment) {
        this.bAssignment = bAssignment;
    }

}
