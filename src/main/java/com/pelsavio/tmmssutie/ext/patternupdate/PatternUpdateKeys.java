/*
 * Defines the data key under which the pattern update actions pass the properties file path.
 */
package com.pelsavio.tmmssutie.ext.patternupdate;

import com.pelsavio.tmmssuite.core.base.DataKey;

public interface PatternUpdateKeys {
    DataKey KeyPatternFileName = new DataKey("KeyPatternFileName");
}
