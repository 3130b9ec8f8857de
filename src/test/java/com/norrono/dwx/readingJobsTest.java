/*
 * Drives the reading screens by passing command strings to the inherited run helper and checks the
 * screen text it returns with substring assertions. Each test starts by tapping re_b, either
 * directly or through tab or login. From there it walks the home tabs, list paging, the article
 * page, the offline cache, search and the footprint list. The assertions see only the screen left
 * after a run call's last command, so commands that must act on one screen are grouped into one
 * call.
 */
package com.norrono.dwx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrono.appTest;

import org.junit.Test;

/** Jobs J5-J9 and J11-J14: reading, the home pages (推荐, a category, weekly, contests, writers), search and the article page. */
public class readingJobsTest extends appTest {

	/** Agrees to the agreement, then opens the home tab at position n through the tab editor. */
	private String tab(int n) throws Exception {
		// The three commands go in one call, so the tab editor opened by pulldown is on screen
		// when the item command picks row n. The tests use 2 to 5 for the category, weekly,
		// contest and writers tabs, and 0 to return to the recommend page.
		return run("tap re_b", "tap pulldown", "item chooseditems " + n);
	}

	/**
	 * Each text is matched as a plain substring, so a short fragment also matches a longer line.
	 * The failure message carries the whole screen.
	 */
	private static void has(String screen, String... texts) {
		for (String t : texts) {
			assertTrue("no \"" + t + "\" in\n" + screen, screen.contains(t));
		}
	}

	@Test
	public void recommendPageOpensPictureAndRowsAndLoadsMoreAtTheBottom() throws Exception {
		has(run("tap re_b"), "title: 末班车", "title: 老屋门前的槐树");
		has(run("tap pushpicture"), "activity: com.norrono.dwx.detailActivity", "detailtitle: 春天的第一场雨");
		// Back first returns from the article page to the home list before row 0 is opened.
		has(run("back", "tap layout_item 0"), "detailtitle: 末班车");
		String more = run("back", "end recommendscroll", "end recommendscroll");
		has(more, "title: 小城故事·修鞋匠");
	}

	@Test
	public void carouselSwipesToEachPictureWhichOpensItsPage() throws Exception {
		// One left swipe moves the carousel to a picture that opens a contest page. One more swipe
		// from the returned screen reaches a picture that opens an article.
		has(run("tap re_b", "swipe pushpicture left", "tap pushpicture"), "activity: com.norrono.dwx.essaydetailActivity");
		has(run("back", "swipe pushpicture left", "tap pushpicture"), "detailtitle: 末班车");
	}

	@Test
	public void anArticleReadBeforeOpensFromTheCacheWithoutANetwork() throws Exception {
		// Opening the picture once while online is what puts its article in the cache. The network
		// goes off only after returning.
		run("tap re_b", "tap pushpicture", "back", "net off");
		has(run("tap pushpicture"), "detailtitle: 春天的第一场雨", "articlecontent: 雨是半夜来的");
		// Row 1 was never opened, so with no network and no cache no article page appears.
		String never = run("back", "tap layout_item 1");
		assertFalse(never, never.contains("detailtitle"));
		assertFalse(never, never.contains("加载中...")); // the failed load closes its dialog
	}

	@Test
	public void categoryTabPagesOnUntilNoMoreArticles() throws Exception {
		// The first page has 20 rows and the next end adds 2. The third end only gives the toast,
		// and index 21 is the last row of the second page.
		has(tab(2), "list: 20 rows", "title: 末班车");
		has(run("end list"), "list: 22 rows");
		has(run("end list"), "toast: 没有更多文章了");
		has(run("item list 21"), "activity: com.norrono.dwx.detailActivity", "detailtitle: 小城故事·修鞋匠");
	}

