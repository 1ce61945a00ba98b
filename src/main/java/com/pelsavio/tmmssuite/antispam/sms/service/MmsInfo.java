package com.pelsavio.tmmssuite.antispam.sms.service;

import java.util.Date;
import java.util.List;

public class MmsInfo {
    public long id;
    public String subject;
    public List addresses;
    public Date date;
}
