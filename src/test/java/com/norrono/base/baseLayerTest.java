package com.norrono.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.norrono.comm.CharacterParser;
import com.norrono.entities.userEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class baseLayerTest {

	public static class taskActivity extends baseActivity {
		final List<String> ended = new ArrayList<String>();
		final List<String> failed = new ArrayList<String>();

		@Override
		public Object onAsyncTaskInBackground(String action, Object[] params) throws Exception {
			if (action.equals("fail")) {
				throw new Exception("boom");
			}
			boolean onMain = Looper.myLooper() == Looper.getMainLooper();
			return action.equals("empty") ? null : (onMain ? "main" : "worker");
		}

		@Override
		public void onAsyncTaskEnd(String id, String action, Object[] params, Object result) {
			ended.add(action + "=" + result + (Looper.myLooper() == Looper.getMainLooper() ? "@main" : "@worker"));
		}

		@Override
		public void onAsyncTaskError(String id, String action, Exception e) {
			failed.add(action + ":" + e.getMessage());
		}
	}

	@Test
	public void tasksRunOffTheMainThreadAndEndOnIt() throws Exception {
		taskActivity activity = Robolectric.buildActivity(taskActivity.class).create().get();
		activity.executeAsyncTask("one");
		activity.executeAsyncTask("empty");
		activity.executeAsyncTask("fail");
		for (int i = 0; i < 200 && activity.ended.size() + activity.failed.size() < 3; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(activity.ended.contains("one=worker@main"));
		assertTrue(activity.ended.contains("empty=null@main"));
		assertEquals("[fail:boom]", activity.failed.toString());
	}

	@Test
	public void loginAndNightModeSurviveARestart() throws Exception {
		baseSession.getInstance().init(RuntimeEnvironment.getApplication());
		assertEquals("", baseSession.getInstance().getMid());
		userEntity user = new userEntity();
		user.setMid("7");
		user.setUserId("u7");
		user.setFlag("qq");
		baseSession.getInstance().setUser(user);
		baseSession.getInstance().setmNightMode(true);

		Field instance = baseSession.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		baseSession session = baseSession.getInstance();
		session.init(RuntimeEnvironment.getApplication());
		assertTrue(session.isLogin() && session.isNightMode());
		assertEquals("7", session.getMid());
		assertEquals("qq", session.getUser_2().getFlag());

		session.logout();
		assertEquals("", session.getMid());
	}

	@Test
	public void characterParserSpellsChineseAndPassesOthers() {
		assertEquals("zhangsan", CharacterParser.getInstance().getSelling("张三"));
		assertEquals("Tomli", CharacterParser.getInstance().getSelling("Tom李"));
	}
}
