/*
 * Holds one homework record as plain strings and ints, filled either by one of three constructors
 * that each set a different group of fields or by the setters afterwards. Fields a constructor
 * does not touch keep their initial values, empty string for text and 0 for numbers, so getters
 * return null only if a caller passes null in. toString prints every field for logging or
 * debugging.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

public class StuHomeWorkBean {
    private String id = "";//作业的id
    private String title = "";//标题
    private String time = "";//作业发布的时间
    private String teacher = "";//发布作业的老师名字
    private String deadline = "";//作业限制的时间
    private String explain = "";
    private String content = "";
    private String readPosition = "";//记录当前阅读位置到了哪个章节
    private String url = "";//跳转到网页
    /**
     * choice, number, residual and cumulative are set only by the second and third constructors or
     * by their setters, so a bean built any other way reports 0 for them.
     */
    private int choice = 0;
    private int number = 0;
    private int residual = 0;
    private int cumulative = 0;
    private int answertime = 0;//答题的次数
    private String enclosure = "";
    private int schedule = 0;//作业的完成状态
    private int type = 0;//作业的类型

    /**
     * Leaves every field at its default; callers fill it in through the setters.
     */
    public StuHomeWorkBean() {
    }

    /**
     * Fills only the url, enclosure and three count fields. Its signature differs from the next
     * constructor only in the type of the last argument (int here, String there), so that argument
     * alone picks the overload: a call like (a, b, 1, 2, 3) lands here.
     */
    public StuHomeWorkBean(String url, String enclosure, int answertime, int number, int choice) {
        this.url = url;
        this.enclosure = enclosure;
        this.answertime = answertime;
        this.number = number;
        this.choice = choice;
    }

    /**
     * Watch the argument order: cumulative comes before residual, while the body assigns residual
     * first, so swapping the two int arguments at a call site swaps the stored values with no
     * error.
     */
    public StuHomeWorkBean(String explain, String content, int cumulative, int residual, String readPosition) {
        this.explain = explain;
        this.content = content;
        this.residual =residual;
        this.cumulative  =cumulative;
        this.readPosition = readPosition;
    }

    /**
     * Sets the listing fields; the int type sits third, between title and time, and schedule comes
     * last.
     */
    public StuHomeWorkBean(String id, String title, int type, String time, String teacher, String deadline,int schedule) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.time = time;
        this.teacher = teacher;
        this.deadline = deadline;
        this.schedule = schedule;
    }


    public String getEnclosure() {
        return enclosure;
    }

    public void setEnclosure(String enclosure) {
        this.enclosure = enclosure;
    }

    public int getAnswertime() {
        return answertime;
    }

    public void setAnswertime(int answertime) {
        this.answertime = answertime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getChoice() {
        return choice;
    }

    public void setChoice(int choice) {
        this.choice = choice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(String readPosition) {
        this.readPosition = readPosition;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getResidual() {
        return residual;
    }

    public void setResidual(int residual) {
        this.residual = residual;
    }

    public int getCumulative() {
        return cumulative;
    }

    public void setCumulative(int cumulative) {
        this.cumulative = cumulative;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSchedule() {
        return schedule;
    }

    /**
     * Despite its parameter name, this writes schedule and leaves the type field untouched.
     */
    public void setSchedule(int type) {
        this.schedule = type;
    }

    /**
     * String fields are wrapped in single quotes and int fields are printed bare, e.g. id='7',
     * choice=0.
     */
    @Override
    public String toString() {
        return "StuHomeWorkBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", teacher='" + teacher + '\'' +
                ", deadline='" + deadline + '\'' +
                ", explain='" + explain + '\'' +
                ", content='" + content + '\'' +
                ", readPosition='" + readPosition + '\'' +
                ", url='" + url + '\'' +
                ", choice=" + choice +
                ", number=" + number +
                ", residual=" + residual +
                ", cumulative=" + cumulative +
                ", answertime=" + answertime +
                ", enclosure='" + enclosure + '\'' +
                ", schedule=" + schedule +
                ", type=" + type +
                '}';
    }
}
