/*
 * Popup panel that lets the reader pick a text colour and a font size, and pushes each choice to
 * whichever reading screens are open. The constructor inflates the panel and wires three colour
 * buttons and a size seek bar, and show places the panel above or below an anchor view. Colour
 * taps and a released seek bar both go through the static mainWnd fields of TxtReaderActivity,
 * TxtSelfTestActivity and ObjTestActivity. Each one that is non-null is called, so several open
 * screens all get the same change. The panel also registers itself in its own static mainWnd,
 * which onDismiss clears only once a dismiss listener has been set.
 */
package com.torvanor.hualan.mobileclassparents.Action;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyView.PopupWindows;
import com.torvanor.hualan.mobileclassparents.ObjTestActivity;
import com.torvanor.hualan.mobileclassparents.R;
import com.torvanor.hualan.mobileclassparents.TxtReaderActivity;
import com.torvanor.hualan.mobileclassparents.TxtSelfTestActivity;

public class TxtFontAction extends PopupWindows implements PopupWindow.OnDismissListener {
	private final static String TAG = "TxtFontAction";

	/**
	 * Static handle to the most recently built panel; it is set in setRootViewId, so building a
	 * second panel replaces it.
	 */
	public static TxtFontAction mainWnd = null;
	
	private Context mContext = null;

	private int iStoreWidth = 0;
	
	private LayoutInflater inflater;

	private ImageButton White_Btn;
	private ImageButton Yellow_Btn;
	private ImageButton Black_Btn;
    private TextView TxtFontTitle = null;	
    private TextView TxtCurSize = null;
    private SeekBar Size_SeekBar = null;
    
	private PopupWindow.OnDismissListener mDismissListener;
	
	public TxtFontAction(Context context) {
		super(context);
		mContext = context;
		
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Must run after inflater is assigned, because setRootViewId inflates through it.
		setRootViewId(R.layout.activity_txtfont);
	}

	public void setRootViewId(int id) {
		mRootView = inflater.inflate(id, null);
		mainWnd = this;
		iStoreWidth = mRootView.getMeasuredWidth();
		
		TxtFontTitle = (TextView) mRootView.findViewById(R.id.CommentShow); 
		TxtCurSize = (TextView) mRootView.findViewById(R.id.CurSize); 

        White_Btn = (ImageButton) mRootView.findViewById(R.id.WhiteBtn);
        White_Btn.setOnClickListener(listener);
        White_Btn.setBackgroundResource(R.drawable.white);

        Yellow_Btn = (ImageButton) mRootView.findViewById(R.id.YellowBtn);
        Yellow_Btn.setOnClickListener(listener);
        
        Black_Btn = (ImageButton) mRootView.findViewById(R.id.BlackBtn);
        Black_Btn.setOnClickListener(listener); 
        
        Size_SeekBar = (SeekBar) mRootView.findViewById(R.id.SizeSeek);
        Size_SeekBar.setOnSeekBarChangeListener(SeekBarChange);
        
        
        // On non-tablet screens the colour buttons are resized to 60 by 84 dp and the seek bar to
        // 180 dp wide, converted to pixels through dip2px; tablets keep the sizes from the layout.
        if (!Activity_Main.isTablet(Activity_Main.mainWnd) && Activity_Main.mainWnd != null){
   		 	White_Btn.getLayoutParams().width = Activity_Main.dip2px(mContext, 60);
   		 	White_Btn.getLayoutParams().height = Activity_Main.dip2px(mContext, 84);
   		 	
   		 	Yellow_Btn.getLayoutParams().width = Activity_Main.dip2px(mContext, 60);
   		 	Yellow_Btn.getLayoutParams().height = Activity_Main.dip2px(mContext, 84);
   		 	
   		 	Black_Btn.getLayoutParams().width = Activity_Main.dip2px(mContext, 60);
   		 	Black_Btn.getLayoutParams().height = Activity_Main.dip2px(mContext, 84);

   		 	Size_SeekBar.getLayoutParams().width = Activity_Main.dip2px(mContext, 180);
        }
	}

	private boolean DragSign = false;  
    
    /**
     * Font size is applied only when the user lifts their finger: onProgressChanged does nothing,
     * so positions passed while dragging are not sent anywhere.
     */
    private SeekBar.OnSeekBarChangeListener SeekBarChange = new SeekBar.OnSeekBarChangeListener(){ 
 
         @Override  
         public void onProgressChanged(SeekBar seekBar, int progress,  
                 boolean fromUser) {  
         }  
 
         @Override  
         public void onStartTrackingTouch(SeekBar seekBar) {
             DragSign = true; 
         }  
 
         @Override  
         public void onStopTrackingTouch(SeekBar seekBar) {  
             DragSign = false;  
             // The raw progress is used as the size in sp; for example, progress 18 shows "18sp"
             // and passes 18 to each open reader.
             int iCurSize = seekBar.getProgress();
             TxtCurSize.setText(iCurSize + "sp"); 
             if (TxtReaderActivity.mainWnd != null)
            	 TxtReaderActivity.mainWnd.ChangeTxtFont(iCurSize);
             
             if (TxtSelfTestActivity.mainWnd != null)
            	 TxtSelfTestActivity.mainWnd.ChangeTxtFont(iCurSize);
             
             if (ObjTestActivity.mainWnd != null)
            	 ObjTestActivity.mainWnd.ChangeTxtFont(iCurSize);
         }  
      
    };
	
	/**
	 * The panel's left edge is placed at the anchor's left edge; vertically it sits just above the
	 * anchor unless upTpDown is true, in which case its top aligns with the anchor's bottom.
	 */
	public void show(View anchor, boolean upTpDown) {
		preShow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// Measuring gives the panel height before positioning; a NullPointerException here is
		// printed and swallowed, and the code carries on with getMeasuredHeight.
		try {
			mRootView.measure(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		int rootHeight = mRootView.getMeasuredHeight();

		// Example: an anchor top at 800 px and a panel height of 300 px give a yPos of 500, so the
		// panel's bottom touches the anchor's top.
		int yPos = anchorRect.top - rootHeight;
		if (upTpDown)
			yPos = anchorRect.bottom;

		mWindow.showAtLocation(anchor, Gravity.NO_GRAVITY,
				location[0], yPos);
	}

    /**
     * Routes the window's dismiss event through this class first, so onDismiss can forward it to
     * listener and clear mainWnd.
     */
    public void setOnDismissListenerComment(PopupWindow.OnDismissListener listener) {
        setOnDismissListener(this);
        mDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // mainWnd is cleared only inside this check, so with no listener set the static handle
        // keeps pointing at this panel after dismissal.
        if (mDismissListener != null) {
            mDismissListener.onDismiss();
            if (mainWnd != null)
            	mainWnd = null;
        }
    }
	  
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// White, yellow and black text: the readers' colour signs 1, 2 and 3.
			int sign = v.getId() == R.id.WhiteBtn ? 1 : v.getId() == R.id.YellowBtn ? 2 : 3;
			if (TxtReaderActivity.mainWnd != null)
				TxtReaderActivity.mainWnd.ChangeTxtColor(sign);
			if (TxtSelfTestActivity.mainWnd != null)
				TxtSelfTestActivity.mainWnd.ChangeTxtColor(sign);
			if (ObjTestActivity.mainWnd != null)
				ObjTestActivity.mainWnd.ChangeTxtColor(sign);
		}
	};
}
