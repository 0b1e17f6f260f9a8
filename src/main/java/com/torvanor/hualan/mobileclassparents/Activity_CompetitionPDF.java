package com.torvanor.hualan.mobileclassparents;

import android.app.Activity;
import android.os.Bundle;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.torvanor.hualan.mobileclassparents.Controller.CompetitionPDFController;
import com.torvanor.hualan.mobileclassparents.Until.AppActivityManager;
import com.torvanor.hualan.mobileclassparents.View.CompetitionPDFView;

/**
 * Shows a competition PDF: the intent's data is the file's plain path and the extra "FileName" its
 * title. CompetitionPDFView opens the file and reports page changes and loading here.
 */
public class Activity_CompetitionPDF extends Activity implements OnPageChangeListener, OnLoadCompleteListener {

    public static Activity_CompetitionPDF mainWnd = null;
    public CompetitionPDFView mCompetitionPDFView = null;
    /** The page shown (0-based) and the document's page count. */
    public int iCurPage = 0;
    public int iPageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        mainWnd = this;
        setContentView(R.layout.activity_competition_pdf);
        mCompetitionPDFView = (CompetitionPDFView) findViewById(R.id.mCompetitionPDFView);
        mCompetitionPDFView.initModule();
        mCompetitionPDFView.setListeners(new CompetitionPDFController(mCompetitionPDFView, this));
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        iCurPage = page;
        iPageCount = pageCount;
    }

    @Override
    public void loadComplete(int nbPages) {
        iPageCount = nbPages;
    }

    @Override
    public void finish() {
        mainWnd = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mainWnd == this) {
            mainWnd = null;
        }
        super.onDestroy();
    }
}
