/*
 * Turns a flat string of <ROW> and <COL> markers into a list of maps, one per row, keyed
 * "property0" to "property23" by column position. The constructor runs SplitROW, which cuts out
 * each row with plain indexOf and substring searches and hands it to SplitCOL. SplitCOL builds a
 * new map and appends it to mapsList, and getGroupMap returns that list. There is no nesting,
 * escaping or attribute handling, and an input of length 0 or 1 yields an empty list. For example,
 * "<ROW><COL>a</COL><COL>b</COL></ROW>" gives one map {property0=a, property1=b}.
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 定义格式
<ROW><COL>vod1name</COL><COL>vod1desc</COL></ROW>
<ROW><COL>vod2name</COL><COL>vod2desc</COL></ROW>
 */
public class CustomXML {
	
	/**
	 * SplitCOL assigns a fresh map here for each row, so the maps already in mapsList are not
	 * overwritten.
	 */
	private HashMap<String,Object> hashMap;
	private List<HashMap<String, Object>> mapsList;
	private String strXML;
	
	public CustomXML(String xml){
		mapsList = new ArrayList<HashMap<String, Object>>();
		strXML = xml;
		SplitROW(xml);
	}
	
	private void SplitROW(String strList){

		int max = strList.length();
		if (max>1){
			int istartrow;
			int iendrow;
			int iCOLCount=0;
			// The start index is taken from the full input, and taken again from the shortened
			// remainder for each later row.
			istartrow=strList.indexOf("<ROW>");
			iendrow=strList.indexOf("</ROW>");
			
            while(iendrow >= 0){  
                String s;
                // The row begins after <ROW>. It begins at 0 instead when <ROW> is at or after
                // </ROW>, or when <ROW> is missing (-1) and </ROW> is at index 4 or less, so
                // "ab</ROW>" yields "ab".
                if (istartrow + "<ROW>".length()>= iendrow){
                    s = strList.substring(0, iendrow);
                }
                else {
                    s = strList.substring(istartrow + "<ROW>".length(), iendrow);
                }
                // Counts rows and is passed to SplitCOL as iRowCount.
                iCOLCount++;
                SplitCOL(iCOLCount,s);
                // Six is the length of "</ROW>".
                strList= strList.substring(iendrow + 6);
                iendrow=strList.indexOf("</ROW>");
                istartrow=strList.indexOf("<ROW>");
            }
            
            // Text left after the last </ROW> is parsed as one more row only when it is longer
            // than 44 characters, and shorter leftovers are dropped.
            if (iendrow<0){
            	if (strList.length()>44){
            		 SplitCOL(iCOLCount,strList);
            	}
            }
		}
		 
	}

