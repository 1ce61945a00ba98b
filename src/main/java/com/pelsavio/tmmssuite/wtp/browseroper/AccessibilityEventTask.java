package com.pelsavio.tmmssuite.wtp.browseroper;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

class AccessibilityEventTask implements Runnable {

	final int eventType;

	final String packageName;

	final AccessibilityNodeInfo rootNode;

	final WTPService service;

	AccessibilityEventTask(final WTPService service, final int eventType, final String pn, final AccessibilityNodeInfo rn) {

		this.service = service;
		this.eventType = eventType;
		this.packageName = pn;
		this.rootNode = rn;
	}

	@Override
	public void run() {
		 System.currentTimeMillis();

		 // The package must be a key of packageEventMasks; the service's packageNames keep events
		 // to those keys. The scan runs only if the event type is in the package's mask.
		 if ((((Integer) WTPService.packageEventMasks.get(this.packageName)).intValue() & this.eventType) != 0) {
			 final Rect rootBounds = new Rect();
			 this.rootNode.getBoundsInScreen(rootBounds);
			 this.service.scanNode(this.rootNode, rootBounds, this.service.getScaleFactor(this.rootNode));  
		}
	}
}
