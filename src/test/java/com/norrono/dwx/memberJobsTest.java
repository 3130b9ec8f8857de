/*
 * Walks the member centre and its sub-screens as the seeded members, checking stats, lists, paging
 * and empty-list tips on the printed screen. Things that print no text, such as unread dots and an
 * opened message body, are counted in the top activity's view tree with shown(). Several tests add
 * rows to the backend seed, and net off followed by net on makes a page load fail and then be
 * asked for again.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norrono.appTest;
import com.norrono.testBackend;


import org.junit.Test;

/**
 * Jobs J24, J25, J28-J31, J35 and J36: the member centre, personal info, daily sign-in, messages,
 * the message to the editors, the collection, my comments, recent activity and footprints. Seed:
 * lintao (LV2, 120 points, follows 1, 2 fans, signed in the two days before today, 2 messages of
 * which 欢迎 is unread, collects 106, no comments); xiaoyu (no place or motto, collects 101 and 104,
 * commented on 104 and 101); chenmo has no messages.
 */
public class memberJobsTest extends appTest {

	/** How many views with that id the user sees on the top activity (images print no text). */
	private int shown(String id) {
		// Resolves the id name at run time in the app's package, then counts matching views from
		// the window's root.
		Activity a = app.top();
		return count(a.getWindow().getDecorView(), a.getResources().getIdentifier(id, "id", "com.norrono.dwx"));
	}

