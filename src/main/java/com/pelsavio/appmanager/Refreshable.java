/*
 * Contract for components that can reload their content on request.
 */
package com.pelsavio.appmanager;

public interface Refreshable {

    public void refresh();
}
