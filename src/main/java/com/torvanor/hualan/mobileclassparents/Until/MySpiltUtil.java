/*
 * Parses row and column markup of the form <ROW><COL>a</COL><COL>b</COL></ROW> into lists and
 * maps, and scans text for [img=.../img] markers. Each parser finds the next closing tag and takes
 * the text between a 5-character opening tag and that closing tag. It then cuts the input just
 * past the 6-character closing tag, so every index is relative to the shrinking remainder. Apart
 * from splitString, which searches for <ROW>, the parsers expect each row and column tag to start
 * exactly at the current position.
 */
package com.torvanor.hualan.mobileclassparents.Until;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MySpiltUtil {
    public static List<Map<String, Object>> splitInfo(String string1) {

        List<Map<String, Object>> understudyList = new ArrayList<Map<String, Object>>();
        understudyList.clear();

        // The loop runs while a closing row tag is found past position 0, so an empty input or a
        // remainder without one ends it. Tracing "<ROW><COL>a</COL><COL>b</COL></ROW>": the row
        // tag closes at 29, and str becomes the 24 characters between the tags. The first column
        // closes at 6, giving "a", the remainder then gives "b", and the row map is
        // {"0":"a","1":"b"}.
        int i = string1.indexOf("</ROW>");
        while (i > 0) {
            String str = string1.substring(5, i);

            Map<String, Object> understudy_Item_Map = new HashMap<String, Object>();
            int j = str.indexOf("</COL>");
            int curr = 0;
            while (j > 0) {
                String str1 = str.substring(5, j);
                // Keys are column positions as strings, starting at "0" again for each row.
                understudy_Item_Map.put(curr + "", str1);
                curr++;
                j = j + 6;
                str = str.substring(j);
                j = str.indexOf("</COL>");
            }
            understudyList.add(understudy_Item_Map);

            i = i + 6;
            string1 = string1.substring(i);
            i = string1.indexOf("</ROW>");
        }

        return understudyList;
    }

    public static List<List<String>> splitString(String string1) {

        int length = string1.length();
        List<List<String>> list1 = new ArrayList<List<String>>();
        int i = string1.indexOf("</ROW>");
        while (i > 0) {
            String str = null;
            try {
                // Unlike the other parsers, this locates <ROW> by search, so text before the row
                // tag is skipped.
                str = string1.substring(
                        string1.indexOf("<ROW>") + 5, i);
            } catch (Exception e) {
            }
            List<String> list = new ArrayList<String>();
            int j = str.indexOf("</COL>");
            while (j > 0) {
                String str1 = str.substring(5, j);
                list.add(str1);
                j = j + 6;
                str = str.substring(j);
                j = str.indexOf("</COL>");
            }
            list1.add(list);

            i = i + 6;
            string1 = string1.substring(i);
            i = string1.indexOf("</ROW>");
        }
        return list1;
    }

    public static List<String> splitCOLString(String string1) {
        List<String> list = new ArrayList<String>();
        // Unless some <COL> is present, an empty list is returned.
        if (string1.indexOf("<COL>") >= 0) {
            int index = string1.indexOf("</COL>");
            while (index > 0) {
                String str = string1.substring(5, index);
                list.add(str);// 处理COL为空的千万别崩了。如：SEOL<COL></COL>
                index = index + 6;
                string1 = string1.substring(index);
                index = string1.indexOf("</COL>");

            }
        }
        return list;
    }

    /**
     * 将所有行的列数据按顺序展开，以序号为键放入映射
     */
    public static HashMap<Integer, String> splitHashMapInfo(String string) {
        HashMap<Integer, String> tableSimpleMap = new HashMap<Integer, String>();//最终返回的数据

        List<Map<Integer, String>> understudyList = new ArrayList<Map<Integer, String>>();// 中间数据
        HashMap<Integer, String> understudy_Item_Map = new HashMap<Integer, String>();//中间数据
        Map<Integer, String> tepmmap = new HashMap<Integer, String>();
        int i = string.indexOf("</ROW>");//用来处理行的
        while (i > 0) {
            String str = string.substring(5, i);
            // One map is reused for every row, so it is cleared here and a clone is stored below;
            // storing it directly would leave every list entry pointing at the same map.
            understudy_Item_Map.clear();
            int j = str.indexOf("</COL>");//用来处理列的
            int curr = 0;
            while (j > 0) {
                String str1 = str.substring(5, j);
                understudy_Item_Map.put(curr, String.valueOf(str1));
                curr++;
                j = j + 6;//跳过</COL>
                str = str.substring(j);
                j = str.indexOf("</COL>");
            }
            understudyList.add((HashMap<Integer, String>) understudy_Item_Map.clone());

            i = i + 6;
            string = string.substring(i);

            i = string.indexOf("</ROW>");
        }


        int k = 0;
        for (int maploopi = 0; maploopi < understudyList.size(); maploopi++) {
            // Row maps use keys 0 to size-1, so reading by loop index walks the columns in order.
            // The result numbers every cell row by row: two rows of two cells get keys 0 to 3.
            for (int maploopj = 0; maploopj < understudyList.get(maploopi).size(); maploopj++) {
                tableSimpleMap.put(k, understudyList.get(maploopi).get(maploopj));
                k++;
            }
        }

        return tableSimpleMap;
    }

    public static List<String> splitListInfo(String string1) {
        List<String> understudyList = new ArrayList<String>();
        int i = string1.indexOf("</ROW>");
        while (i > 0) {
            // Same row and column walk as splitInfo, but every cell goes into one flat list in
            // row-major order.
            String str = string1.substring(5, i);
            int j = str.indexOf("</COL>");
            while (j > 0) {
                String str1 = str.substring(5, j);
                understudyList.add(str1);
                j = j + 6;
                str = str.substring(j);
                j = str.indexOf("</COL>");
            }

            i = i + 6;
            string1 = string1.substring(i);
            i = string1.indexOf("</ROW>");
        }

        return understudyList;
    }

    public static Map<Integer, List<String>> splitListInfoImg(String string) {
        //返回值
        Map<Integer, List<String>> stringListMap = new HashMap<>();
        //图片内容 集合
        List<String> stringList = new ArrayList<>();
        //[img= 标志开头位置 集合
        List<String> integerList0 = new ArrayList<>();
        // /img] 标志结束位置 集合
        List<String> integerList1 = new ArrayList<>();
        //起始位置，不含开头标志
        int left = string.indexOf("[img=");
        //结束位置，含结尾标志
        int right=string.indexOf("/img]");
        // Each match adds the text between "[img=" and "/img]" and the marker's start and end
        // positions, as strings, to three lists returned under keys 0, 1 and 2. For
        // "ab[img=x.png/img]cd" it records "x.png", start "2" and end "17", then continues on
        // "cd". Positions after the first marker are counted from the start of the remaining text,
        // not the original string.
        while (right > 0) {
            //图片信息过滤
            String s1 = string.substring(left + 5, right);
            //集合添加
            integerList0.add(String.valueOf(left));
            integerList1.add(String.valueOf(right+5));
            stringList.add(s1);

            if((right+5)>string.length())//防止出刮号，捕获截取
                break;
            string = string.substring(right+5);//图片结束标志右移动5个
            left = string.indexOf("[img=");
            right = string.indexOf("/img]");
        }
        stringListMap.put(0, stringList);//图片内容
        stringListMap.put(1, integerList0);// [img=开始
        stringListMap.put(2, integerList1);// /img]结束

        return stringListMap;
    }
}
