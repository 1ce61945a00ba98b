package com.pelsavio.tmmssuite.antispam.sms.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.ConfigKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Receives SMS_RECEIVED and hands the messages to the task: under messagesKey a map from sender
 * number to message body (the parts of a long message joined), under receiverKey this receiver so
 * the task can abort the broadcast. The config map given at construction is passed along too.
 */
public class MessageBroadcastReceiver extends BroadcastReceiver {

	public static final ConfigKey messagesKey = new ConfigKey("KeySmsReceived");
	public static final ConfigKey receiverKey = new ConfigKey("KeySmsReceiver");

	private final BaseTask callback;
	private final DataMap data;

	public MessageBroadcastReceiver(BaseTask callback, DataMap data) {
		Logger.debug("MessageBroadcastReceiver()\n");
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		android.telephony.SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0) {
			return;
		}
		Map<String, String> received = new LinkedHashMap<String, String>();
		for (android.telephony.SmsMessage message : messages) {
			if (message == null) {
				continue;
			}
			String sender = message.getOriginatingAddress();
			if (sender == null) {
				sender = "";
			}
			String body = message.getMessageBody();
			if (body == null) {
				body = "";
			}
			String before = received.get(sender);
			received.put(sender, before == null ? body : before + body);
		}
		if (callback != null) {
			synchronized (callback) {
				data.set(messagesKey, received);
				data.set(receiverKey, this);
				callback.update(data);
				callback.reload();
				callback.invalidate();
				data.del(messagesKey);
				data.del(receiverKey);
			}
		}
	}
}
