package com.pelsavio.tmmssuite.consumer.antitheft.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.pelsavio.tmmssuite.consumer.antitheft.receiver.UploadRebootLocationReceiver;
import com.pelsavio.tmmssuite.core.app.AppKeys;
import com.pelsavio.tmmssuite.core.sys.Global;
import com.pelsavio.tmmssuite.core.sys.Log;
import com.pelsavio.tmmssuite.service.NetworkJobManager;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Gets the device location and uploads it through NetworkJobManager, tagged with the event code
 * that caused the request.
 */
public class GetLocation {
	public static final String KEY_MID = "KEY_MID";

	public static final String PROVIDER_AGPS = "0";
	public static final String PROVIDER_GPS = "1";

	public static final String NOT_DONE = "0";
	public static final String DONE = "1";

	// trigger events
	public static final String triggerByPushCommand = "ED000";
	public static final String triggerByPhoneRestart = "ED005";
	public static final String triggerByNewSimAdded = "ED004";
	public static final String triggerByBatteryBelow5percent = "ED006";
	public static final String triggerByBatteryBelow10percent = "ED007";
	public static final String triggerByBatteryBelow20percent = "ED008";
	public static final String triggerBySimRemoval = "ED003";
	
	public static final String triggerEvent = "TriggerEvent";
	public static boolean bNeed2UploadAtPhoneRestart = true;

	/**
	 * Millis2SECONDS turns milliseconds into seconds. KILOMETERS divides the accuracy in meters,
	 * so 250 m is sent as 0.25.
	 */
	private static final int Millis2SECONDS = 1000;
	private static final int KILOMETERS = 1000;
	/**
	 * Break points for LocationHandler, in milliseconds: an interim report after 5 s and the final
	 * one after 100 s.
	 */
	private static final int FIRST_SCHEDULE = 5 * Millis2SECONDS;
	private static final int SECONRD_SCHEDULE = 100 * Millis2SECONDS;

	public static final long PHONE_RESTART_UPLOAD_DELAY = 60 * 1000;

	/**
	 * This is static so that removeCallbacks in schedulePhoneRestartUpload always matches the same
	 * object.
	 */
	private static final Runnable delayPhoneRestartUploadRunnable = new Runnable() {

		@Override
		public void run() {
			UploadRebootLocationReceiver.sendUploadRequest((Context) Global
					.get(AppKeys.KeyAppContext));
		}
	};
	/**
	 * new Handler() binds to the Looper of the thread that constructs GetLocation, and that thread
	 * must have one. The delayed upload runs on that thread.
	 */
	private final Handler delayPhoneRestartUploadHandler = new Handler();

	/**
	 * Only the "gps" provider maps to PROVIDER_GPS. Network fixes, last-known fixes and the empty
	 * marker all report PROVIDER_AGPS.
	 */
	private static String getLocationProviderType(Location loc) {
		String type = loc.getProvider();
		Log.d("location provider: " + type);
		return type.equals("gps") ? PROVIDER_GPS : PROVIDER_AGPS;
	}
	
	/**
	 * Starts a LocationHandler thread and returns at once. The callback can fire more than once
	 * per request: an interim report at the first break point, then one with lastRequest true.
	 * Each report is uploaded.
	 */
	public static void onHandleIntent(Intent intent, final Context context) {
        final String stringExtra = intent.getStringExtra(KEY_MID);
        final NetworkJobManager instance = NetworkJobManager.getInstance(context);
        final String stringExtra1 = intent.getStringExtra(triggerEvent);
        Log.d("onHandleIntent, triggerEvent: " + stringExtra1);
        
        new LocationHandler().setBreakPoints(FIRST_SCHEDULE, SECONRD_SCHEDULE)
                .setContext(context).setLocationResult(new LocationHandler.LocationResult() {
                            @Override
                            public void gotLocation(final Location location,
                                    final boolean lastRequest,
                                    final int gotLocationCount,
                                    final long timeCosted) {
                                uploadLocation(instance, stringExtra,
                                        location, stringExtra1, lastRequest);
                            }
                        }).start();
    }

