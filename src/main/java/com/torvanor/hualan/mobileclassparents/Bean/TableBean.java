/*
 * Holds one immutable timetable entry: every value is set once in the constructor and there are no
 * setters, so an entry is replaced rather than changed.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

/** A course offered for one timetable cell: the week, day (1 = Monday) and period it is for. */
public class TableBean {

    private final int week;
    private final int day;
    /**
     * week, day and time together locate a cell; week 3, day 2, time 4 is period 4 on Tuesday of
     * week 3.
     */
    private final int time;
    private final String course_name;
    private final String teacher;
    private final String class_name;

    public TableBean(int week, int day, int time, String course_name, String teacher, String class_name) {
        this.week = week;
        this.day = day;
        this.time = time;
        this.course_name = course_name;
        this.teacher = teacher;
        this.class_name = class_name;
    }

    public int getWeek() {
        return week;
    }

    public int getDay() {
        return day;
    }

    public int getTime() {
        return time;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getClass_name() {
        return class_name;
    }
}
