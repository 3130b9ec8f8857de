package com.norrono.base.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The task machinery shared by baseActivity, baseFragment and baseView: the background step runs
 * on a pool thread, its result (null included) or its exception goes back on the main thread.
 * Tasks started back to back all run.
 */
public class baseAsyncTask {
	/**
	 * A cached pool starts a thread when none is idle, so no task waits behind another.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final AtomicInteger lastId = new AtomicInteger();
	// Tasks whose result (or error) is not yet posted to the main thread.
	public static final AtomicInteger running = new AtomicInteger();

	/**
	 * Call on the main thread: onAsyncTaskStart runs there synchronously, before the work is
	 * queued. Each call returns a new id, "1", "2" and so on, unique within the process.
	 */
	public static String execute(final IAsyncTaskable owner, final String action, final Object[] params) {
		final String id = String.valueOf(lastId.incrementAndGet());
		final Handler main = new Handler(Looper.getMainLooper());
		owner.onAsyncTaskStart(action, params);
		running.incrementAndGet();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Object result = owner.onAsyncTaskInBackground(action, params);
					main.post(new Runnable() {
						@Override
						public void run() {
							owner.onAsyncTaskEnd(id, action, params, result);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							owner.onAsyncTaskError(id, action, e);
						}
					});
				} finally {
					// Decremented once the post is queued, whether the step returned or threw.
					running.decrementAndGet();
				}
			}
		});
		return id;
	}

	public static void logError(String action, Exception e) {
		Log.d("ERROR", "AsyncTask " + action + " " + e);
	}
}
