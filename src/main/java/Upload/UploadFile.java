/*
 * Recursively mirrors a local folder onto the FTP server: it creates and enters a remote folder of
 * the same name, stores each file, and recurses into subfolders, stepping back to the parent after
 * each. The first failure returns false and leaves the working directory wherever it stopped.
 */
package Upload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class UploadFile {
	public boolean upload(File f, FTPClient ftp) { // 上传文件夹
		Logger logger = Logger.getLogger(UploadFile.class);
		FileInputStream in = null;
		try {
			ftp.makeDirectory(new String(f.getName().getBytes("utf-8"),
					"iso-8859-1"));
			ftp.changeWorkingDirectory(new String(f.getName().getBytes(
					"utf-8"), "iso-8859-1"));
			for (String rFile : f.list()) {
				File subFile = new File(f.getPath() + "/" + rFile);
				if (subFile.isDirectory()) { // 递归
					if (!upload(subFile, ftp))
						return false;
					// The recursive call leaves the working directory inside the child folder.
					ftp.changeToParentDirectory();
				} else {
					File file = new File(f.getPath() + "/" + rFile);
					in = new FileInputStream(file);
					if (!ftp.storeFile(new String(file.getName()
							.getBytes("utf-8"), "iso-8859-1"),
							in))
						return false;
					in.close();
				}
			}
		} catch (Exception e) {
			// Any failure ends this folder's upload with false.
			logger.error("文件夹上传失败");
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				logger.error("输入文件流异常");
			}
		}
		return true;
	}
}
