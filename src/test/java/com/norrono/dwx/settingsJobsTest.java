/*
 * Checks the settings screens: night mode through pixel colours, the about, help and agreement
 * pages, reports and account cancellation for guests and members, clearing footprints, and the
 * version check and update download. Some checks go below the screen. A static field of
 * baseSession is cleared to act as a new process, and the BackendServer records list is read to
 * see what a report sent. The connectivity shadow drops the network, and testBackend.start seeds a
 * newer version before restart.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.norrono.appTest;
import com.norrono.testBackend;
import com.norrono.base.baseSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;

/** Jobs J39-J42, J36 and J2: night mode, about/help/agreement, report, account cancellation, clearing footprints, the update. */
public class settingsJobsTest extends appTest {

	/**
	 * These are 24-bit RGB values compared with colour(). The backgrounds are sampled at (360,
	 * 1200) and the bar at (200, 70).
	 */
	static final int BG_DAY = 0xF7F5F0, BG_NIGHT = 0x1E1E22, BAR_NIGHT = 0x4F6A86;

	/** The colour the user sees at (x, y) px of the screen. */
	int colour(int x, int y) throws Exception {
		// Each call writes a new temp file, deleted at JVM exit, which the shot command fills and
		// ImageIO reads back.
		File png = File.createTempFile("screen", ".png");
		png.deleteOnExit();
		run("shot " + png);
		// The mask drops the alpha byte so the pixel compares with the 24-bit constants.
		return ImageIO.read(png).getRGB(x, y) & 0xFFFFFF;
	}

	@Test
	public void nightModeFlipsSettingsAtOnceHomeOnReturnLaterScreensAndARestart() throws Exception {
		run("tap re_b", "tap mainlset");
		assertEquals(BG_DAY, colour(360, 1200));
		run("tap nightmode");
		assertEquals(BG_NIGHT, colour(360, 1200));
		assertTrue(run("back").contains("activity: com.norrono.dwx.mainActivity"));
		// The home bar is checked only after back, on the screen that was underneath settings.
		assertEquals(BAR_NIGHT, colour(200, 70));
		run("tap mainlset", "tap about");
		assertEquals(BG_NIGHT, colour(360, 1200));
		ReflectionHelpers.setStaticField(baseSession.class, "instance", null); // a new process: the session reads its preferences
		// The restart must restore night mode from the stored preference, and turning it off
		// afterwards applies at once.
		restart();
		assertEquals(BG_NIGHT, colour(200, 70));
		run("tap mainlset", "tap nightmode");
		assertEquals(BG_DAY, colour(360, 1200));
	}

	@Test
	public void aboutHelpAndAgreementPages() throws Exception {
		run("tap re_b", "tap mainlset");
		String about = run("tap about");
		assertTrue(about, about.contains("versionname: 悦读网客户端版本   1.0"));
		String help = run("back", "tap help");
		assertTrue(help, help.contains("activity: com.norrono.dwx.helpActivity") && help.contains("1. 在首页"));
		String agreement = run("back", "tap agreement");
		assertTrue(agreement, agreement.contains("activity: com.norrono.dwx.HtmlActivity\n[activity HtmlActivity]\n  -: 用户协议"));
	}

	@Test
	public void aGuestIsAskedToLogInToReportOrCancel() throws Exception {
		run("tap re_b", "tap mainlset");
		// A guest who taps cancel or submits a report gets the login prompt. On the second prompt
		// re_b leads to login, and logging in from there lands back on the report screen.
		assertTrue(run("tap cancel").contains("dialog_msg: 请先登录!"));
		run("tap ne_b", "tap complain");
		assertTrue(run("tap submit").contains("dialog_msg: 请先登录!"));
		assertTrue(run("tap re_b").contains("activity: com.norrono.dwx.loginActivity"));
		String report = run("type login_user xiaoyu", "type login_password abcdef", "tap btn_login");
		assertTrue(report, report.contains("activity: com.norrono.dwx.complainActivity"));
	}

	@Test
	public void aMemberReportsWithAReasonAndAText() throws Exception {
		login("lintao", "123456");
		run("tap mainlset", "tap complain");
		// With nothing filled in, submit is refused. After tapping b4 and typing a description it
		// succeeds.
		assertTrue(run("tap submit").contains("toast: 请填写详细信息"));
		String done = run("tap b4", "type describe_et 这篇文章抄袭了我的作品&原文见我的主页", "tap submit");
		assertTrue(done, done.contains("toast: 已收到你的举报信息"));
		List<String[]> records = ReflectionHelpers.getStaticField(BackendServer.class, "records");
		// The last server record must hold the description unchanged in field 3, ampersand
		// included. So the text must survive the request that carries it intact.
		assertEquals("这篇文章抄袭了我的作品&原文见我的主页", records.get(records.size() - 1)[3]);
		assertTrue(done, done.contains("activity: com.norrono.dwx.setActivity"));
	}

