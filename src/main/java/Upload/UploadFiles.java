/*
 * Uploads one local file or folder into a remote directory through the client held by Login, so a
 * login must precede it. It sets binary mode and UTF-8 control encoding, enters /path, then hands
 * folders to UploadFile or streams a single file, and finally returns to the root.
 */
package Upload;

import LoginDemo.Login;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class UploadFiles {
		public boolean uploadFile(String path, String filePath)  {//文件或文件夹上传
		Logger logger = Logger.getLogger(UploadFiles.class);
		PropertyConfigurator.configure("log4j.properties");
		boolean isUpload = false;
		FTPClient ftp = Login.getftpclient();
		try {
			System.out.println("已连接到FTP服务器");
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.setControlEncoding("utf-8");
			// A missing remote directory ends the call with false before anything is sent.
			if(!ftp.changeWorkingDirectory("/"+new String(path.getBytes("utf-8"),
					"iso-8859-1"))) // 改变工作路径
				return false;
			File f = new File(filePath);
			UploadFile uploadfile=new UploadFile();
			if (f.isDirectory()) {
				isUpload=uploadfile.upload(f, ftp);
				// Resetting to the root keeps the client from being left inside the uploaded tree.
				ftp.changeWorkingDirectory("/");
			}
			if (!f.isDirectory()) {
				try (FileInputStream in = new FileInputStream(filePath)) {
					System.out.println("开始上传");
					isUpload=ftp.storeFile(new String(f.getName().getBytes("utf-8"),"iso-8859-1"), in);
					System.out.println("上传结束");
				}
				ftp.changeWorkingDirectory("/");
			}

		} catch (IOException e) {
				logger.error("文件上传过程中出现异常");
			
		}
		// True when the file, or every file of the folder, was stored.
		return isUpload;
	}
}
