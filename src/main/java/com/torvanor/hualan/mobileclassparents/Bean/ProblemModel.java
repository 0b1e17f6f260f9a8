package com.torvanor.hualan.mobileclassparents.Bean;

/**
 * A public-field record. All three strings start null until assigned.
 */
public class ProblemModel {
     public String data_title;
    public String data_time;
     public String data_no;
}
