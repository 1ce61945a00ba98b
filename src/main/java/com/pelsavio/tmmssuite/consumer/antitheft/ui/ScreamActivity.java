package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.pelsavio.tmmspersonal.isp.full.R;
import com.pelsavio.tmmssuite.tracker.TrackedActivity;

import java.util.Timer;

/**
 * Remote "scream" command: plays the alarm sound at full volume for a while, until stopped by the
 * button, the unlock (tmms.action.SCREAM_STOP) or the timer.
 */
public class ScreamActivity extends TrackedActivity {
	private static final long SCREAM_DURATION = 60 * 1000;

	private MediaPlayer player;
	private final Timer timer = new Timer();
	private final ScreamStopReceiver stopReceiver = new ScreamStopReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.antitheft_scream);
		findViewById(R.id.btn_stop_scream).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LocalBroadcastManager.getInstance(this).registerReceiver(stopReceiver,
				new IntentFilter("tmms.action.SCREAM_STOP"));
		startScream();
		timer.schedule(new ScreamFinishTask(this), SCREAM_DURATION);
	}

	private void startScream() {
		AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_ALARM,
				audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
		Uri alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		if (alarm == null)
			alarm = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		try {
			player = new MediaPlayer();
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setDataSource(this, alarm);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			if (player != null)
				player.release();
			player = null;
		}
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(stopReceiver);
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
