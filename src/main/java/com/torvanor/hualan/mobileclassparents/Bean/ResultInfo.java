package com.torvanor.hualan.mobileclassparents.Bean;

/**
 * The strings start null and questionid starts at 0. Nothing here checks optionselected against
 * answer.
 */
public class ResultInfo {
    private String answer;
    private String optionselected;
    private int questionid;

    public String getAnswer(){
        return answer;
    }
    public void setAnswer(String answer){
        this.answer = answer;
    }

    public String getOptionselected(){
        return optionselected;
    }

    public void setOptionselected(String optionselected){
        this.optionselected = optionselected;
    }

    public int getQuestionid(){
        return questionid;
    }

    public void setQuestionid(int questionid){
        this.questionid = questionid;
    }

}
