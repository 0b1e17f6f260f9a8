/*
 * Wraps an Apache Commons Net FTPClient to upload, download and delete files, reporting each stage
 * to a caller-supplied listener as a status string. On the normal path, each transfer method calls
 * openConnect to connect, log in and set the data mode and binary type. It then works on the
 * shared ftpClient, and closeConnect logs out and disconnects on a background thread. openConnect
 * joins any pending close thread first, so a new session does not start on ftpClient while the
 * previous one is still shutting down. The volatile bCancel flag lets another thread stop a
 * running download between reads.
 */
package com.torvanor.hualan.mobileclassparents.Network.Ftp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.LinkedList;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

public class FTPOper {
	private String hostName;
	private String userName;
	private int serverPort;
	private String password;
	private int ftptransmode;  // 1: active mode, otherwise passive mode
	private FTPClient ftpClient;
	public static final String SERVERADDR = "203.0.113.10";
	/**
	 * Volatile so a set from CancelFtpOper on another thread is seen by the download loop.
	 * downloadSingleFile resets it at its start.
	 */
	private volatile boolean bCancel = false;
	/**
	 * Holds the most recent close thread, so that openConnect can wait for it to finish.
	 */
	private volatile Thread closeThread;


	/**
	 * Uses SERVERADDR on port 21 in active mode.
	 */
	public FTPOper(){
		this.hostName = SERVERADDR;
		this.serverPort = 21;
		this.userName = "ftp_user";
		this.password = "YOUR_FTP_PASSWORD";
		this.ftptransmode = 1;

		this.ftpClient = new FTPClient();
	}

	public FTPOper(String strAddr, String UserName, String strPwd, int iPort, int iFtpTransMode){
		this.hostName = strAddr;
		this.serverPort = iPort;
		this.userName = UserName;
		this.password = strPwd;
		this.ftptransmode = iFtpTransMode;
		this.ftpClient = new FTPClient();
	}

	public interface UploadProgressListener{
		void onUploadProgress(String currentStep, long uploadSize, File file);
	}

	public interface  DownLoadProgressListener{
		void onDownLoadProgress(String currentStep, long downProcess, File file);
	}

	public interface  DeleteFileProgressListener{
		void onDeleteProgress(String currentStep);
	}

	public void uploadSingleFile(File singleFile, String path, UploadProgressListener listener) throws IOException {
		// connect and enter the remote directory
		uploadBeforeOperate(path,listener);
		boolean flag;
		flag = uploadingSingle(singleFile,listener);
		// Reports one of two status strings, chosen by storeFile's result, and passes the file so
		// the listener knows which one it concerns.
		if (flag) {
			listener.onUploadProgress("ftp\u6587\u4ef6\u4e0a\u4f20\u6210\u529f",0,singleFile);
		}else {
			listener.onUploadProgress("ftp\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25",0,singleFile);
		}
		// disconnect
		uploadAfterOperate(listener);
	}

	/**
	 * All files go over one connection into the same remote directory, one after another. An empty
	 * list still connects and disconnects.
	 */
	public void uploadMultiFile(LinkedList<File> fileList, String path, UploadProgressListener listener) throws IOException {
		uploadBeforeOperate(path,listener);
		boolean flag;
		for (File singlefile: fileList)
		{
			flag = uploadingSingle(singlefile,listener);
			if (flag) {
				listener.onUploadProgress("ftp\u6587\u4ef6\u4e0a\u4f20\u6210\u529f",0,singlefile);
			}else {
				listener.onUploadProgress("ftp\u6587\u4ef6\u4e0a\u4f20\u5931\u8d25",0,singlefile);
			}
		}
		uploadAfterOperate(listener);
	}

	// uploads one file, reporting progress through the listener
	private boolean uploadingSingle(File localFile, UploadProgressListener listener) throws IOException
	{
		// storeFile reads through the FTPProgressInputStream wrapper, which is given the listener
		// and the file. Closing buffIn in finally releases the local file even if storeFile
		// throws.
		boolean flag = true;
		BufferedInputStream buffIn = new BufferedInputStream(
				new FileInputStream(localFile));
		FTPProgressInputStream progressInput = new FTPProgressInputStream(
				buffIn, listener, localFile);
		try {
			// The remote name is the local file's name, relative to the working directory set in
			// uploadBeforeOperate.
			flag = ftpClient.storeFile(localFile.getName(), progressInput);
		} finally {
			buffIn.close();
		}
		return flag;
	}

