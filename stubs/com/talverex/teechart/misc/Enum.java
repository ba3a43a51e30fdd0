// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.misc;

/** Base of the int-valued enumerations. */
public class Enum implements java.io.Serializable {
    private final int value;

    protected Enum(int value) {
        this.value = value;
    }

    public int getValue() { return value; }

    public String toString() { return String.valueOf(value); }
}
