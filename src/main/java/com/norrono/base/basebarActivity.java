/*
 * Adds nothing to baseActivity; loginActivity extends it unchanged.
 */
package com.norrono.base;

public class basebarActivity extends baseActivity {
}
