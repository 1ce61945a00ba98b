package com.pelsavio.tmmssuite.ext.wtp.resource;

/**
 * Declares no members.
 */
class BookmarkResultActivity$1 {}
