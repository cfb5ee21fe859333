/*
 * Checks BootUtilsV9 against a recording Agent that is registered before each test. Its got field
 * keeps the last value a callback received, so assertions can see what BootUtilsV9 passed on.
 * Broken and null Method handles drive the failure paths, where errors are logged to System.err,
 * returned as text, or rethrown.
 */
package com.cisco.mtagent.boot.utils;

import static org.junit.Assert.*;

import com.cisco.mtagent.boot.logging.Logger;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import org.junit.Before;
import org.junit.Test;

public class BootUtilsV9Test {

	public static class Agent {
		Object got;
		public void update(Class clazz) { got = clazz; }
		/**
		 * Joins all three arguments, so one string assertion checks them together.
		 */
		public void create(boolean agent, String name, ClassLoader loader) { got = agent + " " + name + " " + loader; }
		public void processModuleProperties() { got = "properties"; }
		public String showModuleCountsForVitals() { return "counts"; }
	}

	/**
	 * Offers no update, create or counts method, only a processModuleProperties that throws.
	 */
	public static class Broken {
		public void processModuleProperties() { throw new IllegalStateException(); }
	}

	private final Agent agent = new Agent();
	private final BootUtilsV9 utils = new BootUtilsV9(Logger.getLogger());

	/**
	 * Registration is static and the failure test replaces it, so it is redone before every test.
	 */
	@Before
	public void register() throws Exception {
		BootUtilsV9.setMTAgentV9Instance(agent, Agent.class.getMethod("update", Class.class),
				Agent.class.getMethod("create", boolean.class, String.class, ClassLoader.class));
	}

	@Test
	public void getsThePlatformClassLoader() {
		assertSame(ClassLoader.getPlatformClassLoader(), BootUtilsV9.getPlatformClassLoaderForV9());
	}

	@Test
	public void registersTheAgent() {
		assertTrue(BootUtilsV9.isInitted());
		assertSame(agent, utils.getMTAgentV9Instance());
	}

	@Test
	public void updatesModules() {
		BootUtilsV9.updateModulesForV9(String.class);
		assertEquals(String.class, agent.got);
	}

	@Test
	public void processesModuleProperties() throws Exception {
		utils.processModuleProperties();
		assertEquals("properties", agent.got);
	}

	@Test
	public void showsModuleCounts() {
		assertEquals("counts", utils.showModuleCountsForVitals());
	}

	@Test
	public void addsTenantModuleNamedAfterTheLoader() {
		utils.addTenantModuleForV9(new URLClassLoader(new URL[0]) {
			public String toString() { return "app-1"; }
		});
		// The expected text shows create received true, then app-1 with its hyphen turned into an
		// underscore, then the loader, whose toString is app-1.
		assertEquals("true app_1 app-1", agent.got);
	}

	@Test
	public void failuresAreLoggedReturnedOrThrown() throws Exception {
		BootUtilsV9.setMTAgentV9Instance(new Broken(), null, null);
		// System.err is swapped for a buffer and restored in finally, so later tests print
		// normally even if a call throws.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			BootUtilsV9.updateModulesForV9(String.class);
			utils.addTenantModuleForV9(null);
		} finally {
			System.setErr(err);
		}
		// Expects the logged NullPointerException followed by tab-indented stack frames.
		assertTrue(out.toString().contains("FromLoaderMethod...java.lang.NullPointerException"));
		assertTrue(out.toString().contains("\tat "));
		// A counts failure comes back as a message rather than an exception.
		assertTrue(utils.showModuleCountsForVitals().startsWith("Could not get the Module Counts"));
		try {
			utils.processModuleProperties();
			fail();
		} catch (InvocationTargetException e) {
			assertTrue(e.getCause() instanceof IllegalStateException);
		}
	}
}
