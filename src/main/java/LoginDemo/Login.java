/*
 * Holds one lazily created FTPClient that every caller shares through getftpclient, and connects
 * and logs it in with Logins.
 */
package LoginDemo;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

public class Login {
	/*
	 * 本类设计的为一个单例模式类
	 */
	private static FTPClient ftp=null;
	public static  FTPClient getftpclient()
	{
		if(ftp==null)
		{
			ftp=new FTPClient();
		}
		return ftp;
		
	}
	public  int Logins(String url,int port,String username,String password)
	{
		ftp=getftpclient();
		Logger logger=Logger.getLogger(Login.class);
		// Stays 0 if connect or login throws, so the caller gets 0 rather than a server code; 230
		// (USER_LOGGED_IN) means logged in.
		int reply=0;
		try
		{
			ftp.connect(url, port);
			ftp.login(username, password);
			 reply =ftp.getReplyCode();
			
		}catch (Exception e)
		{
			logger.error("连接FTP服务器过程中有异常");
		}
		finally
		{
			if(reply!=FTPReply.USER_LOGGED_IN)
			{
				logger.error("连接服务器失败");
			}
		}
		return reply;
		
	}
}
