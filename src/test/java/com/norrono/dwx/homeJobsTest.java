/*
 * Checks the start flow, the home tab bar and the tab editor through printed screens. chosen()
 * reduces the editor's chosen grid to one line of tab names, so a whole tab order is compared in
 * one assertEquals. Tab edits are checked to outlast restart(), for a guest as well as for a
 * member whose tabs come from the backend, and a start with no network and no cache shows home
 * without its tab bar.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norrono.appTest;
import com.norrono.tools.toolFileUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs J1, J3 and J4: start, home tabs, tab editing, the top bar. */
public class homeJobsTest extends appTest {

	/** The names in the tab editor's chosen grid, from the screen with the editor open. */
	static String chosen(String screen) {
		// Cuts the text between the chosen and unchosen grid headers, so it throws if the editor
		// is not on screen.
		String grid = screen.substring(screen.indexOf("chooseditems:"), screen.indexOf("unchooseditems:"));
		// Drops the header line, the name prefixes and the delete button lines, then joins the
		// names with spaces; rows for 推荐 and 周刊 become "推荐 周刊".
		return grid.replaceAll("(?s)^[^\n]*\n|  tabitemname: |  tabdelete \\(button\\)\n|  -: 删\n", "").trim().replace('\n', ' ');
	}

	@Test
	public void startShowsHomeAndTheAgreementUntilAgreed() throws Exception {
		// Declining the agreement with ne_b still opens home, but the agreement comes back at each
		// restart until re_b accepts it.
		String home = run("tap ne_b");
		assertTrue(home.contains("activity: com.norrono.dwx.mainActivity"));
		assertFalse(home.contains("re_b"));
		assertTrue(restart().contains("re_b: 同意"));
		run("tap re_b");
		assertFalse(restart().contains("re_b"));
	}

	@Test
	public void guestTabsComeFromTheBackendAndEditsSurviveARestart() throws Exception {
		String home = run("tap re_b");
		assertTrue(home, home.contains("-: 推荐\n  -: 抒情散文\n  -: 微型小说"));
		String popup = run("tap pulldown");
		assertEquals("推荐 抒情散文 微型小说 周刊 征文 文学部落", chosen(popup));
		assertTrue(popup, popup.contains("unchooseditems: 3 rows\n  tabitemname: 叙事散文"));
		// Adds the first unchosen tab, long-presses for delete mode, deletes with the first delete
		// button, which removes the tab in position 1, and confirms.
		run("item unchooseditems 0", "longitem chooseditems 1", "tap tabdelete 0", "tap pulldowncomplete");
		String after = run("tap pullup");
		assertTrue(after, after.contains("-: 推荐\n  -: 微型小说\n"));
		String again = restart();
		assertTrue(again, again.contains("-: 推荐\n  -: 微型小说\n"));
		assertEquals("推荐 微型小说 周刊 征文 文学部落 叙事散文", chosen(run("tap pulldown")));
	}

	@Test
	public void memberTabsReloadAfterLoginAndAreSavedOnTheBackend() throws Exception {
		// A guest edit made before login, which the member's own tabs then replace.
		run("tap re_b", "tap pulldown", "longitem chooseditems 1", "tap tabdelete 0", "tap pullup");
		String home = run("tap mainluser", "tap re_b", "type login_user lintao", "type login_password 123456", "tap btn_login");
		assertTrue(home, home.contains("activity: com.norrono.dwx.mainActivity"));
		assertTrue(home, home.contains("-: 推荐\n  -: 抒情散文\n  -: 微型小说")); // the member's, not the guest's
		run("tap pulldown", "tap pullup"); // closed once without a change
		// Back leaves the editor open with the changed order shown and no complete button.
		String editor = run("tap pulldown", "item unchooseditems 0", "longitem chooseditems 2", "tap tabdelete 1", "back");
		assertEquals("推荐 抒情散文 周刊 征文 文学部落 叙事散文", chosen(editor));
		assertFalse(editor, editor.contains("pulldowncomplete"));
		run("back");
		String again = restart(); // the member's tabs come from getpersonaltab again
		assertTrue(again, again.contains("-: 推荐\n  -: 抒情散文\n  -: 周刊"));
		assertEquals("推荐 抒情散文 周刊 征文 文学部落 叙事散文", chosen(run("tap pulldown")));
		assertTrue(run("tap pullup", "tap mainluser").contains("activity: com.norrono.dwx.memberActivity"));
	}

	@Test
	public void theEditorOpensAgainAfterTabsBeforeTheCurrentPageAreDeleted() throws Exception {
		run("tap re_b", "tap pulldown", "item chooseditems 5", "tap pulldown", "longitem chooseditems 1",
				"tap tabdelete 0", "tap tabdelete 0", "tap pullup");
		assertEquals("推荐 周刊 征文 文学部落", chosen(run("tap pulldown")));
	}

	@Test
	public void aLoginAfterAStartWithoutNetworkBringsTheMembersTabs() throws Exception {
		// Kept so the network can be given back after the offline start.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		run("net off");
		for (File f : toolFileUtils.getExternalCacheDir().listFiles()) {
			f.delete(); // nothing cached yet, as at a first start
		}
		// No network and no cache: home has no tab bar to open the editor from.
		assertFalse(restart().contains("pulldown"));
		// The network comes back only through the shadow, then login loads the member's tabs.
		shadowOf(cm).setActiveNetworkInfo(online);
		String home = login("lintao", "123456");
		assertTrue(home, home.contains("-: 推荐\n  -: 抒情散文\n  -: 微型小说"));
	}

	@Test
	public void topBarOpensSettingsAndAsksAGuestToLogIn() throws Exception {
		run("tap re_b");
		assertTrue(run("tap mainlset").contains("activity: com.norrono.dwx.setActivity"));
		run("back");
		String dialog = run("tap mainluser");
		assertTrue(dialog.contains("请先登录!"));
		assertTrue(run("tap re_b").contains("activity: com.norrono.dwx.loginActivity"));
	}

	@Test
	public void theHomePagesComeBackWhenTheSystemRecreatesTheScreen() throws Exception {
		run("tap re_b");
		app.top().recreate(); // as a rotation does: the pages are made again from their arguments
		// net on serves as a step that prints the recreated screen.
		String home = run("net on");
		assertTrue(home, home.contains("title: 末班车"));
	}
}
