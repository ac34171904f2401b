/*
 * Runs one download on the shared client from Login. It sets binary type, passive mode, a 2 KB
 * buffer and UTF-8 control encoding. When a suffix is given it calls DownFile.Downsd; otherwise it
 * probes the remote path to choose between a single file and a whole folder.
 */
package Down;

import LoginDemo.Login;

import Size.FileSize;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

/*
 * 该类为下载的类，通过调用文件的下载和文件夹的下载来，而且文件代用文件下载和文件夹下载方法
 */
public class DownFiles {
	private static Logger logger=Logger.getLogger(DownFiles.class);
	/*
	 * 本方法能实现两种文件的下载，即按文件夹下载和按文件格式下载
	 * remtePath代表所需要下载的文件所在的路径
	 * filedirectory代表所需要下载的文件的名字
	 * localPath代表需要把文件下载到本地的路径
	 * suffix代表需要下载的文件夹中以什么格式的文件
	 */
	public  boolean dpwnFile(String remtePath,String fileDirectory,String localPath,String suffix)
	{
		boolean success=false;
		FTPClient client=Login.getftpclient();
		try
		{
			client.setFileType(FTPClient.BINARY_FILE_TYPE);//将文件设置为二进制格式
	        client.enterLocalPassiveMode();
	        client.setBufferSize(1024 * 2);
	        client.setControlEncoding("utf-8");
	        DownFile downFile=new DownFile();
	        FileSize fileSize=new FileSize();
	        if(suffix==null||suffix.trim().length()==0)
	        {
		        // If the path cannot be entered it is treated as a file; otherwise the next test
		        // enters it, leaving it as the working directory for Downs.
		        if(!client.changeWorkingDirectory(new String("/"+remtePath+"/"+new String(fileDirectory.getBytes("utf-8"),"iso-8859-1"))))
		        {
		        	if(downFile.Down(localPath, fileDirectory, remtePath, client))
		        	{
		        		success=true;
		        	}
		        		
		        }
	        // A folder download sets success only when Downs returns true.
	        if(client.changeWorkingDirectory(new String("/"+remtePath+"/"+new String(fileDirectory.getBytes("utf-8"),"iso-8859-1"))))
		        {
		        	if(downFile.Downs(localPath, fileDirectory, remtePath, client,fileSize))
		        	{
		        		success=true;
		        		// Resets the working directory to the root only after a successful folder
		        		// download.
		        		client.changeWorkingDirectory("/");
		        	}
		        		
		        }
	        }
	        else
	        {
	        	success=downFile.Downsd(localPath, remtePath, client, suffix);
	        }
	       
		}catch (Exception e) {
			// Exceptions are only logged, and success keeps whatever value it had.
			logger.error("下载过程中出现异常");
		}
		       
		 	return  success;  
	}
}
