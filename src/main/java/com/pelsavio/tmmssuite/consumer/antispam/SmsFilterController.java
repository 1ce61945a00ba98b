package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.Context;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.antispam.a.AntiSpamDao;
import com.pelsavio.tmmssuite.tracker.TrackedLauncher;

/**
 * The blocked-texts notification: it shows how many blocked texts are unread and opens the text
 * block history (through TrackedLauncher) when tapped.
 */
public class SmsFilterController {
	static final int NOTIFICATION_ID = 20001;

	/**
	 * Posts (or refreshes) the notification for the unread blocked texts. With none unread,
	 * nothing is posted. mode 1 means a message was just blocked.
	 */
	public static void notifyBlocked(Context context, int mode) {
		CallFilterController.post(context, NOTIFICATION_ID, AntiSpamDao.countUnreadMessages(), mode,
				R.string.text_blocked_notification_title, R.string.text_blocked_notification_text,
				R.string.text_blocked_notification_ticker, TrackedLauncher.TriggerFromTextBlocked, 2);
	}

	/** The silence task's notice of a call it blocked: refreshes the blocked-calls notification. */
	public static void setMode(Context context, int mode) {
		CallFilterController.notifyBlocked(context, mode);
	}

	/** Shows the notification again at start-up if blocked texts are still unread. */
	public static void start(Context context, int mode) {
		notifyBlocked(context, mode);
	}

	/** Removes the notification. */
	public static void disable(Context context) {
		CallFilterController.cancel(context, NOTIFICATION_ID);
	}
}
