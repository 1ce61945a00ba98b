package com.pelsavio.tmmssuite.antispam.data;

import com.pelsavio.tmmssuite.antispam.b.CursorRecordMapper;

/**
 * The record mapper the import lists use: CursorRecordMapper as it is.
 */
public class DefaultCursorRecordMapper extends CursorRecordMapper {
}
