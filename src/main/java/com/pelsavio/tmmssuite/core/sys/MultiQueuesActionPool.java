/*
 * Thread pool with named queues, each served by its own set of worker threads, which all start
 * together when start is called. Queues, threads, the cleanup and finalize actions and a done flag
 * live in a private data map. The cleanup action is handed to every worker to run as it exits, and
 * the finalize action runs once the workers have been joined. Shutdown waits until every worker is
 * waiting and every queue is empty, then stops and joins the workers; the pool object itself is
 * the lock each worker notifies on.
 */
package com.pelsavio.tmmssuite.core.sys;

import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.ActionPool;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class MultiQueuesActionPool implements ActionPool {

	private static final int sTimeout = 500;
	private static final TimeUnit sTimeUnit = TimeUnit.MILLISECONDS;

	public DataKey KeyQueues = new DataKey("KeyQueues");
	public DataKey KeyThreads = new DataKey("KeyThreads");
	public DataKey KeyDone = new DataKey("KeyDone", Boolean.valueOf(false));
	public DataKey KeyCleanupAction = new DataKey(Cleanup);
	public DataKey KeyFinalizeAction = new DataKey(Finalize);

	DataMap mData;
	Map mQueues;
	List mThreads;

	public MultiQueuesActionPool(int dfthreads) {
		mData = new DataMap(new Hashtable());
		mQueues = new HashMap();
		mData.set(KeyQueues, mQueues);
		mThreads = new LinkedList();
		mData.set(KeyThreads, mThreads);
		addQueue(Default, dfthreads);
	}

	/**
	 * A worker counts as busy from the moment its poll returns until its next poll begins, so an
	 * action being performed keeps this false.
	 */
	private synchronized boolean canShutdown() {
		for (ActionPoolThread Thread : (List<ActionPoolThread>) mThreads) {

			if (!Thread.isWaiting()) {

				return false;
			}

		}

		for (BlockingQueue queue : (Collection<BlockingQueue>) mQueues.values()) {

			if (!queue.isEmpty()) {
				return false;
			}

		}

		return true;
	}

	public void addQueue(String queueName, int threads) {

		BlockingQueue queue = new LinkedBlockingQueue();

		// These threads only begin when start runs, which starts every thread in the list.
		for (int i = 0; i < threads; i++) {

			ActionPoolThread Thread = new ActionPoolThread(queue, queueName
					+ "-thread-" + (i + 1), sTimeout, sTimeUnit, this);

			mThreads.add(Thread);
		}

		mQueues.put(queueName, queue);

	}

	public boolean isDone() {
		return (Boolean) mData.get(KeyDone);
	}

	@Override
	public void shutdown() {

		// isDone is rechecked throughout so that, once a concurrent shutdown has finished, this
		// call returns early.
		if (!isDone()) {

			while (!canShutdown()) {

				try {
					if (isDone()) {
						return;
					}
					// Rechecks every 500 ms, so a pool whose workers never go idle keeps this call
					// waiting.
					Thread.sleep(sTimeout);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}

			}

			for (ActionPoolThread Thread : (List<ActionPoolThread>) mThreads) {

				if (!isDone()) {
					Thread.shutdown();
				} else {
					return;
				}
			}

			for (ActionPoolThread Thread : (List<ActionPoolThread>) mThreads) {
				for (;;) {
					try {
						if (isDone()) {
							return;
						}
						// Joins each worker in 500 ms slices until it has exited, checking the
						// done flag between slices.
						Thread.join(500); // 500ms timeout
					} catch (InterruptedException e) {

						e.printStackTrace();
					}

					if (!Thread.isAlive()) {
						break;
					}
				}

			}

			// The finalize action runs with the pool's own data map, after every worker has exited
			// and the flag is set.
			mData.set(KeyDone, Boolean.valueOf(true));
			Action finalizeAction = (Action) mData.get(KeyFinalizeAction);

			if (finalizeAction != null) {
				finalizeAction.setData(mData);
				finalizeAction.perform();
				finalizeAction.detachData();
			}
			Log.e("Actionpool stopped");
		} else {
			Log.e("Actionpool is already stopped");
		}
	}

	@Override
	public void start() {

		// The same cleanup instance goes to every worker, so it runs once per worker as that
		// worker exits, bound to the pool's map.
		Action cleanupAction = (Action) mData.get(KeyCleanupAction);

		if (cleanupAction != null) {
			cleanupAction.setData(mData);
		}

		for (ActionPoolThread Thread : (List<ActionPoolThread>) mThreads) {
			Thread.submit(Cleanup, cleanupAction);
			Thread.start();
		}
	}

	@Override
	public void submit(String queue, Action act) {

		if (queue.equals(Cleanup)) {
			mData.set(KeyCleanupAction, act);
		} else if (queue.equals(Finalize)) {
			mData.set(KeyFinalizeAction, act);
		} else {

			BlockingQueue q = (BlockingQueue) mQueues.get(queue);

			// Unknown queue names fall back to the default queue
			if (q == null) {
				q = (BlockingQueue) mQueues.get(Default);
			}

			q.add(act);
		}
	}
}
