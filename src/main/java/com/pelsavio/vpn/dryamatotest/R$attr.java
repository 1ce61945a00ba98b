package com.pelsavio.vpn.dryamatotest;

/**
 * Generated resource class with no attribute entries.
 */
public final class R$attr {}
