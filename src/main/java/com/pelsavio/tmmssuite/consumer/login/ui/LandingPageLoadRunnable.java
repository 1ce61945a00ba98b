/*
 * Navigates the landing page to its stored loadResult when run; the feature-set receiver cancels
 * it if it navigates first.
 */
package com.pelsavio.tmmssuite.consumer.login.ui;

class LandingPageLoadRunnable implements Runnable {
    final LandingPage landingPage;

    LandingPageLoadRunnable(LandingPage page) {
        this.landingPage = page;
    }

    public void run() {
        landingPage.goToPage(landingPage.loadResult);
    }
}