	/**
	 * Sends blank coordinates stamped with the current time in seconds, so the server still gets a
	 * report when there is no fix.
	 */
	public static void uploadEmptyLocation(NetworkJobManager instance,
			String mid, String provider, String trigger, boolean lastRequest) {
		Log.d("upload empty location, location type " + provider + ", trigger event " + trigger);
        instance.startUpdateLocation(true, mid, "", "", ""
                + ((System.currentTimeMillis()) / Millis2SECONDS), "",
                (lastRequest ? "1" : "0"), provider, trigger);
    }

	public static void uploadLocation(NetworkJobManager instance, String mid,
	        Location loc, String trigger, boolean lastRequest) {
        String provider = getLocationProviderType(loc);

        Log.d("Location Type " + provider);

        // bestLocation() returns this marker provider when there is neither a fresh fix nor a
        // last-known fix.
        if (LocationHandler.EMPTY_LOCATION_PROVIDER.equals(loc.getProvider())) {
            uploadEmptyLocation(instance, mid, provider, trigger, lastRequest);
        } else {
            Log.d("upload location, location type " + provider + ", trigger event " + trigger);
            // The time sent is the fix time in seconds, not the upload time.
            instance.startUpdateLocation(true, mid, loc.getLatitude() + "",
                    loc.getLongitude() + "", loc.getTime() / Millis2SECONDS
                    + "", (loc.getAccuracy() / KILOMETERS) + "",
                    (lastRequest ? DONE : NOT_DONE), provider, trigger);
        }
	}

	/**
	 * Runs on the caller's thread with an empty MID. The Intent only carries the extras and is
	 * never sent.
	 */
	public static void uploadLocationInfo(Context context, String trigger) {
	    Log.d("upload location by " + trigger);
        Intent intent = new Intent(context, GetLocation.class);
        intent.putExtra(GetLocation.KEY_MID, "");
        intent.putExtra(GetLocation.triggerEvent, trigger);
        GetLocation.onHandleIntent(intent, context);
    }

    /**
     * Schedules a location upload after PHONE_RESTART_UPLOAD_DELAY.
     */
    public void schedulePhoneRestartUpload() {
        Log.d("schedule location uploading after "
                + PHONE_RESTART_UPLOAD_DELAY / Millis2SECONDS + " seconds");
        // Removing first makes repeated calls restart the 60 s countdown on this instance's
        // handler instead of queuing several uploads.
        delayPhoneRestartUploadHandler.removeCallbacks(
                delayPhoneRestartUploadRunnable);
        delayPhoneRestartUploadHandler.postDelayed(
                delayPhoneRestartUploadRunnable, PHONE_RESTART_UPLOAD_DELAY);
    }

    /**
     * Worker thread that listens to a primary and a secondary provider and reports through
     * LocationResult. Call setContext and setLocationResult before start(), because
     * onLooperPrepared reads them on the new thread.
     */
    public static class LocationHandler extends HandlerThread {
        long firstBreakPoint;
        long secondBreakPoint;

        LocationResult locationResult;
        Timer timer;
        Context mContext;
        LocationManager lm;
        String primaryProvider;
        String secondaryProvider;
        long startTime;

        int gotLocationCount;

        boolean enableAutoOpenGPS = true;
        boolean enableLastKnown = true;
        boolean mGPSOpened;

        // primary provider
        boolean ppEnabled = false;
        Location ppLocation = null;
        // secondary provider
        boolean spEnabled = false;
        Location spLocation = null;

        public static final String EMPTY_LOCATION_PROVIDER = "EMPTY_LOCATION_PROVIDER";

        public LocationHandler() {
            this(LocationManager.GPS_PROVIDER,
                    LocationManager.NETWORK_PROVIDER);
        }

        public LocationHandler(String prim, String sec) {
            super("LocationHandler");

            this.primaryProvider = prim;
            this.secondaryProvider = sec;
        }

        /**
         * The first primary fix ends the whole request.
         */
        LocationListener primaryLocationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.d(String.format("get [%s] location, cost time:%s s",
                        primaryProvider, getTimeCosted()));

                ppLocation = location;
                gotNewLocation(true);
            }

