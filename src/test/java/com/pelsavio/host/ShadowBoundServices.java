package com.pelsavio.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * Host fault: Robolectric hands a bound connection no binder, where a device creates the service
 * and passes on what its onBind returns. For a service of the app's own package this does the
 * same, once per service and run, also for a bind made off the main thread; other apps'
 * services stay as a test registers them.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowBoundServices extends ShadowContextImpl {

    private static final Map<Application, Set<ComponentName>> created = new WeakHashMap<>();
    private static final Set<ComponentName> creating = new HashSet<>();

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (!ready(intent, () -> bindService(intent, connection, flags))) {
            return true;
        }
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        if (!ready(intent, () -> bindService(intent, flags, executor, connection))) {
            return true;
        }
        return super.bindService(intent, flags, executor, connection);
    }

    /**
     * A service is created on the main thread, and a bind reaches it once it is created: a bind
     * made on another thread, or while the service is being created (from what its onCreate
     * runs), is done later from the main looper, and reported as made.
     */
    private static boolean ready(Intent intent, Runnable bind) {
        if (Looper.myLooper() == Looper.getMainLooper() && handBinder(intent)) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(bind);
        return false;
    }

    /** Hands the service's binder on; false while the service is still being created. */
    private static synchronized boolean handBinder(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        Set<ComponentName> done = created.computeIfAbsent(app, a -> new HashSet<>());
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return true;
        }
        if (!done.add(component)) {
            return !creating.contains(component);
        }
        creating.add(component);
        try {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            // Not the controller's create(), which idles the main looper before the binder is
            // handed on.
            Service service = Robolectric.buildService(type, intent).get();
            service.onCreate();
            shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            creating.remove(component);
        }
        return true;
    }
}
