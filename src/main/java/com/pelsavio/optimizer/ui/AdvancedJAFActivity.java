package com.pelsavio.optimizer.ui;

public class AdvancedJAFActivity extends com.pelsavio.tmmssuite.tracker.TrackedActivity {
}
