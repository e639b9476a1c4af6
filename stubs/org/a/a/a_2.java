package org.a.a;

/**
 * Stand-in for the outside library's shared state that AppGlobals holds; it can't be had here,
 * and AppGlobals only creates it.
 */
public class a_2 {
    public a_2() {
    }
}
