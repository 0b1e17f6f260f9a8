package com.torvanor.hualan.mobileclassparents;

/**
 * Input widget kinds; LISTBOX and COMBOBOX are both noted as drop-down lists.
 */
public enum WidgetType {
	NONE,			   //空
	TEXT, 			   //文本框
	LISTBOX, 	       //下拉列表
	COMBOBOX, 		  //下拉列表
	SIGNATURE,		  //手写板
}
