package com.torvanor.hualan.mobileclassparents;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import schoolserver.StandInServer;
import schoolserver.Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The document reader and tests: reading, self-tests, class tests, practice, the competition PDF. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    static StandInServer server;
    final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer();
        server.start(0, 0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeScreens() {
        host.close();
    }

    /** A PDF of the given pages in the app's files. */
    private static File pdf(String name, int pages) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(f.toPath(), Tests.pdf(name, pages));
        return f;
    }

    @Test
    public void competitionPdfShowsItsPagesAndTitle() throws Exception {
        File f = pdf("contest.pdf", 4);
        Activity_CompetitionPDF screen = host.start(Activity_CompetitionPDF.class,
                new Intent().setData(Uri.parse(f.getAbsolutePath())).putExtra("FileName", "数学竞赛"));
        assertEquals("数学竞赛", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        PDFView view = screen.findViewById(R.id.pdfView);
        assertEquals(4, view.getPageCount());
        assertEquals(4, screen.iPageCount);
        view.jumpTo(2);
        assertEquals(2, screen.iCurPage);
        screen.findViewById(R.id.fault).performClick();
        assertTrue(screen.isFinishing());
    }
}
