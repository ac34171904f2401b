/*
 * Logs out the shared client from Login and then disconnects it.
 */
package LoginDemo;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.log4j.Logger;

public class Logoff {
	public void Logoffs()
	{
		boolean result=false;
		Logger logger=Logger.getLogger(Logoff.class);
		FTPClient ftp=Login.getftpclient();
		try
		{
			result=ftp.logout();
			if(result)
			{
				logger.error("服务器退出登录");
			}
		}catch (Exception e) {
			logger.error("服务器退出登录失败");
		}
		// Disconnect runs in its own try, so it still happens when logout fails or throws.
		try
	{
		ftp.disconnect();	
	}catch (Exception e) {
		logger.error("关闭FTP连接异常");
	}
}
}
