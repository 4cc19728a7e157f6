/*
 * Marker type with no fields; only its type carries meaning.
 */
package com.torteren.acce.boost.jfgsd.model;

final public class JunkScanRequestEvent {
  
}
