/*
 * Integration tests that start one Apache FtpServer on loopback for the whole class, seed its home
 * folder with fixed files and run the login, logoff, upload, download and size jobs against it.
 * Every job uses the one static client held by Login. Each test starts logged in as demo through
 * the @Before method and ends with a logoff in @After. Tests that switch user or check a refused
 * login log off first themselves. Results are checked byte for byte by reading the server home and
 * a per-test local folder straight from disk.
 */
package Test;

import static org.junit.Assert.*;

import Down.DownFiles;
import LoginDemo.Login;
import LoginDemo.Logoff;
import Size.FileSize;
import Upload.UploadFiles;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs each job against Apache FtpServer started in-process on a free loopback port. The server's
 * home holds r/{one.txt, three.txt, two.log, docs/...} and an empty uploadTest/test; demo may
 * write there, reader may not.
 */
public class FtpTest {
	/**
	 * Class-wide folder that becomes the server's home, so files uploaded by one test are still
	 * there for later tests.
	 */
	@ClassRule
	public static TemporaryFolder homeFolder = new TemporaryFolder();
	/**
	 * Fresh local folder for each test, used as the download target and the upload source.
	 */
	@Rule
	public TemporaryFolder local = new TemporaryFolder();
	private static FtpServer server;
	/**
	 * Known only after the server starts, because the listener asks for port 0.
	 */
	private static int port;
	private static File home;

	@BeforeClass
	public static void startServer() throws Exception {
		home = homeFolder.getRoot();
		write(home, "r/one.txt", 11);
		write(home, "r/three.txt", 33);
		write(home, "r/two.log", 22);
		write(home, "r/docs/x.txt", 100);
		write(home, "r/docs/a/y.txt", 200);
		write(home, "r/docs/a/b/z.txt", 300);
		write(home, "r/docs/a/b/c/q.txt", 70);
		// Created empty before start, so uploads have an existing target; uploading to a remote
		// folder that does not exist is expected to fail.
		new File(home, "uploadTest/test").mkdirs();
		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back once the server runs.
		listenerFactory.setPort(0);
		serverFactory.addListener("default", listenerFactory.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("demo");
		user.setPassword("demo");
		user.setHomeDirectory(home.getAbsolutePath());
		// Only demo gets WritePermission; reader is saved with no authorities, so the server
		// refuses its uploads.
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission()));
		users.save(user);
		BaseUser reader = new BaseUser();
		reader.setName("reader");
		reader.setPassword("reader");
		reader.setHomeDirectory(home.getAbsolutePath());
		users.save(reader);
		serverFactory.setUserManager(users);
		server = serverFactory.createServer();
		server.start();
		// Read after start(), because the chosen port exists only once the listener is bound.
		port = serverFactory.getListener("default").getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void login() {
		// 230 is the FTP reply for a completed login; setup fails here if demo cannot log in.
		assertEquals(230, new Login().Logins("127.0.0.1", port, "demo", "demo"));
	}

	@After
	public void logoff() {
		new Logoff().Logoffs();
	}

