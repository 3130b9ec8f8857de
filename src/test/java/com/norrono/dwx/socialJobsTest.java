/*
 * Checks the social screens: the following list with its letter sections, side bar and filter, and
 * the paged fans list. It also covers another member's paged articles, following and unfollowing,
 * private messages, and the member's own articles and drafts, including paging after deletes and
 * edits. Two helpers build extra backend rows as pipe-separated lines and pass them to
 * testBackend.start before logging in. The asserted counts are seed rows plus these added rows.
 * Many asserts match several screen lines at once, so the order of lines within a row matters.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AbsListView;

import com.norrono.appTest;
import com.norrono.testBackend;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** Jobs J21-J23 and J32-J34: following and fans, another member's page, follow, private message, my articles, drafts. */
public class socialJobsTest extends appTest {

	/** Starts from the seed data plus 23 new members who follow lintao and whom he follows; the first, 安然, has 25 articles. */
	private void manyMembers() throws Exception {
		StringBuilder data = new StringBuilder();
		// Scans the seed for the highest member id so the new members start just above it. If the
		// largest seeded id were 8, first would become 9. Lines that are not members leave first
		// unchanged.
		int first = 1;
		for (String line : Files.readAllLines(Paths.get("stubs/server/seed.txt"))) {
			// split takes a regex, so the pipe is escaped. Index 1 is the id field.
			first = line.startsWith("member|") ? Math.max(first, Integer.parseInt(line.split("\\|")[1]) + 1) : first;
		}
		// The names spread over many letter sections. The last two start with digits and so fall
		// under #.
		String[] names = {"安然", "白桦", "程雪", "丁香", "方舟", "高原", "何夕", "江月", "柯南", "林间", "木槿", "南风",
				"欧阳", "潘多", "秦川", "任远", "苏河", "唐果", "王二", "夏至", "杨柳", "0号读者", "1号读者"};
		for (int i = 0; i < names.length; i++) {
			int mid = first + i;
			// Login, email and phone are all derived from the id, so each new member's values
			// differ from every other's.
			data.append("\nmember|").append(mid).append("|u").append(mid).append("|pw|").append(names[i]).append("|u").append(mid)
					.append("@example.com|1390000").append(1000 + mid).append("|保密|img/face").append(mid).append(".png|||10|normal");
			// Each new member both follows member 1 and is followed by member 1, which adds 23
			// rows to each of that member's lists.
			data.append("\nfollow|").append(mid).append("|1\nfollow|1|").append(mid);
		}
		for (int k = 1; k <= 25; k++) {
			// Adds 25 articles, ids 9001 to 9025, all owned by first. k also gives the zero-padded
			// day and the title suffix, so suffix 25 is the newest.
			data.append("\nart|").append(9000 + k).append('|').append(first).append("|11|1|yc|0|0|").append(k).append("|2025-02-").append(k < 10 ? "0" : "").append(k)
					.append(" 10:00|安然的短文").append(k).append("|<p>第").append(k).append("篇。</p>");
		}
		testBackend.start(data.toString());
	}

	@Test
	public void followingListIsInPinyinOrderWithLetterBarAndFilterAndFansPage() throws Exception {
		manyMembers();
		login("lintao", "123456");
		// The list holds 24 rows, the 23 added plus one seeded follow, in letter sections A, B, C
		// and on.
		String list = run("tap mainluser", "tap memberattention");
		assertTrue(list, list.contains("list: 24 rows\n  letter: A\n  layout_item (button)\n  head (button)\n  name: 安然\n  letter: B"));
		assertTrue(list.contains("letter: C\n  layout_item (button)\n  head (button)\n  name: 沉默"));
		String hash = run("end list"); // the two under # keep the order they came in
		assertTrue(hash, hash.contains("letter: #\n  layout_item (button)\n  head (button)\n  name: 0号读者\n  layout_item (button)\n  head (button)\n  name: 1号读者"));
		String n = run("tap sidrbar"); // the middle of the bar is N
		assertTrue(n, n.contains("list: 24 rows\n  letter: N\n  layout_item (button)\n  head (button)\n  name: 南风"));
		// The filter matches pinyin as well as characters, and no match leaves zero rows. An empty
		// filter restores all 24, so row 23 is the last member under #.
		assertTrue(run("type search nan").contains("list: 1 rows\n  letter: N"));
		assertTrue(run("type search 沉").contains("list: 1 rows\n  letter: C\n  layout_item (button)\n  head (button)\n  name: 沉默"));
		assertTrue(run("type search qq").contains("list: 0 rows"));
		assertTrue(run("type search", "item list 23").contains("name: 1号读者"));

		String fans = run("back", "back", "tap memberfan");
		// Fans load 20 rows per page, and the first row is a seeded fan.
		assertTrue(fans.contains("list: 20 rows\n  layout_item (button)\n  head (button)\n  name: 小雨"));
		assertTrue(run("net off", "end list").contains("toast: 加载失败")); // a failed page is asked for again
		// The retried page brings the list to 25 rows, and the next end gives the finished toast.
		assertTrue(run("net on", "end list").contains("list: 25 rows"));
		String end = run("end list");
		assertTrue(end.contains("toast: 加载完成"));
		String page = run("item list 24");
		assertTrue(page.contains("activity: com.norrono.dwx.otherinfoActivity"));
		assertTrue(page.contains("name: 1号读者"));
		// Coming back reloads the fans list from its first page, and one end brings it to 25
		// again.
		String again = run("back");
		assertTrue(again, again.contains("list: 20 rows\n  layout_item (button)\n  head (button)\n  name: 小雨"));
		assertTrue(run("end list").contains("list: 25 rows"));
	}

