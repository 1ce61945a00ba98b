/*
 * Reads the monitor class names from the contract stored under AppKeys.KeyAppContract and loads
 * and instantiates each one by reflection. It attaches any module extensions configured for that
 * name, then calls initialize and start and stores the monitor under its class name. perform
 * returns true only when every listed name ends up stored; StopMonitorsAction later finds the
 * monitors by the same names.
 */
package com.pelsavio.tmmssuite.core.app.feature;

import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.app.Contract;
import com.pelsavio.tmmssuite.core.app.Module;
import com.pelsavio.tmmssuite.core.app.Monitor;
import com.pelsavio.tmmssuite.core.base.Action;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;

public class StartMonitorsAction extends Action {
    @Override
    public boolean perform() {
        String[] monitors = ((Contract)get(AppKeys.KeyAppContract)).getMonitors();
        int successful = 0;

        for(String name : monitors) {
            if(name == null)
                continue;

            try {
                Class<Monitor> monitorClass = Monitor.class;
                Class<?> childClass = Class.forName(name);

                // Classes that are not Monitors are skipped without logging and without being
                // counted. A null name is handled the same way, so either one makes perform return
                // false.
                if(!monitorClass.isAssignableFrom(childClass))
                    continue;

                Monitor monitor = (Monitor)childClass.newInstance();
                if(monitor == null)
                    continue;

                if(monitor instanceof Module)
                    setupModuleExtensions(name, (Module)monitor);

                monitor.initialize();
                monitor.start();
                set(name, monitor);

                successful += 1;
            } catch (InstantiationException e) {
                Log.e("Instance " + name + " failured", e);
            } catch (IllegalAccessException e) {
                Log.e("Unable to access " + name, e);
            } catch (ClassNotFoundException e) {
                Log.e("Unable to load class " + name, e);
            }
        }

        // The start() result is not checked here, so a monitor that stays in Standby still counts
        // as successful. Example: with 3 names where one is not a Monitor, successful is 2 and the
        // method returns false.
        return successful == monitors.length;
    }

    void setupModuleExtensions(String moduleName, Module module) {
        Contract contract = (Contract)get(AppKeys.KeyAppContract);
        String[][] extensions = contract.getModuleExtensions(moduleName);
        if(extensions == null)
            return;

        String name;
        String actionName;
        // Each extension row is read as [extension name, action class name]. Rows whose action
        // name is null or empty are skipped.
        for(String[] extension : extensions) {
            name = extension[0];
            actionName = extension[1];

            if(actionName != null && actionName.length() > 0)
                module.setExtension(name, Global.newAction(actionName));
        }
    }
}