	@Test
	public void aPageThatFailsOfflineEndsItsFooterAndDialog() throws Exception {
		has(tab(2), "list: 20 rows");
		String list = run("net off", "end list");
		assertFalse(list, list.contains("正在加载"));
		has(list, "toast: 加载失败");
		// Switching to index 0 and scrolling the recommend page to its end checks that its loading
		// dialog is also gone after the failure.
		String home = run("tap pulldown", "item chooseditems 0", "end recommendscroll");
		assertFalse(home, home.contains("加载中"));
	}

	@Test
	public void weeklyIssueOpensWithItsGuideAndArticles() throws Exception {
		has(tab(3), "weeklyturn: 第2期·远方", "weeklyturn: 第1期·春日", "weeklycount: 共2篇");
		// Row 1 opens an issue page whose title, guide text and two article rows are checked.
		String issue = run("item weekly_list 1");
		has(issue, "activity: com.norrono.dwx.weekarticlesActivity", "weeklytitle: 第1期·春日",
				"guidetext: 本期收录三月的来稿", "weeklyarticlelist: 2 rows");
		has(run("item weeklyarticlelist 0"), "detailtitle: 雨后的巷子");
	}

	@Test
	public void contestTabOpensEachContestByItsState() throws Exception {
		has(tab(4), "essay_list: 4 rows");
		// Each contest row is in a different state. Row 0 is ended, so it stays on the main
		// activity with a toast. Row 1 opens the contest page and row 2 opens a list page.
		String ended = run("item essay_list 0");
		has(ended, "activity: com.norrono.dwx.mainActivity", "toast: 该征文已结束,请关注本站其他征文活动!");
		has(run("item essay_list 1"), "activity: com.norrono.dwx.essaydetailActivity");
		has(run("back", "item essay_list 2"), "activity: com.norrono.dwx.listActivity");
	}

	@Test
	public void contestPageShowsRulesPrizesJudgesEntriesAndTheirMoreLists() throws Exception {
		tab(4);
		has(run("item essay_list 3"), "essaytitle: “故乡的河”征文", "essaycondition3: 征文主题：故乡的河",
				"essaytime1: 有奖征文：2025-05-01至2025-08-31", "awardname1: 一等奖：奖金1500元");
		// zxmore opens the latest entries and back returns to the contest page. That page then
		// also shows its judges and shortlist, and rwmore lists the shortlist.
		has(run("tap zxmore"), "activity: com.norrono.dwx.detaillistActivity", "detailtitle: 最新投稿", "list: 3 rows");
		has(run("back"), "ratername2: 陈老师", "rw1: 河边的洗衣石", "rw2: 摆渡的外公");
		has(run("tap rwmore"), "detailtitle: 入围作品", "list: 2 rows");
		has(run("item list 1"), "detailtitle: 摆渡的外公");
	}

	@Test
	public void contestWithoutShortlistShowsTheTipAndNoMoreButton() throws Exception {
		tab(4);
		// Contest 1 has one latest entry and no shortlist yet, so the shortlist slot holds the tip
		// text and rwmore is absent.
		has(run("item essay_list 1", "tap zxmore"), "list: 1 rows", "title: 消失的菜市场");
		String page = run("back");
		has(page, "rw1: 活动未结束，暂时没有入围作品!");
		assertFalse(page.contains("rwmore"));
	}

	@Test
	public void awardListRanksTheWinnersAndOpensThem() throws Exception {
		tab(4);
		has(run("item essay_list 2"), "essayawardlist: 3 rows", "itemtitle: 粉笔灰", "itemtitle: 一盏台灯", "itemtitle: 黑板擦");
		// Index 2 is the third winner in the award list and opens that article.
		has(run("item essayawardlist 2"), "detailtitle: 黑板擦", "authorname: 苏晴川");
	}

	@Test
	public void writersTabOpensAWritersPageAndTheGuide() throws Exception {
		has(tab(5), "goodlist: 4 rows", "poplist: 4 rows", "name: 苏晴川");
		// Row 0 of goodlist opens that writer's member page, and literaturehelp opens the guide
		// page.
		has(run("item goodlist 0"), "activity: com.norrono.dwx.otherinfoActivity", "name: 苏晴川");
		has(run("back", "tap literaturehelp"), "activity: com.norrono.dwx.begoodActivity", "begood_answer8");
	}

