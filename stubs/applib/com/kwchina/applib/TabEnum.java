// Stand-in for the com.kwchina.applib app framework library: the three bottom tabs of ActMultiPageRaise.
package com.kwchina.applib;

public enum TabEnum {
    TB1, TB2, TB3
}
