/*
 * Table-driven state machine: each state name maps to an action, and the integer that action
 * stores under KeyStateResult picks the next state from that state's row of the transition table.
 * A step clones the current state's action and performs it on the machine's data map. A negative
 * next state ends the run with the completion action, while a failed action or stop check ends it
 * without one. Runs loop on the caller's thread, loop inside one pooled action, or resubmit one
 * step per state to the pool queue named after that state. Each live machine stays in a static
 * list until cleanup removes it.
 */
package com.pelsavio.tmmssuite.core.sys;

import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.ActionPool;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class StateMachine {

	public static final String CompletionAction = "completion";
	public static final String CheckBeforeTransition = "BeforeTransition";
	public static final DataKey KeyStateResult = Action.KeyStateResult;
	
	static List sMachinePool = Collections.synchronizedList(new LinkedList());
	Action mAction;
	Map mActionMap;
	ActionPool mPool;
	int mCurrent;
	int mDefault;
	CheckPoint mStop;
	DataMap mData;
	String[] mStates;
	int[][] mTransition;
	boolean mSingleThreadMode = true;

	public StateMachine(ActionPool pool) {
		mPool = pool;
		sMachinePool.add(this);

	}

	final boolean doAction() {

		boolean cont = false;
		// Cloning gives each step its own action object, so instance fields set during one step do
		// not carry into the next.
		Action origAction = (Action) mActionMap.get(mStates[mCurrent]);
		Action action = (Action) origAction.clone();

		if (mStop == null
				|| mStop.canPass(action.getName(), CheckBeforeTransition)) {

			action.setData(mData);
			boolean ret = action.perform();
			action.detachData();
			if (ret) {
				// Results are 1-based: on the row ["s", 3, -1], branching with 1 moves to state 3
				// and branching with 2 moves to -1, which completes the run.
				int r = ((Integer) mData.get(KeyStateResult)).intValue();
				mCurrent = mTransition[mCurrent][r - 1];
				mData.del(KeyStateResult);

				cont = mCurrent >= 0 ? true : false;

				if (!cont) {
					doCompletion();
					cleanup();
				}

			} else {
				// A false result stops the run without the completion action.
				cleanup();
			}

		} else {
			cleanup();
		}

		return cont;

	}

	final Action getAction() {
		if (mAction == null) {
			// Each step resubmits this same action under the new state's name, so the pool's
			// mapping of names to queues decides where each step runs.
			mAction = new Action() {
				@Override
				public boolean perform() {

					if (doAction()) {
						mPool.submit(mStates[mCurrent], getAction());
					}

					// Returns true so that a pool worker, which treats false as a stop signal,
					// keeps running.
					return true;
				}
			};
		}

		return mAction;
	}

	private Action getSingleThreadAction() {

		if (mAction == null) {
			mAction = new Action() {
				@Override
				public boolean perform() {

					while (doAction())
						;

					return true;
				}
			};
		}

		return mAction;
	}

	public void addAction(String state, Action action) {
		if (mActionMap == null) {
			mActionMap = new HashMap();
		}

		mActionMap.put(state, action);

	}

	/**
	 * Drops the tables, data, pool and stop check and removes the machine from the static list;
	 * the action map stays.
	 */
	void cleanup() {

		mStates = null;
		mTransition = null;
		mData = null;
		mAction = null;
		mPool = null;
		mStop = null;
		sMachinePool.remove(this);
	}

	protected void doCompletion() {

		Action origCompletion = (Action) mActionMap.get(CompletionAction);

		if (origCompletion != null) {

			Action action = (Action) origCompletion.clone();
			action.setData(mData);
			action.perform();
			action.detachData();
		}

	}

	/**
	 * 
	 * Note: Thread is not pinned. Be carefully with action ThreadLocal.
	 */
	public void runInAnyThreads() {
		mPool.submit(mStates[mCurrent], getAction());
	}

	public void runInLocalThread() {
		while (doAction())
			;

	}

	public void runInSingleThread() {
		mPool.submit(mStates[mCurrent], getSingleThreadAction());
	}

	/**
	 * 
	 * @param stop
	 *            Checked before each state's action; if it does not pass, the
	 *            machine is cleaned up without performing the action
	 */
	public void setCheckStop(CheckPoint stop) {
		mStop = stop;
	}

	public void setData(DataMap data) {
		mData = data;
	}

	public void setSingleThreadMode(boolean singleMode) {
		mSingleThreadMode = singleMode;
	}

	public void setStartDefault(int state) {
		mDefault = state;
	}

	/**
	 * Note: The input string must follow the rule as below: [[state1,
	 * return1_state, return2_state, ...],[state2, return1_state, return2_state,
	 * ...],...]
	 * 
	 * @param machine
	 *            JSON definition of the states and their transitions
	 */
	public void setupFromJsonString(String machine) {
		// Example: [["idle",1],["work",0,-1]] makes idle's result 1 go to work, and work's result
		// 1 go back to idle, while its result 2 ends the run.
		try {
			JSONArray states = new JSONArray(machine);
			int cnt = states.length();
			mStates = new String[cnt];
			mTransition = new int[cnt][];

			for (int i = 0; i < cnt; i++) {
				JSONArray state = states.getJSONArray(i);
				mStates[i] = state.getString(0);
				int rs = state.length();
				mTransition[i] = new int[rs - 1];

				for (int j = 1; j < rs; j++) {
					mTransition[i][j - 1] = state.getInt(j);
				}

			}

		} catch (JSONException e) {

			// On malformed input both tables are cleared before throwing, so no partly built table
			// is left behind.
			e.printStackTrace();
			mStates = null;
			mTransition = null;
			throw new IllegalArgumentException("\"" + machine
					+ "\" is illegal statemachine definition");

		}

	}

	/**
	 * Shares the action map and tables without copying them. Data is not carried over, so call
	 * setData before start; start begins at the start default, which is 0, the first state, unless set.
	 */
	public StateMachine spawn() {
		StateMachine machine = new StateMachine(mPool);
		machine.mActionMap = mActionMap;
		machine.mStates = mStates;
		machine.mTransition = mTransition;
		machine.mStop = mStop;
		machine.mAction = null;
		machine.mDefault = mDefault;
		machine.mSingleThreadMode = mSingleThreadMode;
		return machine;
	}

	public void start() {
		// Each start resets to the default state; single-thread mode is on unless turned off.
		mCurrent = mDefault;
		if (mSingleThreadMode) {
			runInSingleThread();
		} else {
			runInAnyThreads();
		}
	}

}
