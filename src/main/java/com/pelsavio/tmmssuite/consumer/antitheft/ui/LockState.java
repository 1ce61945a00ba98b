package com.pelsavio.tmmssuite.consumer.antitheft.ui;

/**
 * State of the lock screen's pending request.
 */
enum LockState {
	Idle
}
