package com.pelsavio.tmmssuite.wtp.db;

import android.content.Context;
import android.database.Cursor;

import com.pelsavio.tmmssuite.wtp.client.BaseList;
import com.pelsavio.tmmssuite.wtp.client.PCBlackList;
import com.pelsavio.tmmssuite.wtp.client.PCExceptionList;
import com.pelsavio.tmmssuite.wtp.client.WRSBlackList;
import com.pelsavio.tmmssuite.wtp.client.WRSExceptionList;

/**
 * One of the four URL lists, as the approved/blocked list screen edits it.
 */
public class WtpExceptionStore {
    /** list mode: blocked or approved sites */
    public static final int LIST_BLOCKED = 1;
    public static final int LIST_APPROVED = 2;
    /** function: safe surfing or parental control */
    public static final int FUNC_SAFE_SURF = 1;
    public static final int FUNC_PARENTAL_CONTROL = 2;

    private final BaseList list;

    public WtpExceptionStore(Context context, int funcType, int listMode) {
        if (funcType == FUNC_PARENTAL_CONTROL) {
            list = listMode == LIST_BLOCKED ? new PCBlackList(context) : new PCExceptionList(context);
        } else {
            list = listMode == LIST_BLOCKED ? new WRSBlackList(context) : new WRSExceptionList(context);
        }
    }

    public Cursor queryCursor() {
        return list.getCursor();
    }

    public int getCount() {
        return list.count();
    }

    public boolean addException(String url, String name) {
        return list.add(url, name);
    }

    public boolean updateException(int id, String url, String name) {
        return list.edit(id, url, name);
    }

    public boolean deleteException(int id) {
        return list.delete(id);
    }

    public boolean deleteAll() {
        return list.deleteAll();
    }
}
