/*
 * Builds a profile-style screen from an XML-inflated layout. The constructor only keeps the
 * context. initModule then looks up each child view, passes it with a computed width, height and
 * factor to Activity_Main.Adaptation or Adaptation_pic, sets pixel text sizes based on
 * Activity_Main.iphone_64, and fills in the description and version text. setListeners sends
 * clicks from me_score and me_fault to one listener supplied by the caller, so it needs the fields
 * initModule assigns.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.MyApplication;
import com.torvanor.hualan.mobileclassparents.MyView.AutoFitTextView;
import com.torvanor.hualan.mobileclassparents.R;

public class MeView extends LinearLayout {

    private Context mContext;
    private Button me_fault;
    private LinearLayout me_score,me_up;
    private ImageView me_icon,img_score,me_icon2;
    /**
     * These eight views are only looked up and passed to Adaptation with a MATCH_PARENT width;
     * nothing else in this class uses them.
     */
    private View me_null,me_null1,me_null2,me_null3,me_null4,me_null5,me_null6,me_null7;
    private TextView clause,contact,version,btn_check,me_text,me_line,phone_no;
    private AutoFitTextView text_score;
    /**
     * This two-argument constructor is the one used for XML inflation, and children are not
     * attached yet at this point, so all lookups wait until initModule.
     */
    public MeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    /**
     * Call this only after the layout's children exist; a missing id makes findViewById return
     * null, and the setTextSize calls below then throw NullPointerException.
     */
    public void initModule(){
        me_fault=(Button)findViewById(R.id.me_fault);
        me_up=(LinearLayout)findViewById(R.id.me_up);
        me_score=(LinearLayout)findViewById(R.id.me_score);
        me_icon=(ImageView)findViewById(R.id.me_icon);
        img_score=(ImageView)findViewById(R.id.img_score);
        me_icon2=(ImageView)findViewById(R.id.me_icon2);
        me_null=findViewById(R.id.me_null);
        me_null1=findViewById(R.id.me_null1);
        me_null2=findViewById(R.id.me_null2);
        me_null3=findViewById(R.id.me_null3);
        me_null4=findViewById(R.id.me_null4);
        me_null5=findViewById(R.id.me_null5);
        me_null6=findViewById(R.id.me_null6);
        me_null7=findViewById(R.id.me_null7);
        me_line=(TextView)findViewById(R.id.me_line);
        btn_check=(TextView)findViewById(R.id.btn_check);
        version=(TextView)findViewById(R.id.version);
        me_text=(TextView)findViewById(R.id.me_text);
        phone_no=(TextView)findViewById(R.id.phone_no);
        clause=(TextView)findViewById(R.id.clause);
        contact=(TextView)findViewById(R.id.contact);
        text_score=(AutoFitTextView)findViewById(R.id.text_score);

        // The width comes from the screen width, e.g. a 1080 px width gives (int)(1080*0.21*28.44)
        // = (int)6450.19 = 6450, and the same 28.44 is passed as the factor.
        Activity_Main.Adaptation(text_score,(int)(Activity_Main.mScreenWidth*0.21*28.44), Activity_Main.mScreenHeight,28.44f);
        Activity_Main.Adaptation(img_score,Activity_Main.mScreenHeight, Activity_Main.mScreenHeight,28.44f);
        Activity_Main.Adaptation(me_line,Activity_Main.mScreenWidth, 8,1.837f);
        Activity_Main.Adaptation(me_null,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,18.00f);
        Activity_Main.Adaptation(me_icon,Activity_Main.mScreenHeight, Activity_Main.mScreenHeight,6.92f);
        Activity_Main.Adaptation(me_null1,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,64.00f);
        Activity_Main.Adaptation(me_score,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,28.44f);
        Activity_Main.Adaptation(me_null2,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,49.23f);
        Activity_Main.Adaptation(me_null3,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,49.23f);
        Activity_Main.Adaptation(me_null4,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,80.00f);
        Activity_Main.Adaptation(me_null5,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,28.00f);
        Activity_Main.Adaptation(me_null6,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,51.20f);
        Activity_Main.Adaptation(me_null7,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,55.00f);
        Activity_Main.Adaptation(me_up,ViewGroup.LayoutParams.MATCH_PARENT, Activity_Main.mScreenHeight,10.00f);
        Activity_Main.Adaptation(me_fault,Activity_Main.mScreenHeight, Activity_Main.mScreenHeight,29.09f);
        // Unlike the other calls, this passes an explicit image resource and a height of 6% of the
        // screen height, e.g. 1920 gives (int)115.2 = 115.
        Activity_Main.Adaptation_pic(me_icon2,R.mipmap.me_font,LayoutParams.MATCH_PARENT, (int) (Activity_Main.mScreenHeight*0.06));
        // Same pattern as text_score, using 80% of the screen width: 1080 gives (int)(864*4.20) =
        // (int)3628.8 = 3628.
        Activity_Main.Adaptation(me_text,(int)(Activity_Main.mScreenWidth*0.8*4.20), Activity_Main.mScreenHeight,4.20f);

        // Sizes are raw pixels, so the system font scale does not apply; clause, contact and
        // version sit 32 px below iphone_64, and the three views after them sit 36 px below, which
        // makes them 4 px smaller.
        clause.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        contact.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        version.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-32);
        me_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        btn_check.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        phone_no.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64-36);
        String text1="智慧课堂为莘莘学子打造的“随时随地上名校公开课”的公共教育课程平台。" +
                      "它以主打“名师名课”、“参考资料”、“家校互通”等功能需求为媒介，结合海量的学习资源和界面交互，实现您与新型移动教学模式的零距离接触，" +
                      "帮助您无枯燥，无障碍地掌握学习难点，了解教育前沿新思。";
        SpannableStringBuilder str_text=new SpannableStringBuilder(text1);
        // LinkMovementMethod lets clickable spans in the text receive taps and lets the TextView
        // scroll its content.
        me_text.setMovementMethod(LinkMovementMethod.getInstance());
        me_text.setText(str_text);
        // Shows the version name that MyApplication reports for this context, after a fixed
        // prefix.
        version.setText("当前版本:v"+ MyApplication.getVersionName(mContext));

    }

    /**
     * Both views share one listener, which must tell them apart by view or id; calling this before
     * initModule leaves the fields null and throws NullPointerException.
     */
    public void setListeners(OnClickListener listener){
        me_score.setOnClickListener(listener);
        me_fault.setOnClickListener(listener);
    }



}
