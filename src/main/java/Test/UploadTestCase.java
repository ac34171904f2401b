/*
 * Runs one timed FTP upload. It logs in with host, port and credentials taken from system
 * properties or defaults, prints the reply code, uploads a local file or folder into
 * uploadTest/test, prints the elapsed milliseconds, logs off and prints the result. Login must
 * come first because the upload uses the client that Login holds.
 */
package Test;

import LoginDemo.Login;
import LoginDemo.Logoff;

import Upload.UploadFiles;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class UploadTestCase {
	public static void main(String[] args) {
		try {
			Logger logger = Logger.getLogger(UploadTestCase.class);
			PropertyConfigurator.configure("log4j.properties");
			Login login=new Login();
			int replyCode=login.Logins(System.getProperty("ftp.host", "192.168.0.51"), Integer.getInteger("ftp.port", 21), System.getProperty("ftp.user", "YOUR_FTP_USER"), System.getProperty("ftp.password", "YOUR_FTP_PASSWORD"));
			System.out.println(replyCode);
			UploadFiles upload=new UploadFiles();
			long startTime=System.currentTimeMillis();
			boolean isUpload=upload.uploadFile("uploadTest/test", System.getProperty("upload.file", "D:/但是.txt"));
			long endTime=System.currentTimeMillis();
			System.out.println(endTime-startTime);
			Logoff logoff=new Logoff();
			logoff.Logoffs();
			System.out.println(isUpload);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
