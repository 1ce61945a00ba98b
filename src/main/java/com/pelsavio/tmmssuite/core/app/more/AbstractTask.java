/*
 * Runs a task as a state machine whose events arrive as Messages on a Handler bound to a chosen
 * Looper. run first checks for conflicts through doPrepare. If the task is still Standby and
 * CheckRun passes, run binds a Looper, builds the handler, marks the task Running and posts
 * TaskReady. The handler maps message codes 0 to 3 to the ready, step, done and cancel hooks. Each
 * hook runs the optional action registered under its key, and the error action runs whenever the
 * state ends up Error. State access is synchronized on the static KeyState object, which all tasks
 * share.
 */
package com.pelsavio.tmmssuite.core.app.more;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsavio.tmmssuite.core.app.Task;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;
import com.pelsavio.tmmssuite.core.sys.Log;

import java.util.Hashtable;

public abstract class AbstractTask extends AbstractModule implements Task {
    final static public int TaskReady    = 0;
    final static public int TaskStep     = 1;
    final static public int TaskDone     = 2;
    final static public int TaskCancel   = 3;

    // Check Points.
    final static public String CheckSteps = "KeyCheckStep";
    final static public String CheckRun = "KeyCheckRun";

    // Data keys.
    final static public DataKey KeyTaskSelf = new DataKey("KeyTaskSelf");
    final static public DataKey KeyState = new DataKey("KeyState");
    final static public DataKey KeyLooper = new DataKey("KeyProgressLooper");
    final static public DataKey KeyProgressHandler = new DataKey("KeyProgressHandler");
    final static public DataKey KeyProgress = new DataKey("KeyProgress", 0f);

    // Handler Actions
    final static public DataKey KeyCheckConflictAction = new DataKey("KeyCheckConflictAction");
    final static public DataKey KeyTaskReadyAction = new DataKey("KeyTaskReadyAction");
    final static public DataKey KeyTaskStepAction = new DataKey("KeyTaskStepAction");
    final static public DataKey KeyTaskDoneAction = new DataKey("KeyTaskDoneAction");
    final static public DataKey KeyTaskCancelAction = new DataKey("KeyTaskCancelAction");
    final static public DataKey KeyTaskErrorAction = new DataKey("KeyTaskErrorAction");

    // Error
    final static public String ErrorConflict = "ErrorConflict";

    public AbstractTask() {
        super();
        // Replaces the map created by AbstractModule with one backed by a Hashtable, whose single
        // operations are synchronized. This happens before the first state is written.
        mData = new DataMap(new Hashtable<String,Object>());
        setState(State.Standby);
    }

    protected void doCancel() {
        setState(State.Cancelled);
        tryAction(KeyTaskCancelAction);
    }

    protected void doDone() {
        setState(State.Done);
        tryAction(KeyTaskDoneAction);
    }

    protected void doError() {
        Log.e(getLastError());
        tryAction(KeyTaskErrorAction);
    }

    protected void doPrepare() {
        mData.set(KeyState, State.Standby);
        // A conflict action that returns false moves the task to Error with ErrorConflict. run
        // then skips starting and calls doError.
        if(!tryAction(KeyCheckConflictAction)) {
            mData.set(KeyState, State.Error);
            mData.set(KeyLastError, ErrorConflict);
        }
    }

    protected void doReady() {
        tryAction(KeyTaskReadyAction);
    }

    protected void doStep() {
        tryAction(KeyTaskStepAction);
    }

    public void fireProgressEvent(int id) {
        Handler handler = (Handler)mData.get(KeyProgressHandler);
        // Valid only after run has created the handler through setupHandler.
        Message message = handler.obtainMessage(id);
        handler.sendMessage(message);
    }

    public void cancel() {
        synchronized (KeyState) {
            // Only a Running task can be cancelled. The state becomes Canceling at once and
            // Cancelled only when the handler processes TaskCancel; a TaskReady still queued is
            // then not delivered to doReady.
            if(getState() == State.Running) {
                setState(State.Canceling);
                fireProgressEvent(TaskCancel);
            }
        }
    }

    public String getLastError() {
        return (String)mData.get(KeyLastError);
    }

    public State getState() {
        synchronized (KeyState) {
            return (State)mData.get(KeyState);
        }
    }

    protected void handle(Message message) {}

    public void run() {
        synchronized (KeyState) {
            doPrepare();
            if((getState() == State.Standby) && check(CheckRun)) {
                Looper looper = (Looper)mData.get(KeyLooper);
                if(looper == null) {
                    // If no Looper was set, run falls back to the calling thread's Looper, then to
                    // the main Looper when that thread has none.
                    looper = Looper.myLooper();
                    if(looper == null)
                        looper = Looper.getMainLooper();

                    mData.set(KeyLooper, looper);
                }

                setupHandler();
                // Stores the task itself in its data, so actions run on this map can reach it.
                mData.set(KeyTaskSelf, this);
                setState(State.Running);
                fireProgressEvent(TaskReady);
            }
            else if(getState() == State.Error) {
                Log.e("doPrepare failed.");
                doError();
            }
        }
    }

    public void setLooper(Looper looper) {
        mData.set(KeyLooper, looper);
    }

    public void setState(State state) {
        synchronized (KeyState) {
            mData.set(KeyState, state);
        }
    }

    protected void setupHandler() {
        Looper looper = (Looper)mData.get(KeyLooper);
        Handler handler = new Handler(looper, new Handler.Callback() {
            public boolean handleMessage(Message message) {
                // Once the task is Cancelled, later messages are dropped. A failing CheckSteps
                // check point also drops the message; both cases still return true, so the message
                // counts as handled.
                if(getState() == State.Cancelled)
                    return true;
                if(!check(CheckSteps))
                    return true;

                synchronized (mData) {
                    switch(message.what) {
                        // Cases 0 to 3 match TaskReady, TaskStep, TaskDone and TaskCancel. Any
                        // other code goes to handle(), which subclasses may override.
                        case 0:
                            if(getState() != State.Canceling)
                                doReady();
                            break;

                        case 1:
                            doStep();
                            break;

                        case 2:
                            doDone();
                            break;

                        case 3:
                            doCancel();
                            break;

                        default:
                            handle(message);
                            break;
                    }

                    // Checked after every message, so any hook or action that sets Error triggers
                    // doError for that message.
                    if(getState() == State.Error) {
                        Log.i("Error occurred while handle message : " + message.what);
                        doError();
                    }
                }

                return true;
            }
        });

        mData.set(KeyProgressHandler, handler);
    }
}
