/*
 * Declares an interface of five method names, each overloaded to take a tag string and a message,
 * with or without a Throwable, and each returning an int.
 */
package com.torvanor.hualan.mobileclassparents.MyView.NineGridView;

public interface Logger {

	int d(String TAG, String msg);
	int d(String TAG, String msg, Throwable err);
	
	int i(String TAG, String msg);
	int i(String TAG, String msg, Throwable err);
	
	int w(String TAG, String msg);
	int w(String TAG, String msg, Throwable err) ;
	
	int e(String TAG, String msg);
	int e(String TAG, String msg, Throwable err);
	
	int v(String TAG, String msg) ;
	int v(String TAG, String msg, Throwable err) ;
	
}
