package com.pelsavio.vpn.dryamatotest;

/** Automatically generated file. DO NOT MODIFY */
public final class R {}
