package com.pelsavio.optimizer.service;

import android.os.Binder;

/**
 * Local binder handed to BatteryModelImp's connection; it gives back the running service.
 */
public class OptimizerServiceBinder extends Binder {
    private final OptimizerService service;

    public OptimizerServiceBinder(OptimizerService service) {
        this.service = service;
    }

    public OptimizerService getService() {
        return this.service;
    }
}
