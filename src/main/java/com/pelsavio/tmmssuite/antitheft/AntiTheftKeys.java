/*
 * Declares two boolean setting keys: the key named LOCATE defaults to true and SIMWATCH defaults
 * to false.
 */
package com.pelsavio.tmmssuite.antitheft;

import com.pelsavio.tmmssuite.core.sys.setting.BooleanSettingKey;

/**
 * AntiTheft Setting Keys.
 */
public interface AntiTheftKeys {

    public static final BooleanSettingKey KeyEnableLocate = new BooleanSettingKey(
            "LOCATE", true);

    public static final BooleanSettingKey KeyEnableSimLock = new BooleanSettingKey(
            "SIMWATCH", false);
}
