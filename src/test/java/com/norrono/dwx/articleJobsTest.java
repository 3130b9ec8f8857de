/*
 * Exercises the article page, its share sheet, comment entry and the comment list through the
 * app's text commands, plus direct view access for the body text size and raw touch events for a
 * pinch. Some tests add comment rows to the backend seed with comments() and restart the app, so
 * an article has enough comments to fill more than a page. Offline sends are made with the net off
 * and net on commands, and every check reads the screen printed after the last step.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norrono.appTest;
import com.norrono.testBackend;


import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs J15-J20: the article page's actions (text size, collect, share, comment), the comment list with
 * likes, and the author's replies. Seed: 104 末班车 and 101 春天的第一场雨 are lintao's, 102
 * 老屋门前的槐树 is xiaoyu's; home rows 0, 1, 2 are 104, 102, 101.
 */
public class articleJobsTest extends appTest {

	/**
	 * The failure message quotes the text and includes the full screen dump.
	 */
	private static void has(String screen, String text) {
		assertTrue("no \"" + text + "\" in\n" + screen, screen.contains(text));
	}

	private static void hasNot(String screen, String text) {
		assertFalse("\"" + text + "\" in\n" + screen, screen.contains(text));
	}

	/** Seed lines: comments from through to-1 by chenmo on the article aid, each numbered in its text. */
	private static String comments(int aid, int from, int to) {
		// Each row follows the seed's cmt line format and starts with a newline so it can be
		// appended to the stock seed; for example comments(104, 10, 12) gives two rows, comments
		// 10 and 11 on article 104 at 10:10 and 10:11.
		StringBuilder data = new StringBuilder();
		for (int i = from; i < to; i++) {
			data.append("\ncmt|").append(i).append("|").append(aid).append("|3|0|2025-03-04 10:").append(i).append("|第").append(i).append("条评论");
		}
		return data.toString();
	}

	/**
	 * Reads the size from the body view of the top activity, in pixels as getTextSize returns it.
	 */
	private float bodyTextSize() {
		Activity a = app.top();
		return ((TextView) a.findViewById(R.id.articlecontent)).getTextSize();
	}

	@Test
	public void fontButtonAndPinchChangeTheBodyTextSize() throws Exception {
		run("tap re_b", "tap layout_item 0");
		float start = bodyTextSize();
		run("tap sharedetail", "tap sharefont");
		// The first tap on the font button enlarges the body by 24 pixels and the second brings it
		// back to the start size.
		assertEquals(start + 24, bodyTextSize(), 0.1);
		run("tap sharedetail", "tap sharefont");
		assertEquals(start, bodyTextSize(), 0.1);

		// two fingers on the body text, spread apart
		Activity a = app.top();
		// The pinch starts 60 pixels below the body's top, centred across it, in window
		// coordinates because the events go to the decor view.
		View body = a.findViewById(R.id.articlecontent);
		int[] at = new int[2];
		body.getLocationInWindow(at);
		float x = at[0] + body.getWidth() / 2f, y = at[1] + 60;
		View root = a.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// First finger down, second finger down 40 pixels lower, four moves spreading to 280
		// pixels apart, then both up, so the span between the fingers only grows.
		pinch(root, down, MotionEvent.ACTION_DOWN, 1, x, y, y);
		// The pointer index 1 is shifted into the action so the second finger is reported as the
		// one going down or up.
		pinch(root, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, y + 40);
		for (int k = 1; k <= 4; k++) {
			pinch(root, down, MotionEvent.ACTION_MOVE, 2, x, y, y + 40 + 60 * k);
		}
		pinch(root, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, y + 280);
		pinch(root, down, MotionEvent.ACTION_UP, 1, x, y, y);
		shadowMainLooper().idle();
		assertTrue("pinch out makes the text bigger", bodyTextSize() > start);
	}

