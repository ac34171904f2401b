/*
 * Downloads files from an FTP server into a local directory through a caller-supplied FTPClient.
 * Down fetches entries whose name equals a given name, Downs walks a remote folder depth-first and
 * mirrors it locally, and Downsd fetches every file in one folder whose extension matches. Each
 * local target name is first checked by isWithin so that it resolves inside the chosen local
 * directory. Downs and Downsd change the client's working directory, so the client is left
 * wherever the walk ended.
 */
package Down;

import Size.FileSize;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileFilter;
import org.apache.log4j.Logger;

public class DownFile {
	private Logger logger=Logger.getLogger(DownFile.class);

	/**
	 * Compares canonical paths, adding a trailing separator to the base so "/tmp/d" does not
	 * accept "/tmp/dx/a". For base "/tmp/d", the name "../e" resolves to "/tmp/e" and is rejected,
	 * while "f" gives "/tmp/d/f" and passes.
	 */
	private static boolean isWithin(String base,String name) throws IOException
	{
		String dir=new File(base+"/").getCanonicalPath();
		if(!dir.endsWith(File.separator))
			dir=dir+File.separator;
		return new File(base+"/"+name).getCanonicalPath().startsWith(dir);
	}
	/*
	 * 下载FTP服务器指定目录下的指定文件
	 */
	public boolean Down(String localPath,String fileDirectory,String remtePath,FTPClient client)
		{
		FTPFile[] files=null;
		long remote_size=0;//创建ftp文件大小
		OutputStream out=null;
		try
		{
			FTPFileFilter filter=new FTPFileFilter()
			{
				@Override
				public boolean accept(FTPFile ftpFile) {
					return ftpFile.getName().equals(fileDirectory);
				}
				
			};
			//遍历下载
			files=client.listFiles("/"+remtePath,filter);
			for(FTPFile ff:files)
			{
				if(!isWithin(localPath,ff.getName()))
					continue;
				File file=new File(localPath+"/"+ff.getName());
				 remote_size=ff.getSize();
				 out=new FileOutputStream(file);
				 // The name's UTF-8 bytes are read back as ISO-8859-1, one char per byte, so the
				 // path string carries the raw UTF-8 bytes.
				 String path=new String("/"+remtePath+"/"+new String(ff.getName().getBytes("utf-8"),"iso-8859-1"));
				 client.retrieveFile(path,out);
					long local_size=file.length();
					System.out.println(local_size);
					System.out.println(remote_size);
					// Success rests only on the local length equalling the listed remote size. A
					// mismatch moves on to the next match, and when none remain the method ends
					// with false.
					if(local_size==remote_size)
					 return true;
			}

		}catch (Exception e) {
			logger.error("文件下载失败");
			return false;
		}
		finally
		{
			try
			{
				if(out!=null)
				out.close();
			}catch (Exception e) {
				logger.error("文件输出流异常");
			}
		}

		return false;
	}
/*
 * 下载FTP服务器指定目录下的所有文件夹以及文件夹中的文件
 */
	public boolean Downs(String localPath,String fileDirectory,String remtePath,FTPClient client,FileSize size)
	{
		FTPFile[] files=null;
		long remote_size=0;//创建ftp文件大小
		OutputStream out=null;

		try
		{
			// No separator is inserted, so localPath must end with one for the folder to be
			// created inside it.
			String localPath1=localPath+fileDirectory;
			
			(new File(localPath1)).mkdir();
			client.changeWorkingDirectory(remtePath+"/"+fileDirectory);
			files=client.listFiles();
				//获取本地文件大小
				long local_filesize=size.getFileSize(localPath1);
				//获取远程ftp文件大小，这里remtePath指的是文件所在的路径，fileDirectory是指文件夹名称
				remote_size=size.dis(client,fileDirectory,remtePath);
				// If the local folder total equals the value from size.dis, the folder is taken as
				// already present and nothing is transferred.
				System.out.println(local_filesize);
				System.out.println(remote_size);
				if(local_filesize==remote_size)//与本地文件来对比，先判定文件大小根根据路径查询，这里的remtePath指代的是路径，因为我们是要遍历文件夹，所以这里只应该是路径
				{
					return true;
				}
			 for(FTPFile ff:files)
			{
				 if(!isWithin(localPath1,ff.getName()))
					 continue;
		
				 String path=new String("/"+remtePath+"/"+new String(fileDirectory.getBytes("utf-8"),"iso-8859-1")+"/"+new String(ff.getName().getBytes("utf-8"),"iso-8859-1"));
			  // Entering the path successfully is what marks the entry as a folder. The method
			  // then recurses with the extended relative name and the same roots, so mkdir in the
			  // nested call finds its parent already made.
			  if(client.changeWorkingDirectory(path))
			  {
				  if(!Downs(localPath,fileDirectory+"/"+ff.getName(),remtePath,client,new FileSize()))
					  return false;
			  }
			  else
			  {
				   File file=new File(localPath1+"/"+ff.getName());
					 out=new FileOutputStream(file);
					 
					 client.retrieveFile(path,out);
					 out.close();
					 System.out.println(localPath1+"/"+ff.getName());
					long local_size=file.length();
					long remote1=ff.getSize();//文件在服务器的大小和在本地窗口的大小
					System.out.println("每次本地文件的大小"+local_size);
					System.out.println("ftp文件"+remote1);
					// A size mismatch stops the walk with false.
					if(local_size!=remote1)
					 return false;
					
			  }
			}
		}catch (Exception e) {
			System.out.println(e);
			logger.error("目录下载失败");
			return false;
		}
		finally
		{
			try
			{
				if(out!=null)
				out.close();
			}catch (Exception e) {
				logger.error("文件输出流异常");
			}
		}

		return true;
	}
	/*
	 * 封装该方法可以实现下载指定文件夹中的指定类型的文件
	 */
	public boolean Downsd(String localPath,String remtePath,FTPClient client,String type)
	{
		FTPFile[] files=null;
		OutputStream out=null;
		try
		{
			if(!client.changeWorkingDirectory("/"+new String(remtePath.getBytes("utf-8"),"iso-8859-1")))
				return false;
			files=client.listFiles();
			for(FTPFile ff:files)
			{
				// Takes the text after the last dot, so "a.tar.gz" gives "gz". A name with no dot
				// yields the whole name, and type is compared without a leading dot.
				String filesug=ff.getName().substring(ff.getName().lastIndexOf(".")+1);
				if(type.equals(filesug)&&isWithin(localPath,ff.getName()))
				{
				 File file=new File(localPath+"/"+ff.getName());
				 out=new FileOutputStream(file);
				 String path=new String("/"+remtePath+"/"+new String(ff.getName().getBytes("utf-8"),"iso-8859-1"));
				 boolean retrieved=client.retrieveFile(path,out);
				 out.close();
				 System.out.println(retrieved);
				 // Stops at the first failed transfer, while a folder with no matching files still
				 // returns true.
				 if(!retrieved)
					 return false;
				}
			}

		}catch (Exception e) {
			logger.error("文件下载失败");
			return false;
			
		}
		finally
		{
			try
			{
				if(out!=null)
				out.close();
			}catch (Exception e) {
				logger.error("文件输出流异常");
				
			}
		}
		return true;
	}
}
