package com.norrono.tools;

/**
 * Generates names for files cached in file system
 */
public interface toolIFileNameGenerator {
	
	/**
	 * The result is used as a file name, so equal input must always give the same valid name.
	 */
	String generate(String data);

}
