/*
 * Marker type with no fields; only its type carries meaning.
 */
package com.torteren.acce.boost.commfg.model;

public class CleanServiceCreatedEvent {
}
