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

    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if (!onMainThread(() -> bindService(intent, connection, flags))) {
            return true;
        }
        handBinder(intent);
        return super.bindService(intent, connection, flags);
    }

    @Implementation
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        if (!onMainThread(() -> bindService(intent, flags, executor, connection))) {
            return true;
        }
        handBinder(intent);
        return super.bindService(intent, flags, executor, connection);
    }

    /**
     * A service is created on the main thread: a bind made on another thread is done there, from
     * the main looper, and reported as made.
     */
    private static boolean onMainThread(Runnable bind) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return true;
        }
        new Handler(Looper.getMainLooper()).post(bind);
        return false;
    }

    private static synchronized void handBinder(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        Set<ComponentName> done = created.computeIfAbsent(app, a -> new HashSet<>());
        if (component == null || !component.getPackageName().equals(app.getPackageName()) || !done.add(component)) {
            return;
        }
        try {
            Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(type, intent).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
