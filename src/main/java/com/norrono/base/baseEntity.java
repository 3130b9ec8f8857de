/*
 * Serializable root for entities, with a fixed serialVersionUID of 1.
 */
package com.norrono.base;

import java.io.Serializable;

public class baseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
