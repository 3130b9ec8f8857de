/*
 * Keeps a cache of text data on external storage, one file per key, and is reached through a
 * single lazily built instance. Reads run on the caller's thread and return null on any failure.
 * Writes are queued as tasks on a background executor and skipped when external storage is not
 * mounted. File names come from hashing the key, so a save and a later read of the same key reach
 * the same file. stopAllSavingTask shuts the executor down, and the next save builds a fresh one.
 */
package com.norrono.net;

import android.util.Log;

import com.norrono.tools.toolFileUtils;
import com.norrono.tools.toolMd5FileNameGenerator;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class netOfflineManager {

	/**
	 * Created on first save and replaced after a shutdown, so it may be null until saveOffLineData
	 * runs.
	 */
	private ExecutorService offLineDataTaskExecutor;
	private ThreadFactory threadFactory;
	
	private toolMd5FileNameGenerator nameBuilder;
	
	private netOfflineManager() {
        this.nameBuilder = new toolMd5FileNameGenerator();
    }
	
	/**
	 * The holder class is only initialised on first access, so the instance is created lazily and
	 * safely under the class-loading lock.
	 */
	public static netOfflineManager getInstance() {
        return OffLineManagerInstance.instance;
    }
	
	private void initExecutorsIfNeed() {
        // Checking isShutdown lets saving resume after stopAllSavingTask without any extra setup
        // call.
        if (offLineDataTaskExecutor == null || offLineDataTaskExecutor.isShutdown()) this.offLineDataTaskExecutor = createExecutor();
    }
	
	private ExecutorService createExecutor() {
        this.threadFactory = new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r);
				thread.setPriority(Thread.NORM_PRIORITY -1);
				return thread;
			}
		};
		LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        // Because the queue is unbounded, the pool never grows past its one core thread, so saves
        // run one at a time in submission order.
        return new ThreadPoolExecutor(1, 5, 0L, TimeUnit.MILLISECONDS, queue, threadFactory);
    }
	
	public String getOffLineData(String nameJson) {
		String res = null;
		try {
			// Uses the same hashed name as SaveOffLineDataTask, so a key saved earlier is read
			// back from the same cache file.
			res = toolFileUtils.getOffLineData(new File(toolFileUtils.getExternalCacheDir(), nameBuilder.generate(nameJson)));
		} catch (Exception e) {
			Log.d("ERROR", "UtiOffLineManager_getOffLineData(nameJson) " + e);
		}
		return res;
    }
	
	public void saveOffLineData(String nameJson, String content) {
		try {
			initExecutorsIfNeed();
			// Returns at once; the write happens later on the pool thread, so a read right after
			// this call may still see older content or null.
			offLineDataTaskExecutor.submit(new SaveOffLineDataTask(nameJson, content));
		} catch (Exception e) {
			Log.d("ERROR", "UtiOffLineManager_saveOffLineData(nameJson, content) " + e);
		}
	}
	
	public void stopAllSavingTask() {
		if (this.offLineDataTaskExecutor != null) {
			try {
				// Queued saves that have not started are dropped, and a running one is
				// interrupted.
				offLineDataTaskExecutor.shutdownNow();
			} catch (Exception e) {
				Log.d("ERROR", "UtiOffLineManager_stopAllSavingTask() " + e);
			}
		}
	}
	
	private static class OffLineManagerInstance {
        private static final netOfflineManager instance = new netOfflineManager();
    }
	
	private class SaveOffLineDataTask implements Runnable {
		private String nameJson;
		private String content;
		
		public SaveOffLineDataTask(String nameJson, String content) {
			this.nameJson = nameJson;
			this.content = content;
		}

		@Override
		public void run() {
			// With no mounted external storage the save is silently skipped.
			if (toolFileUtils.hasSdcard()) {
				try {
					File file = new File(toolFileUtils.getExternalCacheDir(), nameBuilder.generate(nameJson));
					toolFileUtils.saveOffLineData(file, content);
				} catch (Exception e) {
					Log.d("ERROR", "UtiOffLineManager.SaveOffLineDataTask_run() " + e);
				}
			}
		}
	}
	
}
