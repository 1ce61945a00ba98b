/*
 * Plain mutable holder of a label, a value and ids.
 */
package com.pelsavio.tmmssuite.util;

public class DataHolder {
    public String label;
    public String value;
    public int[] ids;
}
