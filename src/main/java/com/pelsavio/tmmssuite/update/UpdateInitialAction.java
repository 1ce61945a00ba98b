/*
 * An action that deploys the AU modules and reports success, whatever deployAuModule returns.
 */
package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.base.Action;

public class UpdateInitialAction extends Action {
    @Override
    public boolean perform() {
    	AuManager.deployAuModule();
        return true;
    }
}