	static File write(File dir, String name, int size) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		// The fill byte depends on the size, e.g. 11 bytes of 'a' + 11 = 'l', so files of
		// different lengths also differ in content.
		Arrays.fill(bytes, (byte) ('a' + size % 26));
		Files.write(f.toPath(), bytes);
		return f;
	}

	/** Same names, folders and bytes on both sides. */
	static void assertSameTree(File expected, File actual) throws Exception {
		// Both listings are sorted because File.list gives no order.
		String[] names = expected.list();
		Arrays.sort(names);
		String[] actualNames = actual.list();
		Arrays.sort(actualNames);
		assertArrayEquals(actual.toString(), names, actualNames);
		for (String name : names) {
			File e = new File(expected, name);
			if (e.isDirectory()) {
				assertSameTree(e, new File(actual, name));
			} else {
				assertArrayEquals(name, Files.readAllBytes(e.toPath()),
						Files.readAllBytes(new File(actual, name).toPath()));
			}
		}
	}

	@Test
	public void loginWithWrongPasswordIsRefused() {
		// Logs off the @Before session so the wrong password is tried on a new login; 530 is the
		// FTP reply for a refused login.
		new Logoff().Logoffs();
		assertEquals(530, new Login().Logins("127.0.0.1", port, "demo", "wrong"));
	}

	@Test
	public void logoffDisconnects() {
		new Logoff().Logoffs();
		assertFalse(Login.getftpclient().isConnected());
	}

	@Test
	public void uploadsOneFile() throws Exception {
		File f = write(local.getRoot(), "one-upload.txt", 123);
		assertTrue(new UploadFiles().uploadFile("uploadTest/test", f.getPath()));
		assertArrayEquals(Files.readAllBytes(f.toPath()),
				Files.readAllBytes(new File(home, "uploadTest/test/one-upload.txt").toPath()));
	}

	@Test
	public void uploadsFolderTree() throws Exception {
		write(local.getRoot(), "tree/top.txt", 10);
		write(local.getRoot(), "tree/sub/inner.txt", 20);
		write(local.getRoot(), "tree/sub/deeper/last.txt", 30);
		// A local folder uploaded into uploadTest must reappear as uploadTest/tree with every
		// nested file.
		assertTrue(new UploadFiles().uploadFile("uploadTest", new File(local.getRoot(), "tree").getPath()));
		assertSameTree(new File(local.getRoot(), "tree"), new File(home, "uploadTest/tree"));
	}

	@Test
	public void uploadsFailWhenTheServerRefusesThem() throws Exception {
		File f = write(local.getRoot(), "refused.txt", 7);
		// Fails as demo because the remote folder does not exist, then as reader for both a file
		// and a folder, since reader lacks write permission.
		assertFalse(new UploadFiles().uploadFile("missing", f.getPath()));
		new Logoff().Logoffs();
		assertEquals(230, new Login().Logins("127.0.0.1", port, "reader", "reader"));
		assertFalse(new UploadFiles().uploadFile("uploadTest/test", f.getPath()));
		assertFalse(new UploadFiles().uploadFile("uploadTest", local.getRoot().getPath()));
	}

	@Test
	public void downloadsOneFile() throws Exception {
		String dir = local.getRoot().getPath();
		// With a null type the named entry itself is fetched; a name that does not exist returns
		// false.
		assertTrue(new DownFiles().dpwnFile("r", "one.txt", dir, null));
		assertArrayEquals(Files.readAllBytes(new File(home, "r/one.txt").toPath()),
				Files.readAllBytes(new File(dir, "one.txt").toPath()));
		assertFalse(new DownFiles().dpwnFile("r", "missing.txt", dir, null));
	}

	@Test
	public void downloadsFolderTreeOnceAndFailsWhenAPartFails() throws Exception {
		String dir = local.getRoot().getPath() + "/";
		// docs holds 100 + 200 + 300 + 70 = 670 bytes across four folder levels.
		assertTrue(new DownFiles().dpwnFile("r", "docs", dir, null));
		assertSameTree(new File(home, "r/docs"), new File(dir, "docs"));
		// Same total on both sides: the folder counts as present and is not fetched again.
		byte[] other = new byte[100];
		// Same length but different bytes: had the second call fetched again, x.txt would hold the
		// server's bytes.
		Files.write(new File(dir, "docs/x.txt").toPath(), other);
		assertTrue(new DownFiles().dpwnFile("r", "docs", dir, null));
		assertArrayEquals(other, Files.readAllBytes(new File(dir, "docs/x.txt").toPath()));
		// The local target folder does not exist, so the download must report false.
		assertFalse(new DownFiles().dpwnFile("r", "docs", dir + "missing/", null));
		// A file where the subfolder docs/a must go fails the whole download.
		write(local.getRoot(), "blocked/docs/a", 1);
		assertFalse(new DownFiles().dpwnFile("r", "docs", dir + "blocked/", null));
	}

	@Test
	public void downloadsFilesOfOneType() throws Exception {
		// With a type given, every .txt directly under r comes down, but nothing from inside docs.
		assertTrue(new DownFiles().dpwnFile("r", "x", local.getRoot().getPath(), "txt"));
		String[] names = local.getRoot().list();
		Arrays.sort(names);
		assertArrayEquals(new String[] { "one.txt", "three.txt" }, names);
		// A folder's name with a suffix fetches nothing of the folder.
		File other = local.newFolder();
		// Even named docs, only two.log arrives; the listing at the end shows that the two failing
		// calls added nothing.
		assertTrue(new DownFiles().dpwnFile("r", "docs", other.getPath() + "/", "log"));
		assertFalse(new DownFiles().dpwnFile("r", "x", other.getPath() + "/missing", "txt"));
		assertFalse(new DownFiles().dpwnFile("missing", "x", other.getPath(), "txt"));
		assertArrayEquals(new String[] { "two.log" }, other.list());
	}

	@Test
	public void sizesOfRemoteAndLocalFolders() {
		// The remote and local sizes must both total the whole docs tree, 670 bytes.
		assertEquals(670, new FileSize().dis(Login.getftpclient(), "docs", "r"));
		assertEquals(670, new FileSize().getFileSize(new File(home, "r/docs").getPath()));
	}

	@Test
	public void eachCallReachesItsFolderWhereverTheLastCallLeftTheClient() throws Exception {
		String dir = local.getRoot().getPath();
		// The failed upload runs first, so each later call starts from whatever state the previous
		// one left the client in.
		assertFalse(new UploadFiles().uploadFile("uploadTest", new File(dir, "missing.txt").getPath()));
		assertTrue(new DownFiles().dpwnFile("r", "one.txt", dir, null));
		assertTrue(new DownFiles().dpwnFile("r", "x", dir, "log"));
		assertTrue(new File(dir, "two.log").isFile());
		assertEquals(670, new FileSize().dis(Login.getftpclient(), "docs", "r"));
		File f = write(local.getRoot(), "after.txt", 5);
		assertTrue(new UploadFiles().uploadFile("uploadTest/test", f.getPath()));
		assertTrue(new File(home, "uploadTest/test/after.txt").isFile());
	}

	@Test
	public void exampleUploadsTheGivenFile() throws Exception {
		File f = write(local.getRoot(), "example.txt", 40);
		System.setProperty("ftp.host", "127.0.0.1");
		System.setProperty("ftp.port", String.valueOf(port));
		System.setProperty("ftp.user", "demo");
		System.setProperty("ftp.password", "demo");
		System.setProperty("upload.file", f.getPath());
		// The properties above give main the host, port, login and file; the file is expected to
		// land in uploadTest/test.
		UploadTestCase.main(new String[0]);
		assertArrayEquals(Files.readAllBytes(f.toPath()),
				Files.readAllBytes(new File(home, "uploadTest/test/example.txt").toPath()));
	}
}
