/*
 * Marker type with no fields; only its type carries meaning.
 */
package com.torteren.acce.boost.jfgsd.model;

public final class JunkCleanerPingEvent {
}
