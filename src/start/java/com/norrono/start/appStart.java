/*
 * The start command's host (run by ./start): the app as a user runs it, with Robolectric as the phone.
 *
 * main() starts the backend stand-in (stubs/server) and runs run() in Robolectric's runner. run()
 * starts the manifest's launcher activity, lets the 2 s splash pass, follows every started and
 * finished activity like an activity stack (results go back to the caller), runs started services
 * as the system would, then reads one command
 * a line from stdin and acts as the user on the top window (the top activity, or a dialog or popup
 * over it). After each command it waits until the main looper and the background tasks are quiet,
 * then prints the screen. Commands: tap ID [K], longtap ID [K], type ID TEXT, ime ID, item ID N,
 * longitem ID N, end ID, swipe ID left|right, menu ID N K, back, notification, net off|on, shot FILE,
 * quit (K picks the K-th of several views with one id). External storage is mounted, as on a phone. -Dapp.data=DIR keeps the app's data (preferences) in DIR across runs.
 */
package com.norrono.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.QueuedWork;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.base.asynctask.baseAsyncTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = appStart.notices.class)
public class appStart {
	static final String PKG = "com.norrono.dwx";
	/**
	 * A window with either flag lets touches outside it reach the windows below. find searches
	 * lower windows only past such a window.
	 */
	static final int PASS = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	PrintStream out;
	Application app;
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Integer> codes = new ArrayList<>(); // the request code each activity was started with
	int toasts, notified;
	/**
	 * This is saved at boot so that "net on" restores the same network "net off" removed.
	 */
	NetworkInfo network; // the phone's network, while it is switched off

	/** The notification bar as the user sees it come and go: each notification posted, in order. */
	@Implements(NotificationManager.class)
	public static class notices extends ShadowNotificationManager {
		public static final List<CharSequence> posted = Collections.synchronizedList(new ArrayList<>());

		@Implementation
		@Override
		protected void notify(String tag, int id, Notification n) {
			posted.add(n.tickerText);
			super.notify(tag, id, n);
		}
	}

