package com.pelsavio.vpn.common.data;

/**
 * One policy entry: type is "AppPolicy", "Domain" or "Device", group the product group inside it
 * (e.g. "TMMS"), action a PolicyParser.ENUM_POLICY ordinal, item the package, domain or device.
 */
public class PolicyItem {
    private final String type;
    private final String group;
    private final int action;
    private final String item;

    public PolicyItem(String type, String group, int action, String item) {
        this.type = type;
        this.group = group;
        this.action = action;
        this.item = item;
    }

    public String getType() {
        return type;
    }

    public String getGroup() {
        return group;
    }

    public int getAction() {
        return action;
    }

    public String getItem() {
        return item;
    }

    @Override
    public String toString() {
        return type + "/" + group + "/" + item + ":" + action;
    }
}
