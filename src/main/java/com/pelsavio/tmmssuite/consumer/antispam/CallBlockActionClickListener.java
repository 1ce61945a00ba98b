/*
 * Handles a pick in the call block action dialog. The picked index is mapped through the
 * fragment's actionFor. Only when the result differs from the value stored under
 * blockPhoneActionKey does it save the new action, notify the fragment's listener and send an
 * analytics event. The dialog is dismissed either way.
 */
package com.pelsavio.tmmssuite.consumer.antispam;

import android.content.DialogInterface;

import com.pelsavio.tmmssuite.antispam.settings.BlockSettings;
import com.pelsavio.tmmssuite.tracker.AnalyticsTracker;

class CallBlockActionClickListener implements DialogInterface.OnClickListener {

	final CallBlockActionDialogFragment fragment;

	CallBlockActionClickListener(
			CallBlockActionDialogFragment callBlockActionDialogFragment) {
		fragment = callBlockActionDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int originValue = (Integer) fragment.settings.get(BlockSettings.blockPhoneActionKey);
		if (fragment.actionFor(which) != originValue) {
			String label;
			switch (which) {
			case 0:
				label = "Action_ChangedTo_RejectCall";
				break;
			case 1:
				label = "Action_ChangedTo_SilenceDevice";
				break;
			// Any index other than 0 or 1 is reported as reject-and-reply.
			default:
				label = "Action_ChangedTo_RejectCallAndSendReply";
				break;
			}
			fragment.settings.set(BlockSettings.blockPhoneActionKey,fragment.actionFor(which));
			fragment.listener.onChanged();
			AnalyticsTracker.trackEvent(fragment.getActivity(),
					AnalyticsTracker.TYPE_CUSTOMIZE,
					CallTextMainActivity.class.getSimpleName(), label, 1);
		}
		dialog.dismiss();
	}
}
