package com.torteren.acce.boost.jfgsd.model;

/**
 * Empty request event, distinguished from other events only by its type.
 */
public class ResultRequestEvent {
    public ResultRequestEvent() {
    }
}
