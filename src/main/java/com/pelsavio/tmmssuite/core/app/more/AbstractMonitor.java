/*
 * Adds a lifecycle state machine to a module. initialize sets Standby; start moves Standby to
 * Running through Starting when the CheckStart check point allows it and doStart succeeds. stop
 * moves Running back to Standby through Stopping under CheckStop and doStop. A failing doStart or
 * doStop restores the previous state. Subclasses supply doStart, doStop and doAction, and the
 * lazily created runtime callback runs doAction on its attached data when CheckRuntime passes.
 * cleanup drops the data map, so no state method may be called after it.
 */
package com.pelsavio.tmmssuite.core.app.more;

import com.pelsavio.tmmssuite.core.app.Monitor;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

public abstract class AbstractMonitor extends AbstractModule implements Monitor {
    final static public String CheckStart = "KeyCheckStart";
    final static public String CheckStop = "KeyCheckStop";
    final static public String CheckRuntime = "KeyCheckRuntime";

    private Action mRuntimeCallback;
    protected DataKey KeyState = new DataKey("KeyState", State.Unknown);

    @Override
    public void cleanup() {
        mData = null;
        mRuntimeCallback = null;
    }

    protected abstract void doAction(DataMap data);

    protected abstract boolean doStart();

    protected abstract boolean doStop();

    protected Action getRuntimeCallback() {
        if(mRuntimeCallback == null) {
            mRuntimeCallback = new Action() {
                @Override
                public boolean perform() {
                    if(!check(CheckRuntime))
                        return false;

                    doAction(getData());
                    return true;
                }
            };
        }

        return mRuntimeCallback;
    }

    public State getState() {
        return (State)mData.get(KeyState);
    }

    public void initialize() {
        mData.set(KeyState, State.Standby);
    }

    public boolean start() {
        boolean result = true;
        // Because of the break, the loop body runs at most once and acts as a guarded if. Example:
        // a monitor never initialized stays Unknown, so it never starts and start returns false.
        while((getState() == State.Standby) && check(CheckStart)) {
            mData.set(KeyState, State.Starting);
            if(doStart())
                mData.set(KeyState, State.Running);
            else
                mData.set(KeyState, State.Standby);
            break;
        }

        if(getState() != State.Running)
            result = false;
        return result;
    }

    public boolean stop() {
        boolean result = true;
        // A veto from CheckStop leaves the state Running, so stop returns false.
        while((getState() == State.Running) && check(CheckStop)) {
            mData.set(KeyState, State.Stopping);
            if(doStop())
                mData.set(KeyState, State.Standby);
            else
                mData.set(KeyState, State.Running);
            break;
        }

        if(getState() != State.Standby)
            result = false;
        return result;
    }
}
