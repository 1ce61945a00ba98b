package com.pelsavio.tmmssuite.wtp.browseroper;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.pelsavio.tmmssuite.wtp.browseroper.history.HistoryChecker;
import com.pelsavio.tmmssuite.wtp.settings.WtpSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WTPService extends AccessibilityService
{   
    /**
     * Ratio of screen size to parent-relative size, used to shrink the URL-bar limits in scanNode.
     * Only when the parent-relative rect is wider or taller than the screen rect does it drop
     * below 1; e.g. screen width 540 and parent width 1080 give 0.5. An empty rect on either side
     * keeps 1.0.
     */
    float getScaleFactor(final AccessibilityNodeInfo rootNode)
    {
    	float fScale = 1.0f;
    	
    	if(rootNode!=null)
    	{
    		Rect nodeBounds = new Rect();
    		rootNode.getBoundsInScreen(nodeBounds);
    		
    		Rect nodeBoundsInParent = new Rect();
    		rootNode.getBoundsInParent(nodeBoundsInParent);
    		
    		if(!nodeBoundsInParent.isEmpty() && !nodeBounds.isEmpty())
    		{
    			if (nodeBoundsInParent.width() > nodeBounds.width() || nodeBoundsInParent.height() > nodeBounds.height()) {
    
    				fScale = (float) nodeBounds.width() / nodeBoundsInParent.width();
    			}
    		}

    	}
    	
    	return fScale;
    }
    
    private static final float URL_EIDT_BOX_TOP_IN_DDIP = 70; // the Default value is 70 DP and add 10 DP as the margin of edit box.
    private static final float DEFAULT_MARGIN_IN_DDIP = 10; // Default margin of the URL edit box at top and right.
    private static int URL_EIDT_BOX_TOP_IN_PX = 0;
    private static int DEFAULT_MARGIN_IN_PX = 0;
    private static int DEFAULT_MARGIN_IN_PX_RIGHT = 0;
    private static int URL_EDIT_BOX_LEFT_IN_PX = 0;	
	
    /**
     * Rounds to the nearest pixel, e.g. 70 dp at density 2.0 gives (int)(140.5) = 140.
     */
    private int dpToPx(float dp)
    {
        if(dp == 0)
        	return 0;
    	
    	final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    
    private WtpSettings settings;

    private static String pendingPackage = null;
    
    private static boolean serviceRunning = false;

    private static String focusedText = null;
    
    private static String pendingText = null;
    
    private static final Object lock = new Object();

    private static String lastUrl = null;
    
    private static String lastPackage = null;
    
    private static long lastReportTime = 0;
    
    private ExecutorService eventExecutor;

    static final Map packageEventMasks = new HashMap();
    
    /**
     * Below Marshmallow all four masks are 0, so monitored is 0 and no package's mask matches any
     * event.
     */
    private static int viewfocus = isMarshmallowOrLater() ?
            AccessibilityEvent.TYPE_VIEW_FOCUSED : 0;
    
    private static int windowstate = isMarshmallowOrLater() ?
            AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED : 0;
    
    private static int windowcontent = isMarshmallowOrLater() ?
            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED : 0;
    
    private static int selection = isMarshmallowOrLater() ?
            AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED : 0;
    
    private static int monitored = viewfocus | windowstate | windowcontent | selection;
            
	private static final String[] firefoxPackages = {"org.mozilla.firefox"};
	private static final List firefoxPackageList = Collections.unmodifiableList(Arrays.asList(firefoxPackages));	

	private static final String[] scrollableClassNames = {"android.webkit.WebView", "android.widget.ListView"};
	private static final List scrollableClassList = Collections.unmodifiableList(Arrays.asList(scrollableClassNames));	
	
    private int times = 0;
    
    static
    {
        packageEventMasks.put("com.android.browser"    , monitored);
        packageEventMasks.put("com.htc.sense.browser"  , monitored);
        packageEventMasks.put("com.chrome.beta"        , monitored);
        packageEventMasks.put("com.android.chrome"     , monitored);
        packageEventMasks.put("com.sec.android.app.sbrowser", monitored);
    }

    /**
     * Every path past the empty check clears pendingPackage, so callers must set it again before
     * each report.
     */
    private void reportUrl(String text)
    {
        if(TextUtils.isEmpty(pendingPackage) || TextUtils.isEmpty(text))
        {
            return;
        }

        // Skip the same URL from the same package reported within 2 seconds
        if(!TextUtils.isEmpty(lastUrl) && lastUrl.equals(text)
                && !TextUtils.isEmpty(lastPackage) && lastPackage.equals(pendingPackage)
                && (System.currentTimeMillis() - lastReportTime) < 2000)
        {
            pendingPackage = null;
            return;
        }

        HistoryChecker.getCurrentInstance().sendUrlMessage(4, pendingText, pendingPackage);
        lastUrl = pendingText;
        lastPackage = pendingPackage;
        lastReportTime = System.currentTimeMillis();
        pendingPackage = null;
    }

    static public boolean isServiceRunning()
    {
        return serviceRunning;
    }

    /**
     * Depth-first search for the URL bar. Returns true at the first match, which stops scanning
     * later siblings; false when nothing in this subtree qualifies.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    final boolean scanNode (final AccessibilityNodeInfo rootNode, final Rect rootBounds, final float fScale)
    {
        // Skip un-support android version
        if(rootNode == null || !isMarshmallowOrLater())
        {
            Log.e("WTPService", "No AccessibilityNodeInfo");
            return false;
        }

        // Get BoundsInScreen
        Rect nodeBounds = new Rect();
        rootNode.getBoundsInScreen(nodeBounds);

        // Skip views lying outside the URL bar area
        if(     	(nodeBounds.top  - rootBounds.top ) > (DEFAULT_MARGIN_IN_PX + URL_EIDT_BOX_TOP_IN_PX*fScale) ||
        		(nodeBounds.left  - rootBounds.left) > URL_EDIT_BOX_LEFT_IN_PX*fScale)
        	return false;
        
    	// Skip un-expect class
    	if(scrollableClassList.contains(rootNode.getClassName()+""))
    	{
    		return false;
    	}
        
    	final String pkg_name = rootNode.getPackageName()+"";
        // Nodes with children, or with no class name, are only descended into; text is read from
        // leaves only.
        if (rootNode.getChildCount() != 0 || rootNode.getClassName() == null)
        {
            for (int i = 0; i < rootNode.getChildCount(); i++)
            {
                if (rootNode.getChild(i) != null
                        && scanNode(rootNode.getChild(i), rootBounds, fScale))
                    return true;
            }
        }
        else if(!TextUtils.isEmpty(rootNode.getText())
                    && (rootNode.getClassName().toString().contains("EditText") ||
                          (firefoxPackageList.contains(pkg_name) && rootNode.getClassName().toString().contains("TextView"))))//Firefox
        {
            final String url = rootNode.getText() + "";

            if(isTrustedUrl(url))
                return true;

            if (looksLikeUrl(url))
            {
                // The item at top right corner
                if ((rootBounds.right  - nodeBounds.right) <= DEFAULT_MARGIN_IN_PX_RIGHT*fScale)
                    return true;

                // Shared statics are written here by up to three pool threads at once.
                synchronized (lock) {
                	pendingPackage = pkg_name;

                    // While the user edits the bar its text is only held. The held text is
                    // reported once a later scan finds the bar unfocused.
                    if (rootNode.isFocused())
                        focusedText = url;
                    else if(!TextUtils.isEmpty(focusedText)){ // URL is not be focused in second check.
                        reportUrl(focusedText);
                        focusedText = null;
                    }

                	pendingText = url;
                    // Text views and unfocused edit boxes hold a committed URL, so they are
                    // reported at once.
                    if (rootNode.getClassName().toString().contains("TextView") || !rootNode.isFocused()) {
                        reportUrl(pendingText);
                        pendingText = null;
                    }
                }
                return true;
            }
        }
        
        return false;
    }

    public static boolean isMarshmallowOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static boolean looksLikeUrl(final String text)
    {
        final String url = text.trim();
        return (url.contains(".") && !url.endsWith(".") && !url.startsWith(".") &&
        		!url.startsWith("file://") &&
                !url.contains(" "));
    }
    
    private static boolean isTrustedUrl(final String text)
    {
        final String url = text.trim();
        
        boolean isTrusted = (url.startsWith("file://")&&url.contains("/.tmms_files/")) ? true : false;
        
        
		if(isTrusted)
			return true;
        
        return hostOf(url).endsWith(".pelsavio.com");
    }

    private static String hostOf(final String url)
    {
        final int sep = url.indexOf("://");
        final boolean hasScheme = sep > 0 && url.substring(0, sep).matches("[A-Za-z][A-Za-z0-9+.-]*");
        final String host = Uri.parse(hasScheme ? url : "http://" + url).getHost();
        return host == null ? "" : host.toLowerCase(Locale.US);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAccessibilityEvent(final AccessibilityEvent event)
    {
    	// Returning first also keeps settings, set only on Marshmallow or later, from being read
    	// while null.
    	if(!isMarshmallowOrLater())
    		return;
        
    	if (event == null 
    			|| (!(Boolean)settings.get(WtpSettings.browserMonitorEnabled) && 
    				!(Boolean)settings.get(WtpSettings.accessibilityEnabled)))
            return;

        final int eventType = event.getEventType();
        final String evName = AccessibilityEvent.eventTypeToString(eventType) + "";
        final String pkgName = event.getPackageName() + "";
        
  		// Fetched on the event thread; the scan itself runs on the pool.
  		final AccessibilityNodeInfo rootNode = getRootInActiveWindow();
        
        if(rootNode == null)
        {
            return;
        }
        // TYPE_WINDOW_CONTENT_CHANGED: only the first two in a row are handled
        else if(eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
        {
        	times++;
        	if(times>2)
        		return;
        }
        else
        {
        	times = 0;
        }
    	
        eventExecutor.execute(new AccessibilityEventTask(this, eventType, pkgName, rootNode));
    }

    @Override
    public void onDestroy()
    {
    	Log.e("WTPService", "onDestroy");
    	
		if (eventExecutor != null) {
			try {
		        // Interrupts scans still running; the field is cleared so no later event can queue
		        // work.
		        eventExecutor.shutdownNow();
			} catch(Exception e) {
				e.printStackTrace();
			}
	        eventExecutor = null;
		}
		
        serviceRunning = false;

        if(isMarshmallowOrLater())
        	HistoryChecker.getCurrentInstance().requestFlush();
    }

    @Override
    public void onInterrupt()
    {

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onServiceConnected()
    {
        super.onServiceConnected();

        if (!isMarshmallowOrLater()) {
        	Log.e("WTPService", "onServiceConnected, not supported");
        	return;
        }
        
        Log.e("WTPService", "onServiceConnected");
        
        settings = WtpSettings.getInstance();

        // Recomputed on every connect from the current display density and width; e.g. a 1080 px
        // wide screen gives a left limit of 360.
        URL_EIDT_BOX_TOP_IN_PX = dpToPx(URL_EIDT_BOX_TOP_IN_DDIP);
        DEFAULT_MARGIN_IN_PX = dpToPx(DEFAULT_MARGIN_IN_DDIP);
        DEFAULT_MARGIN_IN_PX_RIGHT = dpToPx(DEFAULT_MARGIN_IN_DDIP);
        URL_EDIT_BOX_LEFT_IN_PX = getResources().getDisplayMetrics().widthPixels/3;
        
        Log.d("WTPService", "URL_EIDT_BOX_TOP_IN_PX: "+URL_EIDT_BOX_TOP_IN_PX);
        Log.d("WTPService", "URL_EDIT_BOX_LEFT_IN_PX: "+URL_EDIT_BOX_LEFT_IN_PX);        

        AccessibilityServiceInfo serviceInfo = new AccessibilityServiceInfo();
        serviceInfo.eventTypes = monitored;
        serviceInfo.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        // Without this flag, nodes marked unimportant, which can include the URL bar, are left out
        // of the tree.
        serviceInfo.flags = AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
        // Limits events to the map's keys, which AccessibilityEventTask relies on when it looks up
        // a mask.
        serviceInfo.packageNames = (String[]) packageEventMasks.keySet().toArray(new String[packageEventMasks.size()]);

        setServiceInfo(serviceInfo);

        // Three threads let scans overlap, which is why scanNode writes shared state under lock.
        eventExecutor = Executors.newFixedThreadPool(3);

        serviceRunning = true;
    }
}
