package com.pelsavio.optimizer.ui;

public class AutoSaverActivity extends com.pelsavio.tmmssuite.tracker.TrackedActivity {
}