	@Test
	public void memberPageShowsProfileAndPagedArticlesThatOpen() throws Exception {
		manyMembers();
		login("lintao", "123456");
		// offline, a page never seen fails; online, pulling its empty list loads the first page
		assertTrue(run("tap mainluser", "tap memberattention", "net off", "item list 0").contains("toast: 加载失败"));
		assertTrue(run("net on", "end otherlist").contains("otherlist: 20 rows"));
		String page = run("back", "item list 0");
		// Row 0 is the first new member, shown with 25 articles and the newest first.
		assertTrue(page.contains("name: 安然\n  level: LV1  书童\n  zan: 关注:1\n  article: 25"));
		assertTrue(page.contains("otherlist: 20 rows\n  layout_item (button)\n  title: 安然的短文25"));
		// Offline, both the next page and the follow button fail with toasts. Back online, the
		// second page brings 25 rows and a further end gives the no-more toast. Row 24 is the
		// oldest article, suffix 1.
		assertTrue(run("net off", "end otherlist").contains("toast: 加载失败"));
		assertTrue(run("tap memberchase").contains("toast: 操作失败"));
		assertTrue(run("net on", "end otherlist").contains("otherlist: 25 rows"));
		assertTrue(run("end otherlist").contains("toast: 没有更多文章了"));
		String article = run("item otherlist 24");
		assertTrue(article.contains("activity: com.norrono.dwx.detailActivity"));
		assertTrue(article.contains("detailtitle: 安然的短文1"));

		// Row 1 is a new member with no articles, so the page shows the empty tip and no
		// otherlist.
		String none = run("back", "back", "item list 1");
		assertTrue(none.contains("name: 白桦"));
		assertTrue(none.contains("none: 还没有文章"));
		assertFalse(none.contains("otherlist"));
	}

	@Test
	public void followingAMemberPutsHimInTheListAndUnfollowingTakesHimOut() throws Exception {
		login("lintao", "123456");
		String page = run("tap mainluser", "tap memberfan", "item list 0");
		assertTrue(page.contains("name: 小雨"));
		// The trailing newline pins the whole label, so a longer text on that line fails the
		// match.
		assertTrue(page.contains("memberchasetext: 关注\n"));
		String chased = run("tap memberchase");
		assertTrue(chased.contains("memberchasetext: 取消关注"));
		assertTrue(chased.contains("toast: 关注成功"));
		String list = run("back", "back", "tap memberattention");
		// Following adds the member to the following list, which then has two rows in sections C
		// and X.
		assertTrue(list, list.contains("list: 2 rows\n  letter: C\n  layout_item (button)\n  head (button)\n  name: 沉默"));
		assertTrue(list.contains("letter: X\n  layout_item (button)\n  head (button)\n  name: 小雨"));

		// Row 1 is the member just followed. Unfollowing restores the label and leaves one row.
		String unchased = run("item list 1", "tap memberchase");
		assertTrue(unchased.contains("memberchasetext: 关注\n"));
		assertTrue(unchased.contains("toast: 已取消"));
		String after = run("back", "back", "tap memberattention");
		assertTrue(after.contains("list: 1 rows"));
		assertFalse(after.contains("小雨"));
	}

