package com.pelsavio.tmmssuite.consumer.parentalControls;

/**
 * Delayed check of the device admin state after the uninstall protection flow resumes.
 */
class AdminCheckRunnable implements Runnable {

    final WebsiteFilterPageFragment fragment;

    AdminCheckRunnable(WebsiteFilterPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.updateAfterAdminChanged();
        fragment.refreshUninstallUi();
    }
}
