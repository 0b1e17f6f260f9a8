package com.torvanor.hualan.mobileclassparents;

/**
 * Interface implemented by objects that process a text. 
 * The text is shown as a sequence of lines each line is
 * a sequence of words.
 *
 */
interface TextProcessor
{
	/**
	 * Called at the start of each line.
	 */
    void onStartLine();
	
	/**
	 * Called at the end of each line.
	 */
    void onEndLine();
	
	/**
	 * Called for each word in each line.
	 */
    void onWord(TextWord word);
}
