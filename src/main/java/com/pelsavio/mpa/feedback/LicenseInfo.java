package com.pelsavio.mpa.feedback;

/**
 * License fields of the feedback. productGuid is required; the others are hashed identifiers.
 */
public class LicenseInfo {
    public String productGuid;
    public String hashedSn;
    public String hashedPk;
    public String hashedAccountId;
}
