package com.pelsavio.optimizer.ui;

public class JAFScheduleWifiReminderActivity extends com.pelsavio.tmmssuite.tracker.TrackedActivity {
}
