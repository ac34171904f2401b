/*
 * Totals the byte size of a directory tree, either on an FTP server by probing each listed entry
 * with a directory change, or on the local disk through java.io.File. Each method adds into its
 * own instance field, so totals grow across calls on the same instance.
 */
package Size;

import java.io.File;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FileSize {
		private long demosize=0;
		private long sum=0;
		private long filesum=0;
		public long dis(FTPClient ftp, String fileDirectory,String remtePath) {
			
			try {
				// Absolute paths keep each probe independent of where the previous probe left the
				// working directory.
				ftp.changeWorkingDirectory("/"+remtePath+"/"+new String(fileDirectory.getBytes("utf-8"),"iso-8859-1"));
				FTPFile[] listing = ftp.listFiles();
				for (FTPFile file : listing) {
					// an entry counts as a directory if the server lets us change into it
					if (ftp.changeWorkingDirectory("/"+remtePath+"/" +new String(fileDirectory.getBytes("utf-8"),"iso-8859-1")+"/"+ new String(file.getName().getBytes("utf-8"),"iso-8859-1"))) {							
						dis(ftp, fileDirectory + "/" + file.getName(), remtePath);
					} else {
						sum=sum+file.getSize();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return sum;
		}
		public long getFileSize(String path)  {
			File f=new File(path);		
			for (File child : f.listFiles()) {
				String fPath=child.toString();
				File file=new File(fPath);
				if (true == file.isDirectory()) {
					getFileSize(path+"/"+child.getName());
				} else {
					filesum=filesum+file.length();				
			}
			
		}
			return filesum;
}
}
