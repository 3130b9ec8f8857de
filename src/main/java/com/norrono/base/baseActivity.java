/*
 * Base screen that wires every subclass into baseAsyncTask: a subclass overrides the background
 * step, which runs off the main thread, and the end or error hook, which runs on it. By default
 * the background step returns null, start and end do nothing, and errors are logged.
 */
package com.norrono.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;
import android.widget.TextView;

import com.norrono.base.asynctask.IAsyncTaskable;
import com.norrono.base.asynctask.baseAsyncTask;

public class baseActivity extends FragmentActivity implements IAsyncTaskable {
	// Set by a screen that finishes a login on behalf of the login screen, which then closes too.
	protected static boolean isFinish = false;
	protected TextView textView;
	protected WindowManager mWindowManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any subclass code, so the session, night mode included, is loaded by the
		// time a subclass reads it after super.onCreate.
		baseSession.getInstance().init(this);
	}

	public String executeAsyncTask(String action) {
		return executeAsyncTask(action, null);
	}

	@Override
	public String executeAsyncTask(String action, Object[] params) {
		return baseAsyncTask.execute(this, action, params);
	}

	@Override
	public Object onAsyncTaskInBackground(String action, Object[] params) throws Exception {
		return null;
	}

	@Override
	public void onAsyncTaskStart(String action, Object[] params) {
	}

	@Override
	public void onAsyncTaskEnd(String id, String action, Object[] params, Object result) {
	}

	@Override
	public void onAsyncTaskError(String id, String action, Exception e) {
		baseAsyncTask.logError(action, e);
	}

	@Override
	public void onAsyncTaskCancelled(String id) {
	}

	@Override
	public void cancelAsyncTask(String id) {
	}
}
