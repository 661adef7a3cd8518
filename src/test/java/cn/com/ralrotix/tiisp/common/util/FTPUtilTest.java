/*
 * Starts an embedded Apache FtpServer with one writable user whose home is a temp directory, then
 * drives FTPUtil against it. A wrong password must fail the login, and uploads must land under the
 * remote path byte for byte. The server is stopped in finally, so a failed assertion does not
 * leave the port held.
 */
package cn.com.ralrotix.tiisp.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

/**
 * FTPUtil connects to the default port, so the server listens on 127.0.0.1:21 (tests run as root).
 */
public class FTPUtilTest {

	@Test
	public void uploadsFilesIntoTheRemotePath() throws Exception {
		File home = Files.createTempDirectory("ftphome").toFile();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		serverFactory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("tiisp");
		user.setPassword("secret");
		user.setHomeDirectory(home.getPath());
		// Without write permission the server would refuse the uploads.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		serverFactory.getUserManager().save(user);
		FtpServer server = serverFactory.createServer();
		server.start();
		try {
			// A wrong password makes connectServerAndLogin return false rather than throw.
			assertFalse(new FTPUtil("/upload").connectServerAndLogin("127.0.0.1", "tiisp", "wrong"));

			FTPUtil ftp = new FTPUtil("/upload");
			assertTrue(ftp.connectServerAndLogin("127.0.0.1", "tiisp", "secret"));
			File local = Files.createTempDirectory("ftplocal").toFile();
			byte[] text = "gps data".getBytes(StandardCharsets.UTF_8);
			// These bytes include CR, LF and 0xff, which an ASCII-mode transfer could change, so
			// an exact match after upload shows a binary transfer.
			byte[] binary = { 0, 10, 13, (byte) 0xff, 13, 10 };
			Files.write(new File(local, "a.txt").toPath(), text);
			Files.write(new File(local, "b.bin").toPath(), binary);
			assertTrue(ftp.uploadFile(new File(local, "a.txt")));
			assertTrue(ftp.uploadFile(new File(local, "b.bin")));
			// A local file that does not exist gives false rather than an exception.
			assertFalse(ftp.uploadFile(new File(local, "missing.txt")));
			ftp.loginOut();

			// Uploaded files appear under the user's home, in the upload directory given to
			// FTPUtil.
			assertArrayEquals(text, Files.readAllBytes(new File(home, "upload/a.txt").toPath()));
			assertArrayEquals(binary, Files.readAllBytes(new File(home, "upload/b.bin").toPath()));
		} finally {
			server.stop();
		}
	}
}
