/*
 * Undoes StartMonitorsAction. For each contract monitor name it fetches the stored instance, stops
 * it, clears it with cleanup and removes it from the shared data; perform always returns true.
 */
package com.pelsavio.tmmssuite.core.app.feature;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.Contract;
import com.pelsavio.tmmssuite.core.app.Monitor;
import com.pelsavio.tmmssuite.core.base.Action;

public class StopMonitorsAction extends Action {
    @Override
    public boolean perform() {
        Contract contract = (Contract)get(AppKeys.KeyAppContract);
        for(String ms : contract.getMonitors()) {
            Monitor monitor = this.get(ms, Monitor.class);
            // Monitors that failed to start were never stored.
            if(monitor == null)
                continue;
            monitor.stop();
            // cleanup drops the monitor's data map, so it must come after stop, which reads the
            // state from that map.
            monitor.cleanup();
            this.del(ms);
        }

        return true;
    }
}
