/*
 * Plain record of public fields for one history entry; with no constructor, the strings start null
 * and data_type starts at 0.
 */
package com.torvanor.hualan.mobileclassparents.Bean;

public class HistoryModel {
     public int data_type;
    public String data_name;
    public String data_url;
    public String    data_progress;
    public String data_time;
     public String data_id;
     public String data_value1;  //存放是否收藏或者文章id
     public String data_value2;
     public String data_value3;  //存放上次的视频播放的位置
}
