package com.pelsavio.tmmssuite.consumer.antispam;

import android.view.View;

/**
 * This interface defines message click process interface, which
 * will be triggered when click on message item.
 */

/**
 * All UI implemented this interface, will get this method triggered when a
 * message is clicked. 
 */
public interface Clickable {
    
    /**
     * Trigger the message's clicked process code.
     * @param view The view belongs to certain UI which triggered this message click process.
     */
    public boolean onClick(View view);
}
