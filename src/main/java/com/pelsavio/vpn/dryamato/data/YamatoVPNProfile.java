package com.pelsavio.vpn.dryamato.data;

/**
 * One VPN server a product can connect to, with what the product needs to get its certificates
 * there.
 */
public class YamatoVPNProfile {
    public String name;
    private String gateway;
    public String pagespeedServerURL;
    /** Token already given to the device; used when not in MU mode. */
    public String token;
    /** A DrYamatoConstant.KEY_YAMATO_PRODUCT_* value. */
    public int productType;
    /** MU mode first asks for a token with the account. */
    public boolean isMuMode;
    /** Null means the device email is used. */
    public String account;

    public YamatoVPNProfile(String name, String gateway, String pagespeedServerURL) {
        this.name = name;
        this.gateway = gateway;
        this.pagespeedServerURL = pagespeedServerURL;
    }

    public String getGateway() {
        return gateway;
    }

    @Override
    public String toString() {
        return name + " (" + gateway + ")";
    }
}
