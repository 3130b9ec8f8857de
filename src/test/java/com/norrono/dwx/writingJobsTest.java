/*
 * Checks the article and diary editors opened from the member screen: the draft count, choosing a
 * column in a popup, the editor's refusals and the leave confirmation. It also checks saving
 * drafts against contributing, editing a draft or a pending article, and writing a contest entry
 * whose column is fixed. Results are checked by reopening the drafts box and the member's own
 * article list.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrono.appTest;

import org.junit.Test;

/** Jobs J37, J38, J34 and J10: the article and diary editors, drafts, editing, contest entries. */
public class writingJobsTest extends appTest {
	/**
	 * This is exactly 20 characters, the shortest body accepted here. BODY.substring(1) has 19 and
	 * gets the length toast, and socialJobsTest reuses it.
	 */
	static final String BODY = "一二三四五六七八九十一二三四五六七八九十";

	@Test
	public void anArticleIsSavedAsADraftAndContributed() throws Exception {
		login("lintao", "123456");
		String write = run("tap mainluser", "tap memberoptionwriteessay");
		// The seed holds one draft, so the count reads 1 and becomes 2 after a save.
		assertTrue(write, write.contains("draft: 草稿箱 (1)"));
		String popup = run("tap type", "item list 0");
		assertTrue(popup, popup.contains("typename: 抒情散文"));
		run("item list 1", "type title 夜雨", "type content " + BODY);
		String saved = run("tap save");
		assertTrue(saved, saved.contains("toast: 保存成功"));
		assertTrue(saved.contains("activity: com.norrono.dwx.memberActivity"));
		assertTrue(run("tap memberoptionwriteessay").contains("draft: 草稿箱 (2)"));
		String box = run("tap draft");
		assertTrue(box, box.contains("list: 2 rows") && box.contains("title: 夜雨"));
		// The column chosen here by the two list picks is checked later as the row's type in the
		// member's article list.
		run("back", "type title 晚风", "type content " + BODY, "tap layoutwritechoosezz", "tap type", "item list 2", "item list 3");
		assertTrue(run("tap contribute").contains("toast: 投稿成功"));
		String mine = run("tap memberoptionmy", "tap my_detail");
		assertTrue(mine, mine.contains("title: 晚风\n  type: 现代诗"));
	}

	@Test
	public void theArticleEditorRefusesWhatItChecksAndAsksBeforeLeaving() throws Exception {
		login("lintao", "123456");
		run("tap mainluser", "tap memberoptionwriteessay");
		// The checks run in the order title, length, column. Each toast appears only once the
		// earlier fields pass.
		assertTrue(run("tap contribute").contains("toast: 标题不能为空"));
		run("type title 夜雨", "type content " + BODY.substring(1));
		assertTrue(run("tap save").contains("toast: 请输入内容，且字数为20字以上!"));
		run("type content " + BODY);
		assertTrue(run("tap save").contains("toast: 栏目不能为空"));
		assertTrue(run("back").contains("dialog_msg: 放弃此次编辑？"));
		assertTrue(run("tap ne_b").contains("activity: com.norrono.dwx.writeActivity"));
		run("tap back");
		// Leaving with re_b saves nothing, so the draft count stays at 1.
		assertTrue(run("tap re_b").contains("activity: com.norrono.dwx.memberActivity"));
		assertTrue(run("tap memberoptionwriteessay").contains("draft: 草稿箱 (1)"));
	}

	@Test
	public void aDiaryIsSavedAndContributed() throws Exception {
		login("lintao", "123456");
		run("tap mainluser", "tap memberoptionwritediary", "type title 四月一日", "type content " + BODY);
		assertTrue(run("tap save").contains("toast: 栏目不能为空"));
		String popup = run("tap type");
		// The diary editor also requires a column, and its popup offers two.
		assertTrue(popup, popup.contains("list: 2 rows"));
		assertTrue(run("item list 0").contains("type: 心情日记"));
		assertTrue(run("tap save").contains("toast: 保存成功"));
		run("tap memberoptionwritediary", "type title 去海边", "type content " + BODY, "tap type", "item list 1");
		assertTrue(run("tap contribute").contains("toast: 投稿成功"));
		String drafts = run("tap memberoptionmy", "tap my_draft");
		assertTrue(drafts, drafts.contains("title: 四月一日\n  type: 心情日记"));
		String mine = run("back", "tap my_detail");
		assertTrue(mine, mine.contains("title: 去海边\n  type: 旅行日记"));
	}

	@Test
	public void aDraftAndAPendingArticleAreEditedInTheirEditor() throws Exception {
		login("lintao", "123456");
		run("tap mainluser", "tap memberoptionmy", "tap my_draft", "menu list 0 0", "type title 未完成的信（改）");
		String gone = run("tap contribute");
		// Contributing an edited draft removes it from the drafts and lists it in the member's
		// articles as unreviewed, with zero counts.
		assertTrue(gone, gone.contains("toast: 保存成功") && !gone.contains("未完成的信"));
		String mine = run("back", "tap my_detail"); // a contribution waits for review
		assertTrue(mine, mine.contains("title: 未完成的信（改）\n  type: 叙事散文\n  readcount: 0\n  commentcount: 0\n"
				+ "  edit (button)\n  del (button)\n  reason: 未审核\n"));
		assertTrue(run("item list 0").contains("content: 写给十年后的自己"));
		// Saving that unreviewed article again takes it out of the member's articles and puts it
		// back in the drafts.
		String after = run("type content " + BODY, "tap save");
		assertTrue(after, after.contains("toast: 保存成功") && !after.contains("未完成的信"));
		assertTrue(run("back", "tap my_draft").contains("title: 未完成的信（改）"));
	}

	@Test
	public void aContestEntryGoesIntoTheContestsColumn() throws Exception {
		// Four left swipes on the pager reach the contest tab, and row 1 is an open contest.
		run("tap re_b", "swipe pager left", "swipe pager left", "swipe pager left", "swipe pager left", "item essay_list 1");
		assertTrue(run("tap submitessaybutton").contains("请先登录!"));
		run("tap re_b", "type login_user lintao", "type login_password 123456", "tap btn_login");
		String write = run("tap submitessaybutton");
		assertTrue(write, write.contains("type: “城市记忆”征文"));
		// The column is preset to the contest's own, and tapping type opens no popup.
		assertFalse(run("tap type").contains("[popup]"));
		run("type title 老街的灯", "type content " + BODY);
		String back = run("tap contribute");
		assertTrue(back, back.contains("toast: 投稿成功") && back.contains("activity: com.norrono.dwx.essaydetailActivity"));
		String latest = run("tap zxmore");
		// The contest's latest entries grow from one to two, with the new entry among them.
		assertTrue(latest, latest.contains("list: 2 rows") && latest.contains("title: 老街的灯"));
	}
}
