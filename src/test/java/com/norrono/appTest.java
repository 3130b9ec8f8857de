package com.norrono;

import static org.junit.Assert.assertFalse;

import com.norrono.base.asynctask.baseAsyncTask;
import com.norrono.start.appStart;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * For job tests: the app started as the README's start command starts it (launcher, splash, home),
 * against the backend stand-in from its seed data, driven by the start command's own commands.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = appStart.notices.class)
public abstract class appTest {
	protected appStart app;
	private final ByteArrayOutputStream screen = new ByteArrayOutputStream();

	@Before
	public void startApp() throws Exception {
		testBackend.start();
		restart();
	}

	/** Lets the test's last tasks end, so that none of them answers into the next test. */
	@After
	public void endTasks() throws Exception {
		// Polls every 100 ms for at most 600 rounds, so a task that never ends stops the wait
		// after about a minute. The loop leaves as soon as no task is counted as running.
		for (int i = 0; i < 600 && baseAsyncTask.running.get() > 0; i++) {
			Thread.sleep(100);
		}
	}

	/** A new start of the app over the same app data; returns the home screen. */
	protected String restart() throws Exception {
		// Cleared before the boot, so the returned text holds only this start's output and nothing
		// from an earlier start.
		screen.reset();
		app = new appStart();
		app.boot(new PrintStream(screen, true, "UTF-8"), null);
		return screen.toString("UTF-8");
	}

	/** Acts each line as the user; returns the screen printed after the last. */
	protected String run(String... lines) throws Exception {
		boolean open = true;
		for (String line : lines) {
			// Checked before each line, so a close caused by the last line is allowed. A line
			// after the close would act on an app that is no longer there.
			assertFalse("the app closed before " + line, !open);
			// Cleared for every line, so the result is only what the last line printed.
			screen.reset();
			open = app.step(line);
		}
		return screen.toString("UTF-8");
	}

	/** Agrees to the agreement, then logs in as the seed member through the login screen. */
	protected String login(String user, String password) throws Exception {
		return run("tap re_b", "tap mainluser", "tap re_b", "type login_user " + user,
				"type login_password " + password, "tap btn_login");
	}
}