	public static void main(String[] args) throws Exception {
		System.err.println("backend on 127.0.0.1:" + backend.BackendServer.start());
		// Request.method runs just run() under the Robolectric runner, so the class's @Config and
		// shadows apply.
		Result r = new JUnitCore().run(Request.method(appStart.class, "run"));
		for (Failure f : r.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		String keep = System.getProperty("app.data");
		boot(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"), keep);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
			if (line.trim().isEmpty()) {
				continue;
			}
			out.println("> " + line.trim());
			try {
				// Splitting into at most three parts keeps spaces in the last argument, as in
				// "type ID some text".
				act(line.trim().split("\\s+", 3));
			} catch (Exception e) {
				e.printStackTrace();
				out.println("error: " + e);
			}
			if (!show()) {
				break;
			}
		}
		// Pending SharedPreferences writes are flushed before the data directory is copied out.
		if (keep != null) {
			QueuedWork.waitToFinish();
			copy(app.getDataDir().toPath(), Paths.get(keep));
		}
	}

	/** Starts the launcher activity (app data from keep, when given) and lets the splash pass. */
	public void boot(PrintStream out, String keep) throws Exception {
		this.out = out;
		app = RuntimeEnvironment.getApplication();
		// Only notifications posted after boot are printed.
		notified = notices.posted.size();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as a phone has it
		network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (keep != null) {
			// The data is copied in before the launcher starts, so the app reads it on its first
			// start.
			copy(Paths.get(keep), app.getDataDir().toPath());
		}
		// Code -1 marks a start with no result to hand back (see follow).
		push(app.getPackageManager().getLaunchIntentForPackage(PKG), -1);
		settle();
		print();
		// This advances the looper's clock rather than waiting in real time.
		shadowMainLooper().idleFor(Duration.ofMillis(2000)); // the splash
		show();
	}

	/** One command line, acted as the user; then the screen. False once the app has closed. */
	public boolean step(String line) throws Exception {
		act(line.trim().split("\\s+", 3));
		return show();
	}

	boolean show() throws InterruptedException {
		settle();
		if (stack.isEmpty()) {
			out.println("(the app closed)");
			return false;
		}
		print();
		return true;
	}

	void act(String[] c) throws Exception {
		String arg = c.length > 1 ? c[1] : "", rest = c.length > 2 ? c[2] : "";
		switch (c[0]) {
		case "tap": // tap ID [K]: the K-th view with that id, for ids repeated in rows
		case "longtap":
			// The 1000 ms hold passes the platform's long-press timeout; 50 ms does not.
			touch(find(arg, rest.isEmpty() ? 0 : Integer.parseInt(rest)), .5f, .5f, .5f, .5f, c[0].equals("tap") ? 50 : 1000);
			break;
		case "type": {
			EditText e = (EditText) find(arg, 0);
			e.requestFocus();
			e.setText(rest);
			break;
		}
		case "ime": {
			TextView t = (TextView) find(arg, 0);
			int action = t.getImeOptions() & EditorInfo.IME_MASK_ACTION;
			// A field with no IME action set is sent DONE.
			t.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
			break;
		}
		case "item":
		case "longitem":
			touch(row(arg, rest), .5f, .5f, .5f, .5f, c[0].equals("item") ? 50 : 1000);
			break;
		case "end": {
			View v = find(arg, 0);
			AbsListView l = v instanceof AbsListView ? (AbsListView) v : null;
			// An empty list also matches, since -1 == 0 - 1. A drag from 80% to 20% is an upward
			// pull there, while setSelection jumps to the last row, which the list reports as a
			// scroll.
			if (l != null && l.getLastVisiblePosition() == l.getCount() - 1) {
				touch(l, .5f, .8f, .5f, .2f, 0); // empty, or its last row in view already: the finger pulls it up
			} else if (l != null) {
				l.setSelection(l.getCount() - 1);
			} else if (v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0) {
				// Other containers are scrolled by their first child's height.
				v.scrollTo(0, ((ViewGroup) v).getChildAt(0).getHeight());
			}
			break;
		}
		case "swipe": {
			boolean left = !rest.equals("right");
			touch(find(arg, 0), left ? .9f : .1f, .5f, left ? .1f : .9f, .5f, 0);
			break;
		}
		case "menu": { // swipe row N open, then tap button K of its menu (the row's last child)
			ViewGroup row = (ViewGroup) row(arg, rest);
			touch(row, .9f, .5f, .1f, .5f, 0);
			settle();
			ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
			// In "menu ID N K" the second number of rest is K.
			touch(menu.getChildAt(Integer.parseInt(rest.split("\\s+")[1])), .5f, .5f, .5f, .5f, 50);
			break;
		}
		case "back": { // to the window that has the keys: the top one that can take focus
			List<View> ws = windows();
			View w = ws.get(0);
			for (View v : ws) {
				// The last focusable window in bottom-first order wins, which is the topmost one.
				// If none is focusable, the activity decor gets the key.
				w = (flags(v) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ? v : w;
			}
			w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			break;
		}
		case "shot":
			shot(arg);
			break;
		case "net": // net off|on: the phone's network, switched as airplane mode does
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(arg.equals("off") ? null : network);
			break;
		case "notification": { // the user taps the newest notification in the bar
			List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
			shown.get(shown.size() - 1).contentIntent.send();
			break;
		}
		default:
			throw new IllegalArgumentException("unknown command " + c[0]);
		}
	}

	// ---- the activity stack

	@SuppressWarnings("unchecked")
	void push(Intent intent, int code) {
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		ResolveInfo ri = name == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
		// An explicit component is used as is. An implicit intent is resolved through the package
		// manager.
		name = ri != null && ri.activityInfo != null ? ri.activityInfo.name : name;
		Class<?> cls;
		try {
			cls = Class.forName(String.valueOf(name));
		} catch (ClassNotFoundException e) {
			cls = null;
		}
		// A class that is not an Activity, or cannot be loaded, is reported and never pushed.
		if (cls == null || !Activity.class.isAssignableFrom(cls)) {
			out.println("(started outside the app: " + intent + ")");
			return;
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			// The lifecycle order is pause the one below, create and resume the new one, then stop
			// the one below.
			below.pause();
		}
		stack.add(Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup());
		codes.add(code);
		if (below != null) {
			below.stop();
		}
	}

	/** Starts what was started, removes what finished and hands its result back; true on a change. */
	boolean follow() {
		boolean changed = false;
		ShadowActivity.IntentForResult next;
		// The top changes with each push, so activities started from a new activity's onCreate are
		// followed as well.
		while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			push(next.intent, next.requestCode);
			changed = true;
		}
		// The loop walks from the top down, so removing an entry does not shift the indexes still
		// to visit.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Activity a = stack.get(i).get();
			if (!a.isFinishing()) {
				continue;
			}
			changed = true;
			ActivityController<? extends Activity> gone = stack.remove(i);
			int code = codes.remove(i);
			// Only a finished top activity restarts, receives the result and resumes the one
			// below. Finished activities lower down are just destroyed.
			if (i == stack.size()) {
				gone.pause();
				if (i > 0) {
					ActivityController<? extends Activity> back = stack.get(i - 1).restart();
					// A result is delivered only for a start made with a nonnegative request code.
					if (code >= 0) {
						shadowOf(back.get()).internalCallDispatchActivityResult(null, code,
								shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
					}
					back.resume();
				}
				gone.stop();
			}
			gone.destroy();
		}
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; changed = true) {
			start(s);
		}
		return changed;
	}

