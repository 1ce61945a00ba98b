/*
 * Posts billing progress as bare message codes to one shared Android Handler. Each notify method
 * sends an empty message with its own what-code to the handler set most recently, and does nothing
 * while no handler is set.
 */
package com.pelsavio.tmmssuite.consumer.license.billing;

import android.os.Handler;

public class BillingNotifier {
	private static Handler handler;

	public static synchronized void setHandler(Handler h) {
		handler = h;
	}

	public static void notifyUpdated() {
		if (handler != null)
			handler.obtainMessage(10222)
                    .sendToTarget();
	}

	public static void notifyFailed() {
		if (handler != null)
			handler.obtainMessage(10333)
					.sendToTarget();
	}

	public static void notifyStarted() {
		if (handler != null)
			handler.obtainMessage(10111).sendToTarget();
	}

	public static void notifyCancelled() {
		if (handler != null)
			handler.obtainMessage(10000).sendToTarget();
	}
}
