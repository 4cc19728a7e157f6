/*
 * Holds a static counter that starts at zero, plus two public state numbers.
 */
package com.torteren.acce.boost.commfg.model;

public class CounterState {
    private static int counter = 0;
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;

    public static int getCounter() {
        return counter;
    }
}
