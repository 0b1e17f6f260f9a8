/*
 * Shrinks a TextView's text size until its text fits the view's padded box, starting from the XML
 * size as the upper bound. refitText runs whenever the text or the view size changes. It lowers
 * the size one pixel at a time. When the box is tall enough for more lines, it widens the allowed
 * width to lines times row width and turns on multi-line mode. The chosen size stays in trySize,
 * and onDraw reads it to publish a value into Activity_Main.iphone_64 for the view tagged "64".
 */
package com.torvanor.hualan.mobileclassparents.MyView;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;

public class AutoFitTextView extends TextView
{

	//最小尺寸
	private static float DEFAULT_MIN_TEXT_SIZE = 8;
	//最大尺寸
	private static float DEFAULT_MAX_TEXT_SIZE = 80;

	/**
	 * Copy of the view's paint used only for measuring, so trial sizes never change the paint that
	 * draws.
	 */
	private TextPaint testPaint;

	private float maxTextSize;
	private float minTextSize;
	
	private float trySize;

	public AutoFitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initialise();
	}

	private void initialise()
	{
		testPaint = new TextPaint();
		testPaint.set(this.getPaint());
		//默认取xml中的字号作为最大值，若不大于最小尺寸则取默认最大尺寸
		maxTextSize = this.getTextSize();

		if(maxTextSize <= DEFAULT_MIN_TEXT_SIZE)
		{
			maxTextSize = DEFAULT_MAX_TEXT_SIZE;
		}

		minTextSize = DEFAULT_MIN_TEXT_SIZE;
	}

	/** 
	 * 重设文本大小
	 */
	private void refitText(String text, int textWidth, int textHeight)
	{
		// A zero width or height means the view is not laid out yet, and nothing changes then.
		if(textWidth > 0 && textHeight > 0)
		{
			int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
			int targetHeight = textHeight - this.getPaddingBottom() - this.getPaddingTop();

			//行距设置
			float multiplier = 1.0f;
			float add = 0.0f;
			
			if (Build.VERSION.SDK_INT > 16)
			{
				multiplier = this.getLineSpacingMultiplier();
				add = this.getLineSpacingExtra();
			}
			
			int linecount = 1;
			
			trySize = maxTextSize;
			testPaint.setTextSize(trySize);
			
			int rowcount = 1;
			//多行时可用的总宽度
			int availableWidth = targetWidth;
			
			// Example with a 100 by 50 box: if at size 20 the text measures 150 wide with a line
			// height of 24, 150 is not under 100. linecount becomes 50 / 24 = 2, which is above
			// the 1 row assumed so far, so availableWidth becomes 200 and the next pass stops at
			// size 20.
			while(trySize > minTextSize)
			{
				int TextWidth = (int)testPaint.measureText(text);
				int TextHeight = round(testPaint.getFontMetricsInt(null) * multiplier + add);
				
				if(TextWidth < availableWidth && TextHeight < targetHeight)
				{
					break;
				}
				else 
				{
					linecount = targetHeight / TextHeight;
					
					if(linecount> rowcount)
					{
						rowcount = linecount;
						availableWidth =rowcount* targetWidth;
					}
					else 
					{
						trySize -= 1;

						if (trySize<= minTextSize)
						{
							trySize= minTextSize;

							break;
						}
						
						testPaint.setTextSize(trySize);
					}
				}
				
			}
			if (linecount>=2)
			{
				this.setSingleLine(false);
				this.setMaxLines(linecount);
			}
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
		}
	}

	@Override
	protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
	{
		super.onTextChanged(text, start, before, after);
		// Before layout getWidth() and getHeight() are 0, so the real fit happens later in
		// onSizeChanged.
		refitText(text.toString(), this.getWidth(), this.getHeight());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		if(w != oldw || h != oldh)
		{
			refitText(this.getText().toString(), w, h);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		String id = this.getTag() + "";
		if (id.equals("64"))
		{
			Activity_Main.iphone_64 = (int) trySize + 1; 
		}
	}

	/** 
	* float四舍五入实现 
	* @param number float要四舍五入的数
	* @return int返回四舍五入后的整数
	*/  
	public static int round(float number) 
	{  
	   // 转为2^24定点数，加上0.5对应的值后右移24位取整
	   return (int)((long)(0x1000000 * number) + 0x800000 >> 24);  
	} 
}
