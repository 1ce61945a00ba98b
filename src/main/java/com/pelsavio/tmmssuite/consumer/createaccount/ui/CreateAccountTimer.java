/*
 * Timeout for the account creation page. If the countdown runs out before it is stopped, it
 * broadcasts the create-account network error with this package name as category and closes
 * CreateAccount. Ticks are ignored.
 */
package com.pelsavio.tmmssuite.consumer.createaccount.ui;

import android.content.Intent;
import android.os.CountDownTimer;

class CreateAccountTimer extends CountDownTimer   
{
		final CreateAccount account;

		CreateAccountTimer(CreateAccount account, long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
			this.account = account;
		}

		public void onFinish()
		{
			Intent intent = new Intent("com.tmmssuite.consumer.createaccount.net.error");
			intent.addCategory(account.getPackageName());
			account.sendBroadcast(intent);
			account.finish();
		}

		public void onTick(long millisUntilFinished)
		{
		}
	}