            public void onProviderDisabled(String provider) {
                ppEnabled = false;
                // While the secondary is still enabled and has no fix, the secondary listener or
                // the timer reports instead.
                if (spLocation == null && spEnabled) {
                    // wait for spLocation
                } else {
                    gotNewLocation(true);
                }
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };

        LocationListener secondaryLocationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                Log.d(String.format("get [%s] location, cost time:%s s",
                        secondaryProvider, getTimeCosted()));

                // stop listen to the secondaryProvider.
                spLocation = location;
                // One secondary fix is enough. While the primary is still enabled, this fix is
                // only kept as a fallback, and the primary or the timer decides when to finish.
                lm.removeUpdates(this);

                if (!ppEnabled) {
                    gotNewLocation(true);
                }
            }

            public void onProviderDisabled(String provider) {
                spEnabled = false;
                if (!ppEnabled) {
                    gotNewLocation(true);
                }
            }

            public void onProviderEnabled(String provider) {
            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };


        /**
         * Priority order: primary fix, secondary fix, the newest last-known fix of either
         * provider, then a Location with EMPTY_LOCATION_PROVIDER. This method never returns null.
         */
        private Location bestLocation() {
            Location bestLocation = null; 

            if (ppLocation != null) {
                Log.d("return primary provider Location");
                bestLocation = ppLocation;
            } else if (spLocation != null) {
                Log.d("return secondary provider Location");
                bestLocation = spLocation;
            } else {
                if (enableLastKnown) {
                    // Starting at Long.MIN_VALUE lets the first non-null last-known fix win.
                    long GPSLocationTime = Long.MIN_VALUE;

                    Log.d("prepare last known Location");
                    Location l;
                    String[] providers = { primaryProvider, secondaryProvider };
                    for (String pd : providers) {
                        l = lm.getLastKnownLocation(pd);
                        if (l != null) {
                            long time = l.getTime();
                            if (time > GPSLocationTime) {
                                GPSLocationTime = time;
                                bestLocation = l;
                            }
                        }
                    }

                    if (bestLocation != null) {
                        Log.d("return last known Location");
                        return bestLocation;
                    } else {
                        Log.d("no last known Location");
                    }
                }
                    
                Log.d("return empty location");
                bestLocation = new Location(EMPTY_LOCATION_PROVIDER);
            }
            
            return bestLocation;
        }
        
        final long getTimeCosted() {
            return Math.round((System.currentTimeMillis() - startTime) / 1000.0);
        }

        /**
         * gotLocationCount is post-incremented, so the first report carries 0. A last report
         * removes both listeners, cancels the timer so no pending break point fires, and quits the
         * looper. This method can run on the Timer thread as well as on this thread.
         */
        final void gotNewLocation(boolean isLastLocation) {
            locationResult.gotLocation(
                    bestLocation(),
                    isLastLocation,
                    gotLocationCount++,
                    getTimeCosted());

            if (isLastLocation) {
                lm.removeUpdates(primaryLocationListener);
                lm.removeUpdates(secondaryLocationListener);
                if (timer != null) {
                    timer.cancel();
                }
                quit();
            }
        }

        /**
         * Sends a broadcast to the Settings widget provider that flips the GPS state. The same
         * call turns GPS on here and turns it back off in quit().
         */
        private void toggleGPS(Context context) {
            Intent gpsIntent = new Intent();
            gpsIntent
                    .setClassName("com.android.settings",
                            "com.android.settings.widget.SettingsAppWidgetProvider");
            gpsIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            gpsIntent.setData(Uri.parse("custom:3"));
            try {
                PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        
        public long getStartTime() {
            return startTime;
        }

        @Override
        protected void onLooperPrepared() {
            // Without a callback or a LocationManager, nothing is requested and nothing is
            // reported.
            if (locationResult == null) {
                Log.e("locationResult is null");
                return;
            }
            
            if (lm == null) {
                lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            } 
            
            if (lm == null) {
                Log.e("LocationManager is null");
                return;
            }
            
            if (enableAutoOpenGPS) {
                if (LocationManager.GPS_PROVIDER.equals(primaryProvider)) {
                    if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        toggleGPS(mContext);

                        try {
                            // Gives the provider time to come up before its state is read again.
                            TimeUnit.SECONDS.sleep(2);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // This is true only when GPS actually came on, so quit() turns back off
                        // only what was turned on here.
                        mGPSOpened = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    }
                }
            }

            // exceptions will be thrown if provider is not permitted.
            try {
                // If this throws, the flag stays false and that provider is skipped.
                ppEnabled = lm.isProviderEnabled(primaryProvider);
            } catch (Exception ex) {
                
            }
            try {
                spEnabled = lm.isProviderEnabled(secondaryProvider);
            } catch (Exception ex) {
                
            }

            Log.d(String.format(
                    "primary provider is %s, enabled is %s, secondary provider is %s, enabled is %s",
                    primaryProvider, ppEnabled, secondaryProvider, spEnabled));

            // The Wi-Fi state is only logged and does not affect the request.
            WifiManager wm = (WifiManager) ((Context) Global.get(AppKeys.KeyAppContext))
                    .getSystemService(Context.WIFI_SERVICE);
            Log.d("wifi enable: " + wm.isWifiEnabled());

            // we can get last known location here
            if (!ppEnabled && !spEnabled) {
                Log.w("no provider enabled");
                // With no provider enabled, this single call is the last report, built from
                // last-known fixes or the empty marker.
                gotNewLocation(true);
            } else {
                startTime = System.currentTimeMillis();
                if (ppEnabled) {
                    // Without a Looper argument, updates are delivered on this thread's Looper,
                    // which is why the requests are made here.
                    lm.requestLocationUpdates(primaryProvider, 0, 0, primaryLocationListener);
                }
                if (spEnabled) {
                    lm.requestLocationUpdates(secondaryProvider, 0, 0, secondaryLocationListener);
                }

                // time out for requestLocationUpdates, if no new location got,
                // return last known location

                /*
                 *  two break points are used here.
                 *  at the first break point, the best location so far is reported.
                 *  at the second break point, the final one, the location is reported and updates stop.
                 */

                timer = new Timer();
                // Both delays count from now. The second break point should be the larger one: if
                // the final task runs first, timer.cancel() discards the other.
                timer.schedule(new GetLastLocationTask(this, false), firstBreakPoint);
                timer.schedule(new GetLastLocationTask(this, true), secondBreakPoint);
            }
        }
        
        /**
         * gotNewLocation calls quit() on its last report, so GPS is turned back off whenever a
         * request ends normally.
         */
        @Override
        public boolean quit() {
            if (mGPSOpened) {
                toggleGPS(mContext);
            }
            return super.quit();
        }

        /**
         * Both values are in milliseconds.
         */
        public LocationHandler setBreakPoints(long firstBreakPoint, long secondBreakPoint) {
            this.firstBreakPoint = firstBreakPoint;
            this.secondBreakPoint = secondBreakPoint;
            return this;
        }

        public LocationHandler setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public LocationHandler setEnableAutoOpenGPS(boolean enableAutoOpenGPS) {
            this.enableAutoOpenGPS = enableAutoOpenGPS;
            return this;
        }

        public LocationHandler setEnableLastKnown(boolean enableLastKnown) {
            this.enableLastKnown = enableLastKnown;
            return this;
        }

        public LocationHandler setLocationResult(LocationResult locationResult) {
            this.locationResult = locationResult;
            return this;
        }

        public static abstract class LocationResult {
            public abstract void gotLocation(Location loc, boolean isLastLocation, int gotLocationCount, long timeCosted);
        }

        /**
         * Reports the best location so far and stops the updates
         * when this is the last report.
         */
        static class GetLastLocationTask extends TimerTask {
            boolean stopAll;
            final LocationHandler handler;

            public GetLastLocationTask(LocationHandler handler, boolean stopAll) {
                super();
                this.handler = handler;
                this.stopAll = stopAll;
            }

            @Override
            public void run() {
                // The first break point still ends the request when no better fix can come: the
                // primary is disabled and the secondary has a fix, or both are disabled.
                handler.gotNewLocation(stopAll || (!handler.ppEnabled && handler.spLocation != null)
                        || (!handler.ppEnabled && !handler.spEnabled));
            }
        }
    }
    
}
