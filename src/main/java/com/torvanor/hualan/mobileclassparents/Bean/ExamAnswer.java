/*
 * Stores one student's answer to an exam question: the chosen option index, seconds spent, how
 * many times the choice changed, the standard answer and the score earned. The fields are public
 * and also have getters and setters, so both ways read and write the same state.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

public class ExamAnswer {
	public boolean bQuestionType=false;	//判断题还是单项题
	/**
	 * Starts true, while bQuestionType starts false; the int fields start at 0 and both arrays
	 * start as null until set.
	 */
	public boolean bUsed=true;
	public int iUserSelAnswer;			//学生选定的是哪个选项，就是选项序号
	public int  iUseSeconds;			//答题用了多少秒
	public int  iChangeCount;			//修改答案的选择次数
	public int  iStandardAnswer;		//标准答案
	public float fValue;				//学生答案的得分
	/**
	 * multiplecChoice and ItExist have no accessors and are reached only through the public
	 * fields.
	 */
	public int  multiplecChoice=0;
	public int[]  SelAnswer;
	public int[]  Assignment;
	public boolean  bAssignment;
	public boolean ItExist = false;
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

	public void setiUserSelAnswer(int iUserSelAnswer) {
		this.iUserSelAnswer = iUserSelAnswer;
	}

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

	/**
	 * Stores the caller's array itself, so later edits to that array change this answer too;
	 * setAssignment works the same way.
	 */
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
