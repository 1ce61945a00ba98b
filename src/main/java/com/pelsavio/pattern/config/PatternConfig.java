package com.pelsavio.pattern.config;

import com.pelsavio.tmmssuite.core.base.ConfigKey;

/**
 * The interface of the configuration fields of pattern update task.<br>
 * These keys would be used in
 * {@link com.pelsavio.tmmssuite.core.base.BaseTask#getConfig(ConfigKey)} and
 * {@link com.pelsavio.tmmssuite.core.base.BaseTask#setConfig(ConfigKey, Object)}.
 */
public interface PatternConfig {
    /**
     * Holds the absolute path of pattern.properties, set by PatternFileLoader and read by
     * PatternPropertiesRestorer.
     */
    public static ConfigKey patternFileNameKey = new ConfigKey("KeyPatternFileName");
}