	@Test
	public void searchFromTheRecommendPagePagesAndOpensAnArticle() throws Exception {
		// The ime action submits the search field. Results come 20 rows first, then 1 more, then
		// the end toast. Row 20 is the only row on the second page.
		String found = run("tap re_b", "type search 小城", "ime search");
		has(found, "activity: com.norrono.dwx.searchresultActivity", "list: 20 rows", "title: 小城故事·城墙");
		has(run("end list"), "list: 21 rows");
		has(run("end list"), "toast: 没有更多了");
		has(run("item list 20"), "detailtitle: 小城故事·修鞋匠");
	}

	@Test
	public void emptySearchDoesNothingAndAnUnknownWordFindsNothing() throws Exception {
		// An empty query never leaves the main activity. A word with no match still opens the
		// results page, which shows the empty tip.
		String home = run("tap re_b", "ime search");
		has(home, "activity: com.norrono.dwx.mainActivity");
		assertFalse(home.contains("searchresultActivity"));
		has(run("type search 没有这个词", "ime search"), "activity: com.norrono.dwx.searchresultActivity", "nofoottips: 没有找到相关文章");
	}

	@Test
	public void articlePageShowsTheArticleAndSavesTheFootprint() throws Exception {
		login("lintao", "123456");
		run("tap pulldown", "item chooseditems 1");
		// Row 1 of index 1 is the article checked here. Its page carries the author, the editor's
		// note, read and comment counts, a recommendation tj1 and a comment.
		String page = run("item list 1");
		has(page, "detailtitle: 春天的第一场雨", "authorname: 林涛", "editorsay: 编者按：细雨无声",
				"articlecontent: 雨是半夜来的", "readusercount: 阅读:231次", "commentdatacount: 2", "tj1: 老屋门前的槐树",
				"commentedusername: 沉默");
		// tj1 opens a second article on top of the first, so each exitdetail steps back one
		// article page before the main activity returns.
		has(run("tap tj1"), "detailtitle: 老屋门前的槐树");
		has(run("tap exitdetail"), "detailtitle: 春天的第一场雨");
		has(run("tap exitdetail"), "activity: com.norrono.dwx.mainActivity");
		// Both opened articles are then in the footprint list, which shows that opening an article
		// records it.
		has(run("tap mainluser", "tap memberoptionfootprint"), "activity: com.norrono.dwx.footActivity",
				"title: 春天的第一场雨", "title: 老屋门前的槐树");
	}

	@Test
	public void swipingPastEitherEndOfTheCategoryOnlyShowsItsToast() throws Exception {
		login("lintao", "123456");
		run("tap pulldown", "item chooseditems 1");
		has(run("item list 1"), "detailtitle: 春天的第一场雨", "editorsay: 编者按");
		// A right swipe from this article gives the last-in-category toast and keeps the same
		// page. Left swipes move on until the other end gives its own toast.
		String last = run("swipe articlecontent right");
		has(last, "toast: 已经是此分类最后一篇啦!", "detailtitle: 春天的第一场雨");
		String next = run("swipe articlecontent left");
		has(next, "detailtitle: 老屋门前的槐树");
		assertFalse(next, next.contains("editorsay")); // it has no editor's note
		String first = run("swipe articlecontent left");
		has(first, "toast: 此分类没有更新啦!", "detailtitle: 老屋门前的槐树");
		// The expected text spans four consecutive screen lines joined by a newline and two-space
		// indent, so an extra line between them would fail the match.
		has(run("tap exitdetail", "tap mainluser", "tap memberoptionfootprint"), // with its own counts
				"title: 老屋门前的槐树\n  authorname: 小雨\n  readcount: 186\n  commentcount: 0");
	}
}
