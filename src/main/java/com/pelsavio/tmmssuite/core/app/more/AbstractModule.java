/*
 * Base for modules that keep their state, named actions and check points in one DataMap. Actions
 * are looked up by key and run with the module's map attached, then detached again. invokeAction
 * records ErrorNoAction under KeyLastError when nothing is registered, while tryAction treats a
 * missing action as success. A check point registered under a string key can veto a step.
 */
package com.pelsavio.tmmssuite.core.app.more;

import com.pelsavio.tmmssuite.core.app.CheckPoint;
import com.pelsavio.tmmssuite.core.app.Module;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.base.BaseTask;
import com.pelsavio.tmmssuite.core.base.DataKey;
import com.pelsavio.tmmssuite.core.base.DataMap;

public abstract class AbstractModule implements Module {
    final static public String NoError = "NoError";
    final static public String ErrorNoAction = "ErrorNoAction";

    final static public DataKey KeyLastError = new DataKey("KeyLastError", NoError);
    final static protected DataKey KeyName = new DataKey("KeyName");

    public DataMap mData = new DataMap();

    protected AbstractModule() {}

    protected boolean check(String key) {
        CheckPoint pointer = mData.get(key, CheckPoint.class);
        // The check point receives the module name and the key. If no check point is registered
        // under the key, the check passes.
        boolean ret = (pointer != null) ? pointer.canPass(getName(), key.toString()) : true;
        return ret;
    }

    public String getName() {
        return (String)mData.get(KeyName);
    }

    public boolean invokeAction(DataKey key) {
        // The error from the previous invocation is cleared first, so KeyLastError reflects only
        // this call.
        mData.del(KeyLastError);
        Action action = (Action)mData.get(key);
        if(action == null) {
            mData.set(KeyLastError, ErrorNoAction);
            return false;
        }

        action.setData(mData);
        boolean result = action.perform();
        action.detachData();
        return result;
    }

    /**
     * Stores a BaseTask as the action under key; it runs on this module's data when invoked.
     */
    public void put(DataKey key, final BaseTask task) {
        mData.set(key, new Action() {
            public boolean perform() {
                // getData() is the map attached to this wrapper by invokeAction or tryAction,
                // which is the module's own map. The task is released after each run, so it is
                // rebound on every invocation.
                task.setData(getData());
                boolean result = task.execute();
                task.release();
                return result;
            }
        });
    }

    public void setCheckPoint(String key, CheckPoint checkPoint) {
        mData.set(key, checkPoint);
    }

    public void setExtension(DataKey key, Action action) {
        setExtension(key.toString(), action);
    }

    public void setExtension(String key, Action action) {
        mData.set(key, action);
    }

    protected boolean tryAction(DataKey key) {
        Action action = (Action)mData.get(key);
        if(action == null)
            return true;

        action.setData(mData);
        boolean result = action.perform();
        action.detachData();
        return result;
    }
}