	@Test
	public void aMemberCancelsTheAccountWithAReason() throws Exception {
		login("lintao", "123456");
		run("tap mainlset");
		assertTrue(run("tap cancel").contains("dialog_msg: 注销需注明注销原因，并附加联系方式"));
		String empty = run("tap re_b");
		// An empty reason gives a toast and leaves the cancel_content field on screen.
		assertTrue(empty, empty.contains("toast: 请填写注销原因") && empty.contains("cancel_content"));
		String done = run("type cancel_content 不再使用 电话13800000001", "tap re_b");
		assertTrue(done, done.contains("toast: 注销成功") && done.contains("activity: com.norrono.dwx.mainActivity"));
		// After cancellation the session is gone, and the same credentials no longer log in: the
		// screen stays on login.
		assertTrue(run("tap mainluser").contains("dialog_msg: 请先登录!"));
		String again = run("tap re_b", "type login_user lintao", "type login_password 123456", "tap btn_login");
		assertTrue(again, again.contains("activity: com.norrono.dwx.loginActivity"));
	}

	@Test
	public void clearingFootprintsFromSettings() throws Exception {
		login("lintao", "123456");
		// Opening one article and going back leaves exactly one footprint to clear.
		run("tap layout_item", "back", "tap mainluser");
		assertTrue(run("tap memberoptionfootprint").contains("footlist: 1 rows"));
		assertTrue(run("back", "tap memberoptionset", "tap clearfoot").contains("dialog_msg: 清除所有足迹?"));
		assertTrue(run("tap re_b").contains("toast: 已清除!"));
		assertTrue(run("back", "tap memberoptionfootprint").contains("nofoottips: 还没有足迹"));
	}

	@Test
	public void theCheckSaysUpToDateWithTheSeedAndNeedsANetwork() throws Exception {
		String home = run("tap re_b");
		// With the seed's version no update dialog shows at start and the check reports up to
		// date. Clearing the active network info makes the same check report no connection.
		assertFalse(home, home.contains("btn_updata"));
		assertTrue(run("tap mainlset", "tap versioncheck").contains("toast: 已是最新版本"));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		assertTrue(run("tap versioncheck").contains("toast: 暂无网络连接.."));
	}

	@Test
	public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		// The backend line offers version 2 with a relative file path. The offer appears at start,
		// and cancelling it still lets the settings check offer it again.
		testBackend.start("version|2|files/dwx2.apk|新增夜间模式，修复已知问题");
		String start = restart();
		assertTrue(start, start.contains("[dialog versionupdataDialog]\n  tv_title: 发现新版本.2\n  tv_text: 新增夜间模式，修复已知问题"));
		run("tap brn_cancel", "tap re_b", "tap mainlset");
		assertTrue(run("tap versioncheck").contains("tv_title: 发现新版本.2"));
		// The update button starts the download service, posts start and finish notifications, and
		// passes the file to the installer through a VIEW intent.
		String screen = run("tap btn_updata");
		assertTrue(screen, screen.contains("(service started: com.norrono.updata.versionupdataService)"));
		assertTrue(screen.contains("notification: 短文学开始下载了"));
		assertTrue(screen.contains("notification: 下载完成了"));
		assertTrue(screen.contains("(started outside the app: Intent { act=android.intent.action.VIEW dat=file:///... "
				+ "typ=application/vnd.android.package-archive"));
		// The file is saved under dwx on external storage with exactly the body the backend
		// serves.
		File apk = new File(Environment.getExternalStorageDirectory(), "dwx/dwx2.apk");
		assertEquals("placeholder update package /files/dwx2.apk\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aDownloadThatFailsSaysSoAndItsNotificationTriesAgain() throws Exception {
		testBackend.start("version|2|http://apps.example/files/dwx2.apk|新增夜间模式"); // a file that isn't there
		restart();
		String failed = run("tap btn_updata");
		assertTrue(failed, failed.contains("notification: 下载失败"));
		assertFalse(failed.contains("下载完成了") || failed.contains("started outside the app"));
		// The notification command acts on the failure notification, which starts the service
		// again and fails the same way.
		String again = run("notification");
		assertTrue(again, again.contains("(service started: com.norrono.updata.versionupdataService)"));
		assertTrue(again.contains("notification: 短文学开始下载了\nnotification: 下载失败"));
	}
}
