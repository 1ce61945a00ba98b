/*
 * A Runnable that lets onServiceConnected drain the client's request queue on a separate thread.
 */
package com.pelsavio.tmmssuite.consumer.backupandrestore.cloud;

class PendingRequestRunner implements Runnable {
    final MbrCloudStatusClient client;

    PendingRequestRunner(MbrCloudStatusClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.processPendingRequests();
    }
}
