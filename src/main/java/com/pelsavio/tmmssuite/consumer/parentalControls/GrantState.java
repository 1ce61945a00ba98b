package com.pelsavio.tmmssuite.consumer.parentalControls;

enum GrantState {
    NONE,
    GRANTED
}
