// Plain stand-in for the chart library's core, written only from how this project calls it.
package com.talverex.teechart.drawing;

public enum StringAlignment {
    NEAR, CENTER, FAR
}
