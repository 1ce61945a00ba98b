/*
 * Wraps a native server as a process-wide instance. The static block loads the native libraries,
 * bind hands host and port to native code, and start queues a start task on its own executor.
 * Status codes passed to updateStatus are forwarded to the registered listener, which also answers
 * unsupported-site and CA issuer callbacks. start queues work only while the executor reports
 * terminated, and reload acts only while it does not.
 */
package com.pelsavio.proxy.nginx;

import android.util.Log;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class Nginx{
	private static final String TAG = "Nginx";
	
	NginxExecutor executor = null;
	private InetSocketAddress address;
	NginxEventListener listener;
	private static Nginx nginx = null;
	
	static {
		// Loaded once at class initialization; if any library is missing, loadLibrary throws
		// UnsatisfiedLinkError and the class cannot be used.
		System.loadLibrary("crypto");
		System.loadLibrary("strongswan");
		System.loadLibrary("tncif");
		System.loadLibrary("tnccs");
		System.loadLibrary("imcv");
		System.loadLibrary("pts");
		System.loadLibrary("hydra");
		System.loadLibrary("charon");
		System.loadLibrary("ipsec");
		System.loadLibrary("androidbridge");
		System.loadLibrary("nginx");		
	}
	
	final native void startNative();
	
	private native void reloadNative();
	
	final native void stopNative();
	
	public native String getPrefixPath();
	
	public native void setPrefixPath(String prefixPath);
	
	public native void setConfigPath(String configPath);
	
	/**
	 * Lazily creates one shared instance and returns that same object on every later call.
	 */
	public static Nginx create() {
		if (nginx == null) {
			nginx = new Nginx();
		}
		return nginx;
	}
	
	/**
	 * Rebinds the shared instance, so a second call replaces the first address.
	 */
	public static Nginx create(InetSocketAddress listen, int backlog) {
		Nginx nginx = create();
		nginx.bind(listen, backlog);
		return nginx;
	}
	
	public void bind(InetSocketAddress listen, int backlog) {
		this.address = listen;
		// getHostName may perform a reverse DNS lookup when the address was built from an IP, so
		// bind can block.
		setPort(this.address.getPort());
        setHostName(this.address.getHostName());
	}
	
    public InetSocketAddress getAddress() {
        return this.address;
    }
	
	private native int setHostName(String hostname);
	private native int setPort(int port);
	
	protected Nginx() {
		executor = new NginxExecutor(this);
	}
	
	public void setExecutor() {
		throw new UnsupportedOperationException("not support custom executor");
	}
	
	public boolean isTerminated() {
		return executor.isShutdown() || executor.isTerminated();
	}
	
	/**
	 * Codes 1, 2 and 3 map to onSuccess, onFailed and onRequestConfig. Other codes are only
	 * logged, and with no listener registered the known codes are only logged too.
	 */
	public void updateStatus(int statusCode) {
		switch (statusCode) {
		case STATUS_START_SUCCESS:
			Log.i(TAG, "STATUS_START_SUCCESS");
			if (listener != null) {
				listener.onSuccess();
			}
			break;
		case STATUS_START_FAILED:
			Log.i(TAG, "STATUS_START_FAILED");
			if (listener != null) {
				listener.onFailed();
			}
			break;
		case STATUS_REQUEST_CONF:
			Log.i(TAG, "STATUS_REQUEST_CONF");
			if (listener != null) {
				listener.onRequestConfig();
			}
			break;
		default:
			Log.e(TAG, "Unknown status code received");
			break;
		}
	}
	
	public void registerListener(NginxEventListener listener) {
		this.listener = listener;
	}
	
	static final int STATUS_START_SUCCESS = 1;
	static final int STATUS_START_FAILED = 2;
	static final int STATUS_REQUEST_CONF = 3;
	
	public void notifyUnsupportedSite(String site, String dnsName, String ip, int port) {
		Log.i(TAG, "notifyUnsupportedSite reason: "+site+", name: "+dnsName+", ip: "+ip+", port: "+port);
		if (listener != null) {
			listener.onUnsupportedSite(site, dnsName, ip, port);
		}
	}
	
	/**
	 * Returns the listener's answer, or null when no listener is registered.
	 */
	public byte[] requestCAIssuer(String uri) {
		Log.i(TAG, "requestCAIssuer uri: "+uri);
		if (listener != null) {
			return listener.onRequestCAIssuer(uri);
		}
		return null;
	}
	
	public File getPrefix() {
		return new File(getPrefixPath());
	}
	
	public Executor getExecutor() {
		return this.executor;
	}
	
	public void setPrefixPath(File prefixPath) {
		String path = prefixPath.getAbsolutePath();
		setPrefixPath(path);
	}
	
	public void start() {
		start((String) null, (String) null);
	}
	
	public void start(File config, File prefix) {
		start(config != null ? config.getAbsolutePath() : null, prefix != null ? prefix.getAbsolutePath() : null);
	}
	
	/**
	 * Waits up to time seconds for the executor to terminate; an interrupt is printed and ends the
	 * wait early.
	 */
	public void stop(int time) {
		if (!executor.isTerminated()) {
			try {
				executor.awaitTermination(time, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * A null config or prefix skips its setter. Both are set before the start task is queued, so
	 * the task sees them.
	 */
	public void start(String config, String prefix) {
		Log.d(TAG, "config : "+config+" prefix : "+ prefix);
		if (executor.isTerminated()) {
			if (config != null) {
				setConfigPath(config);
			}
			if (prefix != null) {
				setPrefixPath(prefix);
			}
			executor.execute(new NginxStartTask(this));
		}
	}
	
	/**
	 * Calls onSuccess directly after reloadNative rather than going through updateStatus.
	 */
	public void reload(){
		if (!executor.isTerminated()) {
			Log.d(TAG, "excutor is running");
			reloadNative();
			if (listener != null) {
				listener.onSuccess();
			}
		}else{
			Log.d(TAG, "excutor is terminated!!");
		}
	}
	
	public static native int convertCACert(byte[] der, String pem);
	
	public static native int getRootCA(byte[] ca, int[] len, byte[] uri, int[] uriLen);
	
}
