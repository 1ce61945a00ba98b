package com.pelsavio.optimizer.config.model;

import java.io.Serializable;

/**
 * Base of the optimizer configs; it only keeps the config type.
 */
public class BaseConfig implements Serializable {
    private int type;

    public BaseConfig(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }
}
