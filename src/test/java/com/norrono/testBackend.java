package com.norrono;

import com.norrono.base.baseSession;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * For tests: starts the backend stand-in (stubs/server, once per class loader; it sets the JVM's
 * http proxy to itself), puts its state back to the seed data, and gives the session the test's
 * application, which netCheck needs.
 */
public class testBackend {
	public static void start() throws Exception {
		BackendServer.start();
		BackendServer.reset();
		baseSession.getInstance().init(RuntimeEnvironment.getApplication());
	}
}
