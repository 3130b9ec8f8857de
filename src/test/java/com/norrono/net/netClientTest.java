package com.norrono.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.norrono.entities.dJsonEntity;
import com.norrono.entities.userEntity;
import com.norrono.testBackend;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's calls through netClient against the backend stand-in, on its seed data
 * (members 1 lintao/123456, 2 xiaoyu/abcdef, 3 chenmo/chenmo1).
 */
@RunWith(RobolectricTestRunner.class)
public class netClientTest {

	@Before
	public void setUp() throws Exception {
		testBackend.start();
	}

	private static JSONObject body(dJsonEntity reply) {
		assertTrue("no reply", reply != null);
		assertFalse(reply.getHead().getRspMsg(), reply.getHead().hasError());
		return reply.getBody();
	}

	private static JSONArray list(dJsonEntity reply) {
		JSONArray a = body(reply).optJSONArray("resultlist");
		return a == null ? new JSONArray() : a;
	}

	private static boolean has(JSONArray a, String key, String value) {
		for (int i = 0; i < a.length(); i++) {
			if (a.optJSONObject(i).optString(key).equals(value)) return true;
		}
		return false;
	}

	private static dJsonEntity login(String user, String password) {
		userEntity u = new userEntity();
		u.setUserId(user);
		u.setPassWord(netClient.MD5password(password.getBytes()));
		return netClient.login(u);
	}

	@Test
	public void loginAcceptsTheSeededPasswordAndRefusesAWrongOne() {
		JSONObject ok = body(login("lintao", "123456"));
		assertTrue(ok.optBoolean("status"));
		assertEquals("1", ok.optString("mid"));

		dJsonEntity wrong = login("lintao", "654321");
		assertTrue(wrong.getHead().hasError());
		assertFalse(wrong.getHead().getRspMsg().isEmpty());
	}

	@Test
	public void aCommentIsListedAndCounted() {
		int before = body(netClient.getdetail("", "103")).optJSONObject("resultlist").optInt("comments");
		assertTrue(body(netClient.comment("2", "103", "写得真好 & 有味道")).optBoolean("status"));

		JSONObject first = list(netClient.getcomment("103", "3", 1, 20)).optJSONObject(0);
		assertEquals("写得真好 & 有味道", first.optString("plmsg"));
		assertEquals("2", first.optString("plmid"));
		assertEquals("0", first.optString("replynum"));
		assertTrue(has(list(netClient.gethot("103", "3")), "plid", first.optString("plid")));
		assertEquals(before + 1, body(netClient.getdetail("", "103")).optJSONObject("resultlist").optInt("comments"));
	}

	@Test
	public void collectAndCancelCollect() {
		assertFalse(body(netClient.getdetail("3", "102")).optBoolean("stowStatus"));

		assertTrue(body(netClient.collect("3", "102")).optBoolean("status"));
		assertTrue(has(list(netClient.GetCollection("3", 1, 20)), "id", "102"));
		assertTrue(body(netClient.getdetail("3", "102")).optBoolean("stowStatus"));

		assertTrue(body(netClient.cancelcollect("3", "2", "102")).optBoolean("status"));
		assertFalse(has(list(netClient.GetCollection("3", 1, 20)), "id", "102"));
		assertFalse(body(netClient.getdetail("3", "102")).optBoolean("stowStatus"));
	}

	@Test
	public void chaseAndUnchase() {
		// chase(current member, member followed)
		assertTrue(body(netClient.chase("2", "3")).optBoolean("status"));
		assertTrue(has(list(netClient.GetAttention("2")), "zmid", "3"));
		assertTrue(has(list(netClient.GetFanList("3", 1, 20)), "mid", "2"));

		assertTrue(body(netClient.unchase("2", "3")).optBoolean("status"));
		assertFalse(has(list(netClient.GetAttention("2")), "zmid", "3"));
		assertFalse(has(list(netClient.GetFanList("3", 1, 20)), "mid", "2"));
	}

	@Test
	public void aSavedDraftIsContributed() {
		int drafts = body(netClient.GetDrafNum("2")).optInt("draftNum");
		assertTrue(body(netClient.SaveEssaytoDraft("2", "yc", "<p>草稿的正文，写满二十个字以上，才能保存成功。</p>", "草稿一篇", "12"))
				.optBoolean("status"));
		assertEquals(drafts + 1, body(netClient.GetDrafNum("2")).optInt("draftNum"));
		JSONObject draft = list(netClient.GetDraftList("2", 1, 20)).optJSONObject(0);
		assertEquals("草稿一篇", draft.optString("title"));
		String aid = draft.optString("id");

		assertTrue(body(netClient.SavetoEssayFromEssay("2", aid, "yc", "<p>改过的正文，写满二十个字以上，才能投稿成功。</p>", "投稿一篇", "12", "1"))
				.optBoolean("status"));
		assertFalse(has(list(netClient.GetDraftList("2", 1, 20)), "id", aid));
		JSONArray mine = list(netClient.GetDetialList("2", 1, 20));
		assertTrue(has(mine, "id", aid));
		assertEquals("-1", mine.optJSONObject(0).optString("arcrank"));
		assertEquals("投稿一篇", mine.optJSONObject(0).optString("title"));
	}

	@Test
	public void signOnceADay() {
		JSONObject before = body(netClient.getinfo("3"));
		assertFalse(before.optBoolean("signalready"));
		int scores = before.optJSONObject("resultlist").optInt("scores");

		assertEquals("success", body(netClient.sign("3")).optString("response"));
		JSONObject after = body(netClient.getinfo("3"));
		assertTrue(after.optBoolean("signalready"));
		assertTrue(after.optJSONObject("resultlist").optInt("scores") > scores);

		assertNotEquals("success", body(netClient.sign("3")).optString("response"));
		assertEquals(after.optJSONObject("resultlist").optInt("scores"),
				body(netClient.getinfo("3")).optJSONObject("resultlist").optInt("scores"));
	}

	@Test
	public void pagingEndsWithoutResultlist() {
		int page = 1;
		int rows = 0;
		JSONObject b;
		while ((b = body(netClient.GetClassifyList("11", page, 1))).has("resultlist")) {
			rows += b.optJSONArray("resultlist").length();
			page++;
		}
		assertEquals(page - 1, rows);
		assertTrue(rows >= 2);
	}
}