	/** Runs a started service as the system does: created, then handed the intent. */
	@SuppressWarnings("unchecked")
	void start(Intent intent) {
		ResolveInfo ri = app.getPackageManager().resolveService(intent, 0);
		String name = ri != null && ri.serviceInfo != null ? ri.serviceInfo.name
				: intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		try {
			// The service gets flags 0 and start id 1.
			Robolectric.buildService((Class<? extends Service>) Class.forName(String.valueOf(name)), intent).create().startCommand(0, 1);
			out.println("(service started: " + name + ")");
		} catch (ClassNotFoundException e) {
			out.println("(no service for " + intent + ")");
		}
	}

	public Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	// ---- waiting

	/** Runs the main looper (and what it has due within 300 ms) until it and the background are quiet. */
	void settle() throws InterruptedException {
		// The wait is capped at 60 s of real time. from marks the looper clock, limiting how far
		// fake time is advanced.
		long end = System.currentTimeMillis() + 60000, from = SystemClock.uptimeMillis();
		// Three quiet rounds in a row are required, since one idle pass can schedule more work.
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			shadowMainLooper().idle();
			boolean moving = false;
			if (!stack.isEmpty()) { // what drawing a frame would do for scrolls in flight (nothing draws here)
				for (View w : windows()) {
					for (View v : all(w)) {
						v.computeScroll();
						moving |= v instanceof ViewPager && !((Scroller) ReflectionHelpers.getField(v, "mScroller")).isFinished();
					}
				}
			}
			// The non-short-circuit | makes follow run even when busy is true.
			boolean busy = follow() | busy();
			long next = shadowMainLooper().getNextScheduledTaskTime().toMillis(), now = SystemClock.uptimeMillis();
			// Tasks due within 300 ms, and a settling pager, are run by advancing the clock. This
			// stops after 3 s of looper time, so a repeating timer cannot hold the loop.
			boolean soon = (moving || next > 0 && next - now <= 300) && now - from < 3000;
			if (soon) { // a pager still settling gets its next frame (16 ms), as a phone's display would give it
				shadowMainLooper().idleFor(Duration.ofMillis(moving ? 16 : Math.max(next - now, 0)));
			} else { // a short pause before looking again
				Thread.sleep(10);
			}
			quiet = busy || soon ? 0 : quiet + 1;
		}
	}

	/** The app's tasks, the image loader's and threads running the app's code (the update check, the download). */
	boolean busy() {
		if (baseAsyncTask.running.get() > 0) {
			return true;
		}
		List<Object> pools = new ArrayList<>();
		Object engine = ReflectionHelpers.getField(ImageLoader.getInstance(), "engine");
		// No engine, as before the loader is set up, means no pools to check.
		for (Field f : engine == null ? new Field[0] : engine.getClass().getDeclaredFields()) {
			pools.add(ReflectionHelpers.getField(engine, f.getName()));
		}
		for (Object e : pools) {
			if (e instanceof ThreadPoolExecutor
					&& (((ThreadPoolExecutor) e).getActiveCount() > 0 || !((ThreadPoolExecutor) e).getQueue().isEmpty())) {
				return true;
			}
		}
		// A thread counts if it is an app class or has app frames on its stack. The harness's own
		// package and this thread are left out.
		return Thread.getAllStackTraces().entrySet().stream().anyMatch(t -> t.getKey() != Thread.currentThread()
				&& (t.getKey().getClass().getName().startsWith("com.norrono.")
						|| Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.norrono.")
								&& !f.getClassName().startsWith("com.norrono.start."))));
	}

	// ---- windows and views

	/** The top activity's windows, bottom first: the activity, then its dialogs and popups. */
	List<View> windows() {
		List<View> ws = new ArrayList<>();
		View decor = top().getWindow().getDecorView();
		ws.add(decor);
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			Context c = v.getContext();
			// Wrapped contexts are unwrapped to find the activity owning each window.
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (v != decor && v.getVisibility() == View.VISIBLE && c == top()) {
				ws.add(v);
			}
		}
		return ws;
	}

	static int flags(View w) {
		return w.getLayoutParams() instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) w.getLayoutParams()).flags : 0;
	}

	/** Where the window manager puts a window on the screen, from its gravity and offsets. */
	Rect place(View w) {
		View base = top().getWindow().getDecorView();
		WindowManager.LayoutParams lp = w.getLayoutParams() instanceof WindowManager.LayoutParams
				? (WindowManager.LayoutParams) w.getLayoutParams() : new WindowManager.LayoutParams();
		Rect at = new Rect();
		// Gravity 0 is treated as top-left. For example, a 200x100 CENTER window over a 720x1280
		// decor lands at (260, 590)-(460, 690).
		Gravity.apply(lp.gravity == 0 ? Gravity.TOP | Gravity.LEFT : lp.gravity, w.getWidth(), w.getHeight(),
				new Rect(0, 0, base.getWidth(), base.getHeight()), lp.x, lp.y, at, View.LAYOUT_DIRECTION_LTR);
		return at;
	}

	/** v and all views under it, parents first. */
	static List<View> all(View v) {
		List<View> list = new ArrayList<>();
		list.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			list.addAll(all(((ViewGroup) v).getChildAt(i)));
		}
		return list;
	}

	static boolean onScreen(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	/** The n-th view with that id name a finger can reach: top window first, none under a modal one. */
	View find(String name, int n) {
		int id = app.getResources().getIdentifier(name, "id", PKG);
		if (id == 0) {
			throw new IllegalArgumentException("no id named " + name);
		}
		List<View> ws = windows();
		// Windows are searched from the top one down.
		for (int i = ws.size() - 1; i >= 0; i--) {
			List<View> found = new ArrayList<>(), off = new ArrayList<>();
			for (View v : all(ws.get(i))) {
				if (v.getId() == id && v.isShown()) {
					(onScreen(v) ? found : off).add(v);
				}
			}
			// Matches outside the visible area are used only when none is visible.
			// requestRectangleOnScreen below scrolls the chosen one into view.
			found = found.isEmpty() ? off : found; // scrolled away: the user scrolls to it first
			// Each view is checked only against the windows above its own window.
			found.removeIf(v -> covered(v, ws.subList(ws.indexOf(v.getRootView()) + 1, ws.size())));
			if (found.size() > n) {
				View v = found.get(n);
				v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
				return v;
			}
			// A window without the pass-through flags hides every window below it from the search.
			if ((flags(ws.get(i)) & PASS) == 0) {
				break;
			}
		}
		throw new IllegalArgumentException(name + (n > 0 ? " " + n : "") + " is not on the screen");
	}

	/** True when a window above holds the middle of v, so a finger there would touch that window. */
	boolean covered(View v, List<View> above) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		Rect win = place(v.getRootView());
		// This is the view's centre in screen coordinates: its window's place plus its offset in
		// that window.
		int x = win.left + at[0] + v.getWidth() / 2, y = win.top + at[1] + v.getHeight() / 2;
		return above.stream().anyMatch(w -> place(w).contains(x, y));
	}

	/** Row N (the first number of rest) of the list or grid with that id, scrolled into view. */
	View row(String name, String rest) throws InterruptedException {
		AdapterView<?> list = (AdapterView<?>) find(name, 0);
		int n = Integer.parseInt(rest.split("\\s+")[0]);
		// A row outside the visible range is selected first, and the layout settles before its
		// child view is read.
		if (n < list.getFirstVisiblePosition() || n > list.getLastVisiblePosition()) {
			list.setSelection(n);
			settle();
		}
		// Child views are indexed from the first visible row.
		View row = list.getChildAt(n - list.getFirstVisiblePosition());
		if (row == null) {
			throw new IllegalArgumentException(name + " has no row " + n);
		}
		return row;
	}

	/** A finger on v from (fx,fy) to (tx,ty), as fractions of its size, held for hold ms first. */
	void touch(View v, float fx, float fy, float tx, float ty, long hold) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		View root = v.getRootView();
		// Points are in the root window's coordinates, which is where send dispatches.
		float x0 = at[0] + fx * v.getWidth(), y0 = at[1] + fy * v.getHeight();
		float x1 = at[0] + tx * v.getWidth(), y1 = at[1] + ty * v.getHeight();
		long down = SystemClock.uptimeMillis();
		send(root, down, MotionEvent.ACTION_DOWN, x0, y0);
		// Every gesture holds at least 10 ms after the down event.
		shadowMainLooper().idleFor(Duration.ofMillis(hold > 0 ? hold : 10));
		// The move is split into five steps. A tap, with start equal to end, sends no moves.
		for (int k = 1; k <= 5 && (x0 != x1 || y0 != y1); k++) {
			send(root, down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 5, y0 + (y1 - y0) * k / 5);
			shadowMainLooper().idleFor(Duration.ofMillis(10));
		}
		send(root, down, MotionEvent.ACTION_UP, x1, y1);
	}

	static void send(View root, long down, int action, float x, float y) {
		// All events of one gesture share its down time, which the platform uses to tie them
		// together.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		root.dispatchTouchEvent(e);
		e.recycle();
	}

	// ---- output

	/** The screen: each window of the top activity with its texts, lists and buttons; new toasts and notifications. */
	void print() {
		out.println("activity: " + top().getClass().getName());
		for (View w : windows()) {
			String kind = w == top().getWindow().getDecorView() ? "activity " + top().getClass().getSimpleName()
					: w.getClass().getName().contains("Popup") ? "popup" : "window";
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// A window is named as a dialog when a shown dialog's decor is this window.
				kind = d.getWindow() != null && d.getWindow().peekDecorView() == w ? "dialog " + d.getClass().getSimpleName() : kind;
			}
			out.println("[" + kind + "]");
			for (View v : all(w)) {
				String line = onScreen(v) ? describe(v) : null;
				if (line != null) {
					out.println("  " + line);
				}
			}
		}
		List<Toast> shown = shadowOf(app).getShownToasts();
		// The counter survives between prints, so each toast is printed once.
		for (; toasts < shown.size(); toasts++) {
			out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
		}
		for (; notified < notices.posted.size(); notified++) {
			out.println("notification: " + notices.posted.get(notified));
		}
		out.println();
	}

	String describe(View v) {
		String name = null;
		try {
			name = v.getId() == View.NO_ID ? null : app.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) { // an id that is no resource
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String s = t.getText().toString();
			// An empty EditText shows its hint in parentheses.
			s = s.isEmpty() && v instanceof EditText && t.getHint() != null ? "(" + t.getHint() + ")" : s;
			s = v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + s : s;
			s = s.replace("\n", "\\n");
			// Empty texts are skipped except for edit fields. Longer texts are cut, so 75
			// characters print as the first 60 plus an ellipsis.
			return s.isEmpty() && !(v instanceof EditText) ? null
					: (name == null ? "-" : name) + ": " + (s.length() > 60 ? s.substring(0, 60) + "…" : s);
		}
		if (v instanceof AdapterView) {
			return (name == null ? "-" : name) + ": " + ((AdapterView<?>) v).getCount() + " rows";
		}
		// A view counts as a button only if it is clickable and its id has a resource name.
		return name != null && v.isClickable() ? name + " (button)" : null;
	}

	/** A PNG of what the user sees: the top activity with its dialogs and popups over it. */
	void shot(String file) throws Exception {
		List<View> ws = windows();
		Bitmap b = Bitmap.createBitmap(ws.get(0).getWidth(), ws.get(0).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		canvas.drawColor(Color.WHITE);
		for (View w : ws) {
			// The dim is painted before the window itself, so it darkens only what lies below.
			if ((flags(w) & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
				canvas.drawColor(Color.argb((int) (((WindowManager.LayoutParams) w.getLayoutParams()).dimAmount * 255), 0, 0, 0));
			}
			Rect at = place(w);
			canvas.save();
			canvas.translate(at.left, at.top);
			w.draw(canvas);
			canvas.restore();
		}
		try (OutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		out.println("(saved " + new File(file).getAbsolutePath() + ")");
	}

	static void copy(Path from, Path to) throws Exception {
		// A missing directory, as on a first run, copies nothing.
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> all = Files.walk(from)) {
			for (Path p : (Iterable<Path>) all::iterator) {
				Path q = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(q);
				} else {
					Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
