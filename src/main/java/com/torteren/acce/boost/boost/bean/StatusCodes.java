/*
 * Defines two state constants, on as 1 and off as 2.
 */
package com.torteren.acce.boost.boost.bean;

import java.io.Serializable;

public class StatusCodes implements Serializable {
	public static final int STATE_ON = 1;
	public static final int STATE_OFF = 2;
	private static final int[] STATES = new int[] { STATE_ON, STATE_OFF };
}
