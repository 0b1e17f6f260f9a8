/*
 * Tests the hub's upload and download paths against one StandInServer that is started once for the
 * class and stopped after it, with a fresh hub launched per test through connect() and closed by
 * closeScreens. The first test sends a UTF-8 text file up by FTP and checks its bytes in the
 * server's Temp folder. It then fetches the same file back by HTTP and by FTP. The second test
 * checks the failure toasts and the uploadFailed list.
 */
package com.torvanor.hualan.mobileclassparents;

import com.torvanor.hualan.mobileclassparents.common.Util;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import schoolserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hub's file transfer, which every screen that up- or downloads rests on. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferTest {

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

    /**
     * The config is written before launch, and the wait on the static b_ConnectServer flag keeps
     * each test from transferring before the hub is connected.
     */
    private Activity_Main connect() {
        Host.writeConfig(server);
        Activity_Main hub = host.launch();
        Host.waitFor(() -> Activity_Main.b_ConnectServer);
        return hub;
    }

    @Test
    public void uploadByFtpLandsWhereHttpServesItAndComesBackByHttpAndFtp() throws Exception {
        Activity_Main hub = connect();
        // A time-stamped name keeps repeated runs from finding an older upload in the server's
        // Temp folder.
        String local = Util.GetTempFileSavePath(hub) + "up_" + Util.getTimeString() + ".txt";
        assertTrue(Util.writeToTxt(local, "答案 ABC"));
        hub.UpLoadSingleFileByFtp(66, 99, "", local, true);
        File arrived = new File(server.files, "Temp/" + new File(local).getName());
        // Waiting for the file alone could pass while the hub still records a failure, so the
        // empty uploadFailed list is part of the condition.
        Host.waitFor(() -> arrived.isFile() && hub.uploadFailed.isEmpty());
        assertEquals("答案 ABC", new String(Files.readAllBytes(arrived.toPath()), StandardCharsets.UTF_8));
        // After a successful upload the hub reports the FTP disconnect text, not a separate
        // success text.
        assertEquals("ftp断开连接", hub.sTransferState);

        // Deleting the local copy first means the later read can only see what the HTTP download
        // wrote back to the same path.
        new File(local).delete();
        hub.DownLoadSingleFileByHttp((byte) 66, (byte) 99, "Temp/" + arrived.getName(), true);
        Host.waitFor(() -> "http文件下载成功".equals(hub.sTransferState));
        assertEquals("答案 ABC", Util.getStringFromFile(local));
        hub.RemoveDownloadFile();
        assertTrue(!new File(local).exists());

        // The FTP download is saved in the temp folder under a separate "ftp_" name, so it cannot
        // be confused with the HTTP copy that was just removed.
        hub.DownLoadSingleFileByFtp(99, 0, arrived.getName(), "ftp_" + arrived.getName(), true);
        File fetched = new File(Util.GetTempFileSavePath(hub), "ftp_" + arrived.getName());
        Host.waitFor(() -> "ftp断开连接".equals(hub.sTransferState) && fetched.isFile());
        assertEquals("答案 ABC", Util.getStringFromFile(fetched.getPath()));
    }

    @Test
    public void missingFileOrDeadFtpReportsFailure() throws Exception {
        Activity_Main hub = connect();
        hub.DownLoadSingleFileByHttp((byte) 66, (byte) 99, "Temp/none.pdf", true);
        Host.waitFor(() -> "http文件下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!new File(Util.GetTempFileSavePath(hub), "none.pdf").exists());

        hub.UpLoadSingleFileByFtp(66, 99, "", Util.GetTempFileSavePath(hub) + "absent.jpg", true);
        Host.waitFor(() -> "ftp文件上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // One failed upload leaves exactly one entry in uploadFailed.
        assertEquals(1, hub.uploadFailed.size());
    }
}
