package com.norrono;

import com.norrono.base.baseSession;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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
		// start() loads the seed only on first launch; this restores it for every later test.
		BackendServer.reset();
		baseSession.getInstance().init(RuntimeEnvironment.getApplication());
	}

	/** As start, from the seed data with more lines of its format after it. */
	public static void start(String moreLines) throws Exception {
		Path file = Files.createTempFile("seed", ".txt");
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.txt")), StandardCharsets.UTF_8);
		Files.write(file, (seed + "\n" + moreLines + "\n").getBytes(StandardCharsets.UTF_8));
		System.setProperty("backend.data", file.toString());
		try {
			start();
		} finally {
			// reset() reads backend.data each call; left set, a later start() would load this
			// deleted file.
			System.clearProperty("backend.data");
			Files.delete(file);
		}
	}
}