	@Test
	public void aGuestIsAskedToLogInBeforeFollowingThenThePageReloads() throws Exception {
		String page = run("tap re_b", "tap layout_item 1", "tap authorimage");
		assertTrue(page.contains("activity: com.norrono.dwx.otherinfoActivity"));
		assertTrue(page.contains("name: 小雨"));
		assertTrue(run("tap memberchase").contains("dialog_msg: 请先登录!"));
		// Declining the login prompt leaves the page as it was, with no toast.
		String stay = run("tap ne_b");
		assertTrue(stay.contains("memberchasetext: 关注\n"));
		assertFalse(stay.contains("toast"));
		assertTrue(run("tap memberchase", "tap re_b").contains("activity: com.norrono.dwx.loginActivity"));
		String back = run("type login_user lintao", "type login_password 123456", "tap btn_login");
		assertTrue(back.contains("activity: com.norrono.dwx.otherinfoActivity"));
		// After login the member page comes back reloaded with its five articles, and following
		// now succeeds.
		assertTrue(back.contains("otherlist: 5 rows"));
		assertTrue(run("tap memberchase").contains("toast: 关注成功"));
	}

	@Test
	public void aPrivateMessageNeedsTextThenIsSent() throws Exception {
		login("lintao", "123456");
		String screen = run("tap mainluser", "tap memberfan", "item list 1", "tap membermessage");
		assertTrue(screen.contains("activity: com.norrono.dwx.messageActivity"));
		String empty = run("tap leavemessagetoAPP");
		assertTrue(empty.contains("toast: 内容不能为空!"));
		assertTrue(empty.contains("activity: com.norrono.dwx.messageActivity"));
		String sent = run("type appmessagecontent 谢谢你的诗", "tap leavemessagetoAPP");
		assertTrue(sent.contains("toast: 发送成功!"));
		// After sending, the app returns to the page of the member who was messaged.
		assertTrue(sent.contains("activity: com.norrono.dwx.otherinfoActivity\n"));
		assertTrue(sent.contains("name: 沉默"));
	}

	@Test
	public void myArticlesShowReviewStateOpenEditDeleteAndWriteNew() throws Exception {
		login("lintao", "123456");
		String list = run("tap mainluser", "tap memberoptionmy", "tap my_detail");
		// The seeded member has seven articles. A row's reason line ends that row, just before the
		// next row's title.
		assertTrue(list.contains("detailtitle: 我的文章\n  list: 7 rows\n  title: 雨中的伞"));
		assertTrue(list.contains("reason: 转载作品请注明出处\n  title: 候车室"));
		assertTrue(list.contains("reason: 未审核\n  title: 消失的菜市场"));
		String published = run("item list 2");
		assertTrue(published.contains("activity: com.norrono.dwx.detailActivity"));
		assertTrue(published.contains("detailtitle: 消失的菜市场"));

		// Row 1 opens in the editor. After saving, the edited piece is first in a list that still
		// has 7 rows.
		String edit = run("back", "tap edit 1");
		assertTrue(edit.contains("activity: com.norrono.dwx.writeActivity"));
		assertTrue(edit.contains("title: 候车室\n"));
		String saved = run("type title 候车室（改）", "tap contribute");
		assertTrue(saved.contains("toast: 保存成功"));
		assertTrue(saved, saved.contains("list: 7 rows\n  title: 候车室（改）"));

		String deleted = run("tap del 0");
		// Deleting row 0 leaves 6 rows, and the remaining piece moves to the top.
		assertTrue(deleted.contains("list: 6 rows\n  title: 雨中的伞"));
		assertFalse(deleted.contains("候车室"));

		String blank = run("tap btn_write");
		assertTrue(blank.contains("title: (标题)"));
		// The two list picks choose a column. Contributing puts the new piece at the top and
		// brings the list back to 7.
		String written = run("type title 夜里的灯", "type content 深夜回家，楼道里的灯一层一层亮起来，好像有人在等我，其实只是声控灯。",
				"tap type", "item list 1", "item list 2", "tap contribute");
		assertTrue(written.contains("toast: 投稿成功"));
		assertTrue(written, written.contains("list: 7 rows\n  title: 夜里的灯"));
	}

	/** Starts from the seed data plus 25 older pieces of lintao's, in the state given (-1 pending, d draft). */
	private void manyOfLintaos(String state) throws Exception {
		StringBuilder data = new StringBuilder();
		for (int k = 1; k <= 25; k++) {
			// Adds 25 pieces for member 1, ids 9101 to 9125, with state as field 6 of each line.
			data.append("\nart|").append(9100 + k).append("|1|11|1|yc|").append(state).append("|0|0|2025-02-").append(k < 10 ? "0" : "")
					.append(k).append(" 10:00|旧作").append(k).append("|旧作第").append(k).append("篇。");
		}
		testBackend.start(data.toString());
		login("lintao", "123456");
	}