	/**
	 * Builds one MotionEvent with the given number of finger pointers at the same x, the first at
	 * y0 and any others at y1, and sends it through the window's view tree; down is the gesture's
	 * start time shared by every event of the pinch.
	 */
	private static void pinch(View root, long down, int action, int fingers, float x, float y0, float y1) {
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = x;
			pc[i].y = i == 0 ? y0 : y1;
			pc[i].pressure = 1;
			pc[i].size = 1;
		}
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, pp, pc, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		root.dispatchTouchEvent(e);
		// The event came from obtain, so it is returned to the pool once dispatched.
		e.recycle();
		// Runs any work the event posted before the next event is sent.
		shadowMainLooper().idle();
	}

	@Test
	public void memberCollectsAndCancelsAndTheCollectionListFollows() throws Exception {
		login("lintao", "123456");
		// Row 1 is article 102, by another member, so it can be collected.
		has(run("tap layout_item 1", "tap collectdetail"), "toast: 收藏成功");
		String list = run("back", "tap mainluser", "tap memberoptioncollect");
		// Two rows: the member's seeded favourite and the one just added.
		has(list, "list: 2 rows");
		has(list, "老屋门前的槐树");
		// A second tap on the same article removes it again.
		has(run("back", "back", "tap layout_item 1", "tap collectdetail"), "toast: 收藏已取消");
		list = run("back", "tap mainluser", "tap memberoptioncollect");
		has(list, "list: 1 rows");
		hasNot(list, "老屋门前的槐树");
	}

	@Test
	public void guestCollectAsksToLogInAndTheArticleReloadsAfterLogin() throws Exception {
		String detail = run("tap re_b", "tap layout_item 0");
		// Opening the article counts a read; after login the page reloads and the count is one
		// higher.
		has(detail, "阅读:311次");
		has(run("tap collectdetail"), "dialog_msg: 请先登录!");
		has(run("tap re_b"), "activity: com.norrono.dwx.loginActivity");
		String back = run("type login_user xiaoyu", "type login_password abcdef", "tap btn_login");
		has(back, "activity: com.norrono.dwx.detailActivity");
		has(back, "阅读:312次");
		// xiaoyu has 104 in her collection: the reloaded page knows it
		has(run("tap collectdetail"), "toast: 收藏已取消");
	}

	@Test
	public void memberSharesToQqQzoneWechatAndMomentsAndEarnsPoints() throws Exception {
		// Four shares, two on each of two articles, later raise the score from 40 to 44.
		has(login("xiaoyu", "abcdef"), "activity: com.norrono.dwx.mainActivity");
		has(run("tap mainluser"), "score: 40");
		run("back", "tap layout_item 0");
		String qq = run("tap sharedetail", "tap shareqq");
		has(qq, "toast: 分享成功");
		hasNot(qq, "没登录就分享可没有积分哦~");
		has(run("tap sharedetail", "tap shareqqzone"), "toast: 分享成功");
		run("back", "tap layout_item 1");
		String wx = run("tap sharedetail", "tap shareweixin");
		has(wx, "activity: com.norrono.dwx.detailActivity");
		has(wx, "toast: 分享成功");
		has(run("tap sharedetail", "tap sharewxfriendq"), "toast: 分享成功");
		// two points per article and day
		has(run("back", "tap mainluser"), "score: 44");
	}

	@Test
	public void guestSharesWithoutPointsAndCopiesTheLink() throws Exception {
		run("tap re_b", "tap layout_item 0");
		String wx = run("tap sharedetail", "tap shareweixin");
		// A guest's share still succeeds but first warns that it earns no points.
		has(wx, "toast: 没登录就分享可没有积分哦~");
		has(wx, "toast: 分享成功");
		has(run("tap sharedetail", "tap sharecopy"), "toast: 文章链接已复制到剪贴板");
		ClipboardManager cb = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
		// The copied link is built from the article's id, 104.
		assertEquals("http://api.shortlit.example/a/104.html", cb.getText().toString());
	}

	@Test
	public void memberCommentsAndTheHotCommentsReload() throws Exception {
		login("xiaoyu", "abcdef");
		has(run("tap layout_item 0", "tap messagedetail"), "commenttextinput: (写下你的评论…)");
		// The & checks that the text comes back from the server unchanged.
		run("type commenttextinput 司机那句话写得真好 & 有味道", "net off");
		has(run("tap releasecomment"), "toast: 暂时不能评论,请稍后再试!"); // offline: it can be sent again
		String done = run("net on", "tap releasecomment");
		has(done, "toast: 评论成功!");
		has(done, "commenttextinput: (写下你的评论…)");
		String hot = run("back", "end detailscroll"); // under its writer's name, & and all
		// Three other lines of the row stand between the writer's name and the comment text.
		assertTrue(hot, hot.matches("(?s).*commentedusername: 小雨\n(  [^\n]*\n){3}  commentedmaincontent: 司机那句话写得真好 & 有味道\n.*"));
	}

	@Test
	public void emptyCommentsAndCommentsOnOnesOwnArticleAreRefused() throws Exception {
		login("lintao", "123456");
		run("tap layout_item 1", "tap messagedetail");
		has(run("tap releasecomment"), "toast: 评论内容不能为空!");
		String own = run("back", "back", "tap layout_item 0", "tap messagedetail");
		has(own, "toast: 不能评论自己的文章!");
		hasNot(own, "commenttextinput");
	}

	@Test
	public void commentListPagesWithItsFootersAndLikesCount() throws Exception {
		// 19 more comments on 104 (20 in all, one page) and 20 more on 101 (22, two pages)
		testBackend.start(comments(104, 10, 29) + comments(101, 30, 50));
		restart();
		// Article 102 has no comments, so the list shows only its empty footer.
		has(run("tap re_b", "tap layout_item 1", "tap commentdetail"), "loadmoretext: 还没有人评论哦…");
		String page1 = run("back", "back", "tap layout_item 0", "tap commentdetail");
		has(page1, "activity: com.norrono.dwx.commentActivity");
		// Comment 28, the latest by time of those on 104, heads the list.
		has(page1, "commentedmaincontent: 第28条评论");
		String zan = run("tap commentzan 0");
		// The like raises row 0's count to 1, printed just above that comment's time.
		has(zan, "commentzancount: 1\n  commentedtime: 2025-03-04 10:28");
		String end = run("end commentscroll", "end commentscroll");
		// With all 20 comments on 104 on one page, the end of the list shows the last comment and
		// the no-more footer.
		has(end, "commentedmaincontent: 结尾那声谢谢，很打动人。\n  loadmoretext: 没有更多了");

		// Article 101 has 22 comments, more than a page; after scrolling to the end the extra
		// comments and a seeded one are listed, and the footer still offers more.
		String page2 = run("back", "back", "tap layout_item 2", "tap commentdetail", "end commentscroll", "end commentscroll");
		has(page2, "commentedmaincontent: 第30条评论");
		has(page2, "commentedmaincontent: 读完想起了小时候的院子。");
		has(page2, "loadmoretext: 查看更多");
	}

	@Test
	public void theAuthorRepliesToACommentAndTheListReloads() throws Exception {
		testBackend.start(comments(101, 30, 50)); // 20 more comments on 101: two pages
		restart();
		login("lintao", "123456");
		// The article's author taps the first comment, which opens the reply input.
		String popup = run("tap layout_item 2", "tap commentdetail", "tap articlecommentItem 0");
		has(popup, "commenttextinput: (回复评论…)");
		has(run("tap releasecomment"), "toast: 评论内容不能为空!");
		run("type commenttextinput 谢谢你读得这么细。", "net off");
		has(run("tap releasecomment"), "toast: 暂时不能回复,请稍后再试!"); // offline: it can be sent again
		String done = run("net on", "tap releasecomment");
		has(done, "toast: 回复成功!");
		// The reply is shown under comment 49, the top row, with the author's name.
		has(done, "commentedmaincontent: 第49条评论\n  commentedreplyuser: 回复：林涛\n  commentedreplycontent: 谢谢你读得这么细。");
		// a reply after the second page was loaded: the list is rebuilt from page 1 again
		String paged = run("back", "end commentscroll", "end commentscroll", "tap articlecommentItem 0",
				"type commenttextinput 谢谢。", "tap releasecomment");
		has(paged, "commentedmaincontent: 第49条评论\n  commentedreplyuser: 回复：林涛");
	}

	@Test
	public void anotherMemberCannotReply() throws Exception {
		login("xiaoyu", "abcdef");
		// A member who did not write the article is refused when tapping a comment, and no input
		// opens.
		String no = run("tap layout_item 2", "tap commentdetail", "tap articlecommentItem 0");
		has(no, "toast: 您不是本文作者,不能回复评论!");
		hasNot(no, "commenttextinput");
	}
}