	private void uploadBeforeOperate(String remotePath,UploadProgressListener listener)throws IOException{
		try {
			openConnect();
			listener.onUploadProgress("ftp\u8fde\u63a5\u6210\u529f", 0, null);
		} catch (IOException e1)
		{
			e1.printStackTrace();
			listener.onUploadProgress("ftp\u8fde\u63a5\u5931\u8d25", 0, null);
			throw e1;
		}

		ftpClient.setFileTransferMode(FTP.STREAM_TRANSFER_MODE);

		// create the remote directory if needed, then enter it
		ftpClient.makeDirectory(remotePath);
		// Neither result is checked, so an already existing directory does not stop the upload.
		ftpClient.changeWorkingDirectory(remotePath);
	}

	private void uploadAfterOperate(UploadProgressListener listener)throws IOException{
		closeConnect();
		listener.onUploadProgress("ftp\u65ad\u5f00\u8fde\u63a5",0,null);
	}

	public void downloadSingleFile(String remotePath, String localPath,String fileName,DownLoadProgressListener listener) throws Exception
	{
		// Cleared so that a cancel left over from an earlier download does not stop this one at
		// once.
		bCancel = false;
		try {
			openConnect();
			listener.onDownLoadProgress("ftp\u8fde\u63a5\u6210\u529f", 0, null);
		} catch (IOException e) {
			e.printStackTrace();
			listener.onDownLoadProgress("ftp\u8fde\u63a5\u5931\u8d25", 0, null);
			// Unlike upload, a connection failure here is reported and returned from, not thrown.
			return;
		}

		FTPFile[] files = ftpClient.listFiles(remotePath);
		// remote file does not exist
		if((files.length == 0)){
			listener.onDownLoadProgress("ftp\u4e0a\u6587\u4ef6F\u4e0d\u5b58\u5728",0,null);
			closeConnect();
			return;
		}

		File dir = new File(localPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
		// Plain concatenation, so localPath must end with a separator: "dl/" + "a.bin" gives
		// "dl/a.bin".
		localPath = localPath + fileName;
		// The size of the first listed entry serves as the total for the percentage.
		long nRemoteFileSize = files[0].getSize();

		File localFile = new File(localPath);
		// an existing local file is replaced
		if (localFile.exists()) {
			new File(localPath).delete();
		}
		// step is the number of bytes per one percent. For a 5,000,000-byte file, step is 50,000.
		long step = nRemoteFileSize/100;
		// Append mode writes into a fresh file here, because any earlier copy was just deleted.
		OutputStream out = new FileOutputStream(localFile,true);
		ftpClient.setRestartOffset(0);
		InputStream in  = ftpClient.retrieveFileStream(remotePath);
		if (in == null) {
			out.close();
			listener.onDownLoadProgress("ftp\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0, null);
			closeConnect();
			return;
		}
		try {
		// Small or empty files give a step below 10. Raising it to 10 keeps the division by step
		// from being zero and gives a buffer of at least 20 bytes.
		if(step < 10)
			step = 10;
		long process=0; // download progress in percent
		long currentSize = 0; // bytes downloaded so far
        byte[] buffer_out = new byte[(int) step + 10];
        while(true){
            int cnt = in.read(buffer_out);
            // stop at end of stream or when cancelled
            if (cnt == -1||bCancel)
                break;
            out.write(buffer_out, 0, cnt);
			currentSize = currentSize + cnt;
			// The percentage is reported only when it changes to an even value. With step 50,000,
			// 100,000 bytes gives 2 and is reported, while 150,000 gives 3 and is not. A large
			// read can jump over an even value.
			if (((currentSize/step) != process)) {
				process = currentSize / step;
				if(0 == process%2)	// report progress every 2%
				{
					listener.onDownLoadProgress("ftp\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d", process, null);
					Thread.sleep(10);
				}
			}
        }
        out.flush();
		} finally {
			// The nested finally closes the remote stream even if closing the local file throws.
			try {
				out.close();
			} finally {
				in.close();
			}
		}

        // After the retrieveFileStream stream is closed, completePendingCommand reads the server's
        // final reply for the transfer. A cancelled download with a positive reply reports a
        // cancel status, not success.
        if(ftpClient.completePendingCommand()){
			if (bCancel)
				listener.onDownLoadProgress("ftp\u6587\u4ef6\u4e0b\u8f7d\u53d6\u6d88",0,null);
			else
            listener.onDownLoadProgress("ftp\u6587\u4ef6\u4e0b\u8f7d\u6210\u529f", 0, new File(localPath));
        }else {
            listener.onDownLoadProgress("ftp\u6587\u4ef6\u4e0b\u8f7d\u5931\u8d25", 0, null);
        }
		closeConnect();
		// After a cancel, no final disconnect status is sent.
		if (!bCancel)
			listener.onDownLoadProgress("ftp\u65ad\u5f00\u8fde\u63a5", 0, null);
	}

	public void deleteSingleFile(String filePath,DeleteFileProgressListener listener) throws Exception
	{
		try {
			openConnect();
			listener.onDeleteProgress("ftp\u8fde\u63a5\u6210\u529f");
		} catch (IOException e) {
			e.printStackTrace();
			listener.onDeleteProgress("ftp\u8fde\u63a5\u5931\u8d25");
			return;
		}

		// An empty listing is taken to mean that the remote file does not exist.
		FTPFile[] files = ftpClient.listFiles(filePath);
		// remote file does not exist
		if((files.length == 0)){
			listener.onDeleteProgress("ftp\u4e0a\u6587\u4ef6F\u4e0d\u5b58\u5728");
			closeConnect();
			return;
		}
		if(ftpClient.deleteFile(filePath)){
			listener.onDeleteProgress("ftp\u6587\u4ef6\u5220\u9664\u6210\u529f");
		}else {
			listener.onDeleteProgress("ftp\u6587\u4ef6\u5220\u9664\u5931\u8d25");
		}
		closeConnect();
		listener.onDeleteProgress("ftp\u65ad\u5f00\u8fde\u63a5");
	}

    public void openConnect() throws IOException
    {
        // The volatile field is read once, so the null check and join act on the same thread.
        Thread pendingClose = closeThread;
        if (pendingClose != null) {
            try {
                pendingClose.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag and turns the interruption into an IOException
                // subtype that callers already handle.
                Thread.currentThread().interrupt();
                throw new InterruptedIOException();
            }
        }
        // Set before connect, so that control commands such as remote paths are sent in UTF-8.
        ftpClient.setControlEncoding("UTF-8");
        ftpClient.connect(hostName,serverPort);
        int reply = ftpClient.getReplyCode();
        if (!FTPReply.isPositiveCompletion(reply)) {
            ftpClient.disconnect();
            throw new IOException("connect fail: " + reply);
        }
        ftpClient.login(userName,password);
		// check that login succeeded
		reply = ftpClient.getReplyCode();
		if (!FTPReply.isPositiveCompletion(reply)) {
			ftpClient.disconnect();
			throw new IOException("connect fail: " + reply);
		}
		// The first word of the system reply, such as "UNIX" from "UNIX Type: L8", selects the
		// listing parser that listFiles uses.
		FTPClientConfig conf = new FTPClientConfig(ftpClient.getSystemType().split(" ")[0]);
		conf.setServerLanguageCode("zh");
		ftpClient.configure(conf);
		// A mode of 1 means active and any other value means passive. The mode applies to later
		// data connections.
		if(ftptransmode == 1){
			this.ftpClient.enterLocalActiveMode();
		}else {
			this.ftpClient.enterLocalPassiveMode();
		}
		// Binary type transfers the bytes unchanged.
		ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
	}

	public void closeConnect() throws IOException {
		// network calls must not run on the UI thread
		closeThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (ftpClient != null) {
					try {
						ftpClient.logout();
						ftpClient.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		closeThread.start();
	}

	public void CancelFtpOper(){
		// Only the download loop reads this flag. Upload and delete run to completion.
		bCancel = true;
	}
}