	@Test
	public void myArticlesPageOnAfterADeleteAndFromTheTopAfterAnEdit() throws Exception {
		manyOfLintaos("-1");
		// 32 rows are the 25 added plus the seeded 7: 20 on the first page and 12 after one end.
		assertTrue(run("tap mainluser", "tap memberoptionmy", "tap my_detail", "end list").contains("list: 32 rows"));
		String deleted = run("tap del 0", "end list");
		// After a delete the list pages on from where it was, giving 31 rows and then the no-more
		// toast.
		assertTrue(deleted, deleted.contains("list: 31 rows") && deleted.contains("toast: 没有更多文章了"));
		// BODY is long enough for the editor. Saving the edit reloads the list from the top with
		// only the first 20 rows.
		String edited = run("item list 0", "type content " + writingJobsTest.BODY, "tap contribute");
		assertTrue(edited, edited.contains("list: 20 rows\n  title: 雨中的伞"));
	}

	/** Scrolls the drafts to their end and lets the list come to rest there, as after a fling. */
	private String fling() throws Exception {
		run("end list");
		((AbsListView) app.top().findViewById(R.id.list)).smoothScrollBy(-1, 100);
		return run("end list");
	}

	@Test
	public void draftsPageOnAfterADeleteAndFromTheTopAfterAnEdit() throws Exception {
		manyOfLintaos("d");
		run("tap mainluser", "tap memberoptionmy", "tap my_draft");
		// 26 rows are the 25 added drafts plus the seeded one.
		assertTrue(fling().contains("list: 26 rows"));
		// Entry 1 of row 1's context menu deletes that draft. Entry 0, used below, opens the
		// editor.
		run("menu list 1 1");
		String deleted = fling();
		assertTrue(deleted, deleted.contains("list: 25 rows"));
		String edited = run("menu list 0 0", "type title 未完成的信（续）", "tap save");
		// Saving from the editor reloads the drafts from the top, so only 20 rows show.
		assertTrue(edited, edited.contains("list: 20 rows\n  title: 未完成的信（续）"));
	}

	@Test
	public void draftsEditDeleteWriteNewAndClearAll() throws Exception {
		login("lintao", "123456");
		String list = run("tap mainluser", "tap memberoptionmy", "tap my_draft");
		assertTrue(list.contains("list: 1 rows\n  title: 未完成的信"));
		String edit = run("menu list 0 0");
		assertTrue(edit.contains("activity: com.norrono.dwx.writeActivity"));
		assertTrue(edit.contains("type: 叙事散文\n  title: 未完成的信"));
		String saved = run("type title 未完成的信（续）", "tap save");
		assertTrue(saved.contains("toast: 保存成功"));
		assertTrue(saved.contains("list: 1 rows\n  title: 未完成的信（续）"));

		String two = run("tap btn_write", "type title 夜里的灯", "type content 深夜回家，楼道里的灯一层一层亮起来，好像有人在等我，其实只是声控灯。",
				"tap type", "item list 1", "item list 2", "tap save");
		// A new draft appears first, giving 2 rows. Deleting row 1 then removes the older, seeded
		// one.
		assertTrue(two, two.contains("list: 2 rows\n  title: 夜里的灯"));
		String one = run("menu list 1 1");
		assertTrue(one.contains("list: 1 rows\n  title: 夜里的灯"));
		assertFalse(one.contains("未完成的信"));

		assertTrue(run("tap clear").contains("dialog_msg: 确定清空所有草稿？"));
		String kept = run("tap ne_b");
		assertTrue(kept.contains("list: 1 rows"));
		// Only the re_b answer clears the drafts. The empty state replaces the list rather than
		// showing an empty one.
		String empty = run("tap clear", "tap re_b");
		assertTrue(empty.contains("-: 草稿箱是空的"));
		assertFalse(empty.contains("list:"));
		assertFalse(run("tap clear").contains("dialog_msg")); // nothing to clear: no question
		String written = run("tap btn_write", "type title 夜里的灯", "type content 深夜回家，楼道里的灯一层一层亮起来，好像有人在等我。",
				"tap type", "item list 1", "item list 2", "tap save");
		// A draft saved after clearing brings the list back and removes the empty tip.
		assertTrue(written, written.contains("list: 1 rows\n  title: 夜里的灯"));
		assertFalse(written.contains("草稿箱是空的"));
	}
}
