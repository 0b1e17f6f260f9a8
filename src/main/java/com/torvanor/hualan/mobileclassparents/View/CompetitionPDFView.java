/*
 * Displays a PDF from the intent of Activity_CompetitionPDF, with the "FileName" extra as the
 * title and the intent data as the file path. initModule does the lookup and the load in a single
 * pass. Activity_CompetitionPDF.mainWnd receives the page-change and load callbacks, so it must be
 * set before initModule runs.
 */
package com.torvanor.hualan.mobileclassparents.View;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.torvanor.hualan.mobileclassparents.Activity_CompetitionPDF;
import com.torvanor.hualan.mobileclassparents.Activity_Main;
import com.torvanor.hualan.mobileclassparents.R;

import java.io.File;

public class CompetitionPDFView extends LinearLayout{
    private Context mContext;

    private PDFView pdfView;

    //打开的文件名
    private String sOperFileName=null;
    private Button fault;
    private TextView title;

    public CompetitionPDFView(Context context, AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
    }

    public void initModule() {
        pdfView = (PDFView)findViewById(R.id.pdfView);

        fault = (Button) findViewById(R.id.fault);
        title = (TextView) findViewById(R.id.title);
        // The title uses iphone_64-28, the same title offset as the other screens.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Activity_Main.iphone_64 - 28);
        Activity_Main.AdaptationFrameLayout(fault,Activity_Main.mScreenHeight,Activity_Main.mScreenHeight,29.09f);

        Intent it=Activity_CompetitionPDF.mainWnd.getIntent();

        sOperFileName=it.getStringExtra("FileName");
        title.setText(sOperFileName);


        // A missing data URI becomes null, and setPdfDisplay reports that with a toast instead of
        // loading.
        setPdfDisplay(it.getData() == null ? null : it.getData().toString());
    }

    public void setListeners(OnClickListener onClickListener)
    {
        fault.setOnClickListener(onClickListener);
    }

    private void  setPdfDisplay(String sFilePath)
    {
        if (sFilePath == null) {
            // The toast says the file download has not finished; pdfView's visibility is left
            // unchanged.
            Toast.makeText(mContext.getApplicationContext(), "文件下载未完成", Toast.LENGTH_LONG).show();
        } else {
            pdfView.setVisibility(View.VISIBLE);
            // The URI string is used directly as the File path; the viewer opens at page 0,
            // renders annotations and adds a scroll handle.
            pdfView.fromFile(new File(sFilePath))
                    .defaultPage(0)
                    .onPageChange(Activity_CompetitionPDF.mainWnd)
                    .enableAnnotationRendering(true)
                    .onLoad(Activity_CompetitionPDF.mainWnd)
                    .scrollHandle(new DefaultScrollHandle(mContext))
                    .load();
        }
    }
}
