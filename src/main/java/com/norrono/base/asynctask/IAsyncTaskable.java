/*
 * Contract for running named actions with parameters: executeAsyncTask starts one,
 * onAsyncTaskInBackground computes its result, and the start, end, error and cancellation
 * callbacks report it by String id.
 */
package com.norrono.base.asynctask;

public interface IAsyncTaskable {
	
	public String executeAsyncTask(String action, Object[] params);
	
	public Object onAsyncTaskInBackground(String action, Object[] params) throws Exception;
	
	public void onAsyncTaskStart(String action, Object[] params);
	
	public void onAsyncTaskEnd(String id, String action, Object[] params, Object result);
	
	public void onAsyncTaskError(String id, String action, Exception e);
	
	public void onAsyncTaskCancelled(String id);
	
	public void cancelAsyncTask(String id);

}
