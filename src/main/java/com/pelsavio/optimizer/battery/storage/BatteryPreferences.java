package com.pelsavio.optimizer.battery.storage;

import com.pelsavio.optimizer.storage.PreferenceStore;

/**
 * The battery preferences are the ones kept by storage.PreferenceStore; this name only reaches its
 * static accessors, so values written under either name are read under the other.
 */
public class BatteryPreferences extends PreferenceStore {
}
