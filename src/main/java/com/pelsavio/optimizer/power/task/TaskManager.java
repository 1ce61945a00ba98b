/*
 * Keeps one shared record of each power feature's task state and writes every change through
 * OptimizerSettings. getInstance creates the single instance lazily. On creation it loads the
 * states of six feature keys and the saved brightness and timeout values from settings. Tasks
 * report progress through setState, which updates the in-memory map and persists the same state.
 */
package com.pelsavio.optimizer.power.task;

import com.pelsavio.optimizer.setting.prefs.OptimizerSettings;

import java.util.HashMap;

public class TaskManager {
	
	private static final String TAG = TaskManager.class.getSimpleName();

	public static String WIFI = "wifi";
	public static String BLUETOOTH = "bluetooth";
	public static String MOBILE_DATA = "3g";
	public static String AUTO_SYNC = "autosync";
	public static String SCREEN_BRIGHTNESS = "screen_brightness";
	public static String SCREEN_TIMEOUT = "screen_timeout";
	public static String KILL_APP = "kill_app";

	private static TaskManager instance;

	private HashMap states = new HashMap();

	private HashMap savedValues = new HashMap();

	/**
	 * Read only once, when the instance is built. While it is false, setState drops every update,
	 * and later changes to the setting do not reach this instance.
	 */
	private boolean enabled;

	
	public TaskManager(){
		states.put(WIFI, OptimizerSettings.getInstance().getState(WIFI));
		states.put(BLUETOOTH, OptimizerSettings.getInstance().getState(BLUETOOTH));
		states.put(MOBILE_DATA, OptimizerSettings.getInstance().getState(MOBILE_DATA));
		states.put(AUTO_SYNC, OptimizerSettings.getInstance().getState(AUTO_SYNC));
		states.put(SCREEN_BRIGHTNESS, OptimizerSettings.getInstance().getState(SCREEN_BRIGHTNESS));
		states.put(SCREEN_TIMEOUT, OptimizerSettings.getInstance().getState(SCREEN_TIMEOUT));

		savedValues.put(SCREEN_BRIGHTNESS, OptimizerSettings.getInstance().getSavedValue(SCREEN_BRIGHTNESS));
		savedValues.put(SCREEN_TIMEOUT, OptimizerSettings.getInstance().getSavedValue(SCREEN_TIMEOUT));

		enabled = OptimizerSettings.getInstance().isEnabled();
		
	}

	public synchronized static TaskManager getInstance(){
		if(instance == null){
			instance = new TaskManager();
		}
		return instance;
	}
	
	private void persistState(String task, TaskState state){
		OptimizerSettings.getInstance().setState(task, state);
	}

	public synchronized void setState(String task, TaskState state){
		if(!enabled){
			return;
		}

		// A null key or state is ignored, not stored.
		if(task == null || state == null){
			return ;
		}
		states.put(task, state);
		persistState(task, state);
	}
	
	
	
}
