/*
 * Fragment counterpart of baseActivity's task hooks: work goes through baseAsyncTask, the
 * background step returns null by default, and errors are logged. It does not load baseSession
 * itself, so it relies on its activity having done so.
 */
package com.norrono.base;

import android.support.v4.app.Fragment;

import com.norrono.base.asynctask.IAsyncTaskable;
import com.norrono.base.asynctask.baseAsyncTask;

public class baseFragment extends Fragment implements IAsyncTaskable {

	/**
	 * Starts a task with null params.
	 */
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
