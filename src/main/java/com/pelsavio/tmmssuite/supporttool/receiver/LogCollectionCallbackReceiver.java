package com.pelsavio.tmmssuite.supporttool.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.pelsavio.tmmssuite.supporttool.common.constant.LogTaskConstants;
import com.pelsavio.tmmssuite.supporttool.config.LogCollectConfig;
import com.pelsavio.tmmssuite.supporttool.log.SupportToolHelper;
import com.pelsavio.tmmssuite.supporttool.report.CrashReportSender;
import com.pelsavio.tmmssuite.supporttool.task.Collector_General;
import com.pelsavio.tmmssuite.supporttool.task.base.BaseCollector;
import com.pelsavio.tmmssuite.supporttool.util.ConstantString;

/**
 * The support tool's receiver. Task broadcasts (start, stop, send) run the collection and sending
 * on worker threads; the result broadcasts that come back are handed to the screen that
 * registered its handler, as a Message whose what is the result code (ConstantString 0x9000..)
 * and whose data holds the broadcast's extras (token, result).
 */
public class LogCollectionCallbackReceiver extends BroadcastReceiver {
	private static final String TAG = ConstantString.getTag(LogCollectionCallbackReceiver.class);
	private static Handler handler;
	private static Collector_General generalCollector;
	private static Thread collectThread;

	public static synchronized void setHandler(Handler h) {
		handler = h;
	}

	/** The same registration as setHandler. */
	public static void setCallback(Handler h) {
		setHandler(h);
	}

	private static synchronized Handler getHandler() {
		return handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		Context app = context.getApplicationContext();
		Log.d(TAG, "onReceive " + action);
		if (ConstantString.TMMS_LOG_COLLECT_TASK.equals(action)) {
			startCollect(app, intent.getStringExtra(LogTaskConstants.EXTRA_LOG_TYPE));
		} else if (ConstantString.STOP_LOG_COLLECT_TASK.equals(action)) {
			stopCollect();
		} else if (ConstantString.SEND_FILE_TO_CTIS_TASK.equals(action)) {
			sendFiles(app);
		} else {
			int what = resultCode(action);
			Handler h = getHandler();
			if (what != -1 && h != null) {
				Message msg = h.obtainMessage(what);
				Bundle data = intent.getExtras();
				msg.setData(data == null ? new Bundle() : data);
				h.sendMessage(msg);
			}
		}
	}

	private static int resultCode(String action) {
		if (ConstantString.NOTIFY_NO_TEMP_FILE_NEED_TO_SEND.equals(action)) {
			return ConstantString.NO_TEMP_FILE_NEED_TO_SEND;
		} else if (ConstantString.NOTIFY_UPLOAD_TO_CTIS_SUCCESSFUL.equals(action)) {
			return ConstantString.UPLOAD_TO_CTIS_SUCCESSFUL;
		} else if (ConstantString.NOTIFY_LOG_COLLECTOR_INTERNAL_ERROR.equals(action)) {
			return ConstantString.INTERNAL_ERROR;
		} else if (ConstantString.NOTIFY_UPLOAD_TO_CTIS_FAIL.equals(action)) {
			return ConstantString.UPLOAD_TO_CTIS_FAIL;
		} else if (ConstantString.NOTIFY_CONNECT_TO_CITS_WS_FAIL.equals(action)) {
			return ConstantString.CONNECT_TO_CITS_WS_FAIL;
		} else if (ConstantString.NOTIFY_NETWORK_NOT_AVAILABLE.equals(action)) {
			return ConstantString.NETWORK_NOT_AVAILABLE;
		}
		return -1;
	}

	/**
	 * "General" follows logcat until stopped (diagnostic log, reason 100); "SimLock" takes what
	 * logcat holds with the SIM details and sends it at once without notices (reason 101).
	 */
	private static synchronized void startCollect(final Context context, String type) {
		SupportToolHelper.prepare(context);
		if (BaseCollector.SIMLOCK.equals(type)) {
			new Thread("SimLockLogCollect") {
				public void run() {
					Collector_General collector = new Collector_General();
					collector.setmContext(context);
					collector.setNeedSimInfo(true);
					collector.setReason(101);
					collector.startup();
					CrashReportSender sender = new CrashReportSender();
					sender.init(context);
					sender.setNotifyEnabled(false);
					sender.send();
				}
			}.start();
			return;
		}
		if (collectThread != null && collectThread.isAlive()) {
			Log.d(TAG, "already collecting");
			return;
		}
		final Collector_General collector = new Collector_General();
		collector.setmContext(context);
		collector.setContinuous(true);
		collector.setReason(100);
		generalCollector = collector;
		LogCollectConfig.setCollecting(true);
		collectThread = new Thread("GeneralLogCollect") {
			public void run() {
				collector.startup();
				LogCollectConfig.setCollecting(false);
			}
		};
		collectThread.start();
	}

	private static synchronized void stopCollect() {
		LogCollectConfig.setCollecting(false);
		if (generalCollector != null) {
			generalCollector.stop();
			generalCollector = null;
		}
	}

	/**
	 * Waits for a stopping collection to finish its zip, then sends everything waiting, with
	 * notices.
	 */
	private static void sendFiles(final Context context) {
		final Thread pending;
		synchronized (LogCollectionCallbackReceiver.class) {
			pending = collectThread;
		}
		new Thread("SendLogToServer") {
			public void run() {
				CrashReportSender sender = new CrashReportSender();
				sender.init(context);
				try {
					if (pending != null) {
						pending.join();
					}
					sender.upload();
				} catch (Exception e) {
					Log.d(TAG, "send failed: " + e);
					sender.notifyInternalError();
				}
			}
		}.start();
	}
}
