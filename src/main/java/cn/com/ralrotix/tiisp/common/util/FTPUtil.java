/*
 * Uploads local files to an FTP server through one Apache Commons Net FTPClient held per instance.
 * Calls go in order: connectServerAndLogin first, then uploadFile for each file into the remote
 * directory given to the constructor, then loginOut. Failures are caught and logged or printed,
 * and they reach the caller as false rather than as exceptions. main runs this sequence once as a
 * demonstration.
 */
package cn.com.ralrotix.tiisp.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.log4j.Logger;

/**
 * 实现ftp文件的上传
 * 1).上传文件途中实现异常捕获，不能影响程序的运行
 */

public class FTPUtil {
	private String remotefilepath;
	private FTPClient ftpClient;
	private static Logger logger=Logger.getLogger(FTPUtil.class);

	public FTPUtil(String remotefilepath){
		this.remotefilepath=remotefilepath;
		this.ftpClient=new FTPClient();
	}
	//ip,用户名，密码，连接ftp服务器
	public boolean connectServerAndLogin(String ip,String user,String password){
		boolean isLogin=false;
		try {
			// A failed connect is only printed, and the reply-code check below then decides
			// whether to go on.
			ftpClient.connect(ip);
		} catch (SocketException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		int reply=ftpClient.getReplyCode();
		// On a negative reply the client disconnects and returns false; if disconnect itself
		// throws, execution falls through to the login attempt.
		if (!FTPReply.isPositiveCompletion(reply)) {
			try {
				ftpClient.disconnect();
				logger.error("登录FTP服务器失败");
				return isLogin;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			isLogin=ftpClient.login(user,password);
			if (!isLogin) {
				ftpClient.disconnect();
				logger.error("登录FTP服务器失败");
				return isLogin ;
			}else {
				logger.info("恭喜"+user+"成功登录FTP服务器!!!");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// Active mode makes the server open the data connection back to this client.
		ftpClient.enterLocalActiveMode();
		try {
			// Binary type keeps uploaded bytes unchanged; isLogin is the type call's result.
			isLogin = ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return isLogin;
	}
	public void loginOut(){
		if (ftpClient!=null) {
			if (ftpClient.isConnected()) {
				boolean result = false;
				try {
					result = ftpClient.logout();
					if (result) {
						logger.info("成功退出服务器!!!");
					}
				} catch (IOException e) {
					e.printStackTrace();
					logger.warn("退出FTP服务器异常!!!"+e.getMessage());
				}finally{
					try {
						ftpClient.disconnect();
					} catch (IOException e) {
						e.printStackTrace();
						logger.warn("关闭FTP服务器的连接异常!!!");
					}
				}
			}
		}
	}
	public boolean uploadFile(File localFile){
		boolean success = false;
		BufferedInputStream is=null;
		try {
			// The result of makeDirectory is ignored, so an existing directory does no harm; the
			// working-directory change alone decides whether the upload proceeds.
			ftpClient.makeDirectory(remotefilepath);
			boolean changed = ftpClient.changeWorkingDirectory(remotefilepath );
			if (!changed) {
				logger.error("change directory failed!!!");
				return success;
			}
			is = new BufferedInputStream(new FileInputStream(localFile));
			String fileName=localFile.getName();
			// Re-reads the UTF-8 bytes of the name as ISO-8859-1, so FTPClient, whose control
			// encoding defaults to ISO-8859-1, sends the original UTF-8 bytes.
			fileName = new String(fileName.getBytes("utf-8"), "iso-8859-1");
			logger.info(localFile+"开始上传！.........");
			success = ftpClient.storeFile(fileName,is);
			if (success) {
				logger.info(localFile.getName()+"上传成功!!!");
			}else{
				logger.error(localFile.getName()+"上传失败!!!");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			logger.error(localFile.getName()+"未找到!!!");
		} catch (IOException e) {
			e.printStackTrace();
        }finally {
        	// Once the stream is opened it is closed here on every path, including after a failed
        	// store.
        	if (is != null) {
                try {
                	is.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
		return success;
	}
	
	public static void main(String[] args) {
		FTPUtil ftp=new FTPUtil("../");//这个地址为ftp上将要存放的路径
		//第一个参数ip地址，第二个参数用户名，第三个参数密码
		boolean Login=ftp.connectServerAndLogin("192.168.3.95", "ftpuser","PASSWORD");
		System.out.println("--------------"+Login+"----------------");
		// Uploads and logs out only when login succeeded.
		if (Login) {
			ftp.uploadFile(new File("C:\\Users\\Administrator\\Desktop\\2016.4.28\\apache-maven-3.3.9-bin.zip"));
			ftp.loginOut();

		}
	}
}