	private void SplitCOL(int iRowCount,String strVodListRow){
		int istartcol;
		int iendcol;
		
		istartcol=strVodListRow.indexOf("<COL>");
		iendcol=strVodListRow.indexOf("</COL>");
		
		 String s;
		 int iCOLCount=0;
		 hashMap =new HashMap<String, Object>();
		  
   		 for(iCOLCount=0; iendcol >= 0; iCOLCount++) {  
	         // Same start rule as for rows, using "<COL>" and falling back to index 0.
	         if (istartcol + "<COL>".length() >= iendcol){
               s = strVodListRow.substring(0, iendcol);
           }
           else {
               s = strVodListRow.substring(istartcol + "<COL>".length(), iendcol);
           }
           
   		 // The column's position picks its key, and columns past 23 are read and skipped without
   		 // adding a key.
   		 switch(iCOLCount){
   		 
   		 case 0:
   			// getProperty drops everything from the last '<' in the value, so "a<b" is stored as
   			// "a".
   			String strproperty0 =getProperty(s, '<');
   			hashMap.put("property0", strproperty0);
   			break;
   		 case 1:
   			String strproperty1 =getProperty(s, '<');
  			hashMap.put("property1", strproperty1);
  			break; 
   		 case 2:
   			String strproperty2 =getProperty(s, '<');
  			hashMap.put("property2", strproperty2);
  			break; 	
   		 case 3:
   			String strproperty3 =getProperty(s, '<');
  			hashMap.put("property3", strproperty3);
  			break; 	
   		 case 4:
   			String strproperty4 =getProperty(s, '<');
  			hashMap.put("property4", strproperty4);
  			break;
   		 case 5:
   			String strproperty5 =getProperty(s, '<');
  			hashMap.put("property5", strproperty5);
  			break; 
   		 case 6:
   			String strproperty6 =getProperty(s, '<');
  			hashMap.put("property6", strproperty6);
  			break; 	
   		 case 7:
   			String strproperty7 =getProperty(s, '<');
  			hashMap.put("property7", strproperty7);
  			break;
   		 case 8:
   			String strproperty8 =getProperty(s, '<');
  			hashMap.put("property8", strproperty8);
  			break;
   		 case 9:
   			String strproperty9 =getProperty(s, '<');
  			hashMap.put("property9", strproperty9);
  			break;  			
   		 case 10:
   			String strproperty10 =getProperty(s, '<');
  			hashMap.put("property10", strproperty10);
  			break;
   		 case 11:
   			String strproperty11 =getProperty(s, '<');
  			hashMap.put("property11", strproperty11);
  			break;
   		 case 12:
   			String strproperty12 =getProperty(s, '<');
  			hashMap.put("property12", strproperty12);
  			break;		
   		 case 13:
   			String strproperty13 =getProperty(s, '<');
  			hashMap.put("property13", strproperty13);
  			break;
   		 case 14:
   			String strproperty14 =getProperty(s, '<');
  			hashMap.put("property14", strproperty14);
  			break;		
   		 case 15:
   			String strproperty15 =getProperty(s, '<');
  			hashMap.put("property15", strproperty15);
  			break;
   		 case 16:
   			String strproperty16 =getProperty(s, '<');
  			hashMap.put("property16", strproperty16);
  			break;
   		 case 17:
   			String strproperty17 =getProperty(s, '<');
  			hashMap.put("property17", strproperty17);
  			break;		
   		 case 18:
   			String strproperty18 =getProperty(s, '<');
  			hashMap.put("property18", strproperty18);
  			break;
   		 case 19:
   			String strproperty19 =getProperty(s, '<');
  			hashMap.put("property19", strproperty19);
  			break;
   		 case 20:
   			String strproperty20 =getProperty(s, '<');
  			hashMap.put("property20", strproperty20);
  			break;		
   		 case 21:
   			String strproperty21 =getProperty(s, '<');
  			hashMap.put("property21", strproperty21);
  			break;
   		 case 22:
   			String strproperty22 =getProperty(s, '<');
  			hashMap.put("property22", strproperty22);
  			break;	
   		 case 23:
   			String strproperty23 =getProperty(s, '<');
  			hashMap.put("property23", strproperty23);
  			break;						
   	  }
   		 
	   	  try {
	   		  strVodListRow= strVodListRow.substring(iendcol + "</COL>".length());
	   	  } catch (Exception e) {
	   		  // If cutting past the column throws, the loop stops and the map built so far is
	   		  // still added.
	   		  break;
	   	  }
	      iendcol=strVodListRow.indexOf("</COL>");
	      istartcol=strVodListRow.indexOf("<COL>");
	     			
   	  }
   	  mapsList.add(hashMap); 
      // It receives the same list, so mapsList keeps its reference and the map just added.
      setGroupMap(mapsList);
	}
	
    /**
     * Returns s up to, but not including, the last split character, or all of s when there is
     * none.
     */
    private static String getProperty(String s, char split) {  
        int index = s.lastIndexOf(split);  
        
        if(index >= 0){
            return s.substring(0, index);  
        }else{
            return s;  
        }
        
    } 
    
    public void setGroupMap(List<HashMap<String, Object>> mMapsList){
    	mapsList = mMapsList;
    }
    
	public List<HashMap<String, Object>> getGroupMap(){
		return mapsList;
	}
}