	private static int count(View v, int id) {
		// isShown also checks the parents, so a view under a hidden ancestor is not counted; a
		// group can match as well as its children.
		int n = v.getId() == id && v.isShown() ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += count(((ViewGroup) v).getChildAt(i), id);
		}
		return n;
	}

	@Test
	public void memberCentreShowsTheStatsAndOpensEachEntry() throws Exception {
		login("lintao", "123456");
		String centre = run("tap mainluser");
		assertTrue(centre.contains("activity: com.norrono.dwx.memberActivity"));
		assertTrue(centre.contains("name: 林涛\n  level: LV2 秀才"));
		assertTrue(centre.contains("zan: 1"));
		assertTrue(centre.contains("fan: 2"));
		assertTrue(centre.contains("score: 120"));
		assertTrue(centre.contains("marqueetext: 03-15  第2期周刊已上线04-01  “城市记忆”征文开始投稿"));
		// Each pair is an entry's id and the activity it must open; back must then return to the
		// member centre.
		String[][] entries = {{"head", "personalinfoActivity"}, {"memberattention", "attentionActivity"},
				{"memberfan", "fanActivity"}, {"membermessagecenter", "messagecenterActivity"},
				{"membercheckmission", "missionActivity"}, {"memberleavemessage", "messageActivity"},
				{"memberoptionmy", "myActivity"}, {"memberoptioncollect", "collectionActivity"},
				{"memberoptionfootprint", "footActivity"}, {"memberoptionset", "setActivity"}};
		for (String[] e : entries) {
			// The newline after the name makes the activity match whole, not just a name that
			// begins the same.
			assertTrue(e[0], run("tap " + e[0]).contains("activity: com.norrono.dwx." + e[1] + "\n"));
			assertTrue(e[0], run("back").contains("activity: com.norrono.dwx.memberActivity"));
		}
		assertTrue(run("tap memberoptionwriteessay").contains("activity: com.norrono.dwx.writeActivity"));
		// Leaving the writing screen asks in a dialog, confirmed with re_b, before the diary entry
		// is tried.
		assertTrue(run("back", "tap re_b", "tap memberoptionwritediary").contains("activity: com.norrono.dwx.diaryActivity"));
		run("back", "tap re_b");
		// The centre's own back button returns to home.
		assertTrue(run("tap back").contains("activity: com.norrono.dwx.mainActivity"));
	}

	@Test
	public void personalInfoShowsTheFieldsAndNoneForEmptyOnes() throws Exception {
		login("lintao", "123456");
		String mine = run("tap mainluser", "tap memberlinfo");
		assertTrue(mine.contains("name: 林涛"));
		assertTrue(mine.contains("email: lintao@example.com"));
		assertTrue(mine.contains("place: 杭州"));
		assertTrue(mine.contains("sign: 以文字记录生活"));
		run("tap btn_login", "tap re_b"); // log out
		run("tap mainluser", "tap re_b", "type login_user xiaoyu", "type login_password abcdef", "tap btn_login");
		String hers = run("tap mainluser", "tap memberlinfo");
		assertTrue(hers.contains("name: 小雨"));
		assertTrue(hers.contains("email: xiaoyu@example.com"));
		// Empty place and motto are printed as a placeholder.
		assertTrue(hers.contains("place: 无"));
		assertTrue(hers.contains("sign: 无"));
	}

	@Test
	public void signInCountsOnceADay() throws Exception {
		login("lintao", "123456");
		String before = run("tap mainluser", "tap membercheckmission");
		// Before signing in the screen shows 120 points, a two-day streak and two days in all.
		assertTrue(before, before.contains("missionsignincount: 120"));
		assertTrue(before.contains("missionsignin: 签到"));
		assertTrue(before.contains("signtimes: 2"));
		assertTrue(before.contains("signtotaltimes: 2"));
		String signed = run("tap missionsigninpress");
		assertTrue(signed.contains("toast: 签到成功"));
		// One sign-in adds 5 points, 120 to 125, and one day to both counts.
		assertTrue(signed.contains("missionsignincount: 125"));
		assertTrue(signed.contains("missionsignin: 已签到"));
		assertTrue(signed.contains("signtimes: 3"));
		assertTrue(signed.contains("signtotaltimes: 3"));
		// No progress dialog is left on screen after the sign-in answer.
		assertFalse(signed, signed.contains("[dialog ProgressDialog]"));
		assertTrue(run("tap missionsigninpress").contains("toast: 今天已经签过到了!"));
		assertTrue(run("back").contains("score: 125"));
		// Leaving and coming back does not allow a second sign-in, and the total stays at 3.
		String again = run("tap membercheckmission", "tap missionsigninpress");
		assertTrue(again.contains("toast: 今天已经签过到了!"));
		assertTrue(again.contains("signtotaltimes: 3"));
	}

	@Test
	public void messagesShowUnreadDotsOpenAndCloseAndPage() throws Exception {
		// ten more unread notices for lintao: 12 messages, two pages of 10
		StringBuilder data = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			// Ten unread notices dated the 11th to the 20th, so notice 10 is the newest and heads
			// the first page.
			data.append("\nmsg|1|0|2025-04-").append(10 + i).append(" 10:00|0|通知").append(i).append("|<p>第").append(i).append("条通知</p>");
		}
		testBackend.start(data.toString());
		login("lintao", "123456");
		String page1 = run("tap mainluser", "tap membermessagecenter");
		assertTrue(page1.contains("messagelist: 10 rows\n  messagelayout (button)\n  messagestyle: 通知10"));
		// Every visible row shows its unread dot.
		assertEquals(shown("messagelayout"), shown("messageunread"));
		assertEquals(0, shown("messagebonuslayout"));
		// A tap on a row opens its body and a second tap closes it.
		run("tap messagelayout 0");
		assertEquals(1, shown("messagebonuslayout"));
		run("tap messagelayout 0");
		assertEquals(0, shown("messagebonuslayout"));
		run("tap messagelayout 0"); // open again, then scrolled away
		assertTrue(run("net off", "end messagelist").contains("toast: 加载失败")); // a failed page is asked for again
		String page2 = run("net on", "end messagelist");
		// The second page adds the two seeded messages, 12 rows in all.
		assertTrue(page2.contains("messagelist: 12 rows"));
		String end = run("end messagelist");
		assertTrue(end, end.contains("messagestyle: 来自小雨的留言"));
		assertTrue(end.contains("messagestyle: 欢迎"));
		assertTrue(end.contains("toast: 没有更多了"));
		assertEquals(0, shown("messagebonuslayout")); // the first row's view now shows another, closed message
		run("back", "tap membermessagecenter");
		// Once the list has been seen, reopening it shows no unread dots.
		assertEquals(0, shown("messageunread"));
	}

	@Test
	public void noMessagesShowTheTip() throws Exception {
		login("chenmo", "chenmo1");
		String none = run("tap mainluser", "tap membermessagecenter");
		assertTrue(none.contains("none: 暂无消息"));
		// The empty tip replaces the list entirely.
		assertFalse(none.contains("messagelist"));
	}

	@Test
	public void messageToTheEditorsNeedsTextAndIsSent() throws Exception {
		login("lintao", "123456");
		String empty = run("tap mainluser", "tap memberleavemessage", "tap leavemessagetoAPP");
		assertTrue(empty.contains("toast: 内容不能为空!"));
		// An empty message stays on the message screen.
		assertTrue(empty.contains("activity: com.norrono.dwx.messageActivity"));
		String sent = run("type appmessagecontent 希望多一些诗歌专栏", "tap leavemessagetoAPP");
		assertTrue(sent.contains("toast: 发送成功!"));
		// Once sent, the app returns to the member centre.
		assertTrue(sent.contains("activity: com.norrono.dwx.memberActivity"));
	}

	@Test
	public void collectionOpensDeletesOneAndClearsAll() throws Exception {
		login("xiaoyu", "abcdef");
		String list = run("tap mainluser", "tap memberoptioncollect");
		assertTrue(list.contains("list: 2 rows\n  title: 末班车"));
		assertTrue(list.contains("title: 春天的第一场雨"));
		String detail = run("item list 1");
		assertTrue(detail.contains("activity: com.norrono.dwx.detailActivity"));
		assertTrue(detail.contains("detailtitle: 春天的第一场雨"));
		run("back");
		// Picks the first context menu item on row 1, which removes that favourite from the list.
		String one = run("menu list 1 0");
		assertTrue(one.contains("list: 1 rows"));
		assertFalse(one.contains("春天的第一场雨"));
		assertTrue(run("back", "tap memberoptioncollect").contains("list: 1 rows\n  title: 末班车"));
		// Clearing asks first: ne_b keeps the list, re_b empties it.
		assertTrue(run("tap clear").contains("dialog_msg: 确定清空收藏？"));
		assertTrue(run("tap ne_b").contains("list: 1 rows"));
		String cleared = run("tap clear", "tap re_b");
		assertTrue(cleared.contains("nofoottips: 还没有收藏"));
		// With nothing left, clear shows no dialog.
		assertFalse(run("tap clear").contains("确定清空收藏？"));
		assertTrue(run("back", "tap memberoptioncollect").contains("nofoottips: 还没有收藏"));
	}

	@Test
	public void myCommentsOpenTheirArticles() throws Exception {
		login("xiaoyu", "abcdef");
		String list = run("tap mainluser", "tap memberoptionmy", "tap my_comment");
		assertTrue(list.contains("mycommentlist: 2 rows"));
		// Each row shows the comment text followed by its article's title.
		assertTrue(list.contains("mycommenttimetext: 结尾那声谢谢，很打动人。\n  mycommenttitle: 末班车"));
		assertTrue(run("item mycommentlist 1").contains("detailtitle: 春天的第一场雨"));
		assertTrue(run("back", "item mycommentlist 0").contains("detailtitle: 末班车"));
	}

	@Test
	public void noCommentsShowTheTip() throws Exception {
		login("lintao", "123456");
		String none = run("tap mainluser", "tap memberoptionmy", "tap my_comment");
		assertTrue(none.contains("nofoottips: 还没有评论"));
		assertFalse(none.contains("mycommentlist"));
	}

	@Test
	public void myCommentsAndRecentAskAgainForAFailedPageAndADeletedFavouriteRepeatsNone() throws Exception {
		// twenty more articles by lintao, which xiaoyu collects and comments on
		StringBuilder data = new StringBuilder();
		for (int k = 10; k < 30; k++) {
			// Each k adds three seed lines: article 500+k, a collect line for it and comment 100+k
			// on it; k from 10 to 29 gives 20 of each, so every list runs past one page.
			data.append("\nart|").append(500 + k).append("|1|11|1|yc|0|0|0|2025-01-").append(k).append(" 10:00|短文").append(k)
					.append("|<p>短文</p>\ncollect|2|").append(500 + k).append("\ncmt|").append(100 + k).append('|').append(500 + k).append("|2|0|2025-01-").append(k).append(" 11:00|好");
		}
		testBackend.start(data.toString());
		login("xiaoyu", "abcdef");
		run("tap mainluser", "tap memberoptionmy", "tap my_comment");
		assertTrue(run("net off", "end mycommentlist").contains("toast: 加载失败"));
		// 22 rows: the two seeded comments and the 20 added.
		assertTrue(run("net on", "end mycommentlist").contains("mycommentlist: 22 rows"));
		assertTrue(run("back", "tap my_recent", "net off", "end list").contains("toast: 加载失败"));
		assertTrue(run("net on", "end list").contains("list: 25 rows"));
		// 22 favourites: the two seeded and the 20 added.
		assertTrue(run("back", "back", "tap memberoptioncollect", "end list", "end list").contains("list: 22 rows"));
		// Removing one and then loading on must not list any row twice: 22 less one is 21.
		assertTrue(run("menu list 0 0", "end list", "end list").contains("list: 21 rows"));
	}

	@Test
	public void recentActivityOpensAnArticleWhichThenStandsInTheFootprints() throws Exception {
		login("xiaoyu", "abcdef");
		String recent = run("tap mainluser", "tap memberoptionmy", "tap my_recent");
		assertTrue(recent.contains("list: 5 rows"));
		// A row shows the author's name and date, with the article's title on the motto line.
		assertTrue(recent.contains("name: 林涛\n  date: 2025-04-02 12:00\n  motto: 消失的菜市场"));
		assertTrue(run("item list 0").contains("detailtitle: 消失的菜市场"));
		String foot = run("back", "back", "back", "tap memberoptionfootprint");
		// The article opened from recent activity is the only footprint.
		assertTrue(foot.contains("footlist: 1 rows\n  layout_item (button)\n  title: 消失的菜市场"));
	}
}
