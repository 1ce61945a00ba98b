/*
 * Preference keys for an integer module version code, default 0, and a boolean pie patch flag,
 * default false.
 */
package com.pelsavio.tmmssuite.update;

import com.pelsavio.tmmssuite.core.sys.preference.BooleanPreferenceKey;
import com.pelsavio.tmmssuite.core.sys.preference.IntPreferenceKey;

interface AuModuleKeys {
  public static final IntPreferenceKey auModuleVersionKey = new IntPreferenceKey("AuModuleVersionCode", 0);
  public static final BooleanPreferenceKey deployPieAuPatchKey = new BooleanPreferenceKey("DeployPieAuPatch", false);
}
