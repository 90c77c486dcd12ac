/*
 * Starts an Ice server on a free local port and checks, by pinging, that registered identities
 * answer while unknown ones raise ObjectNotExistException. One test builds the server from a map
 * of identity to servant class or class name and runs it on its own thread. The other test gets
 * the server from the servlet's init parameters and servants file. Both store the thread in the
 * shared field, so the @After method can shut the communicator down and assert that the thread has
 * ended.
 */
package com.belvotix.ice;

import static org.junit.Assert.*;

import java.net.ServerSocket;
import java.util.Hashtable;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

public class IceDaemonTest {

	public static class Echo extends Ice.ObjectImpl {
	}

	private Thread server;

	/**
	 * Binding port 0 lets the OS pick a free port, which is then released; another process could
	 * take it before the server binds.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	/** Pings identity on the port, retrying while the server starts. */
	private static void ping(String identity, int port) throws Exception {
		Ice.Communicator client = Ice.Util.initialize();
		try {
			for (int i = 0;; i++) {
				try {
					client.stringToProxy(identity + ":default -h 127.0.0.1 -p " + port).ice_ping();
					return;
				} catch (Ice.ConnectFailedException e) {
					// A refused connection is retried 100 times at 50 ms intervals, about five
					// seconds, while the server thread starts; after that the last failure is
					// rethrown.
					if (i == 100) {
						throw e;
					}
					Thread.sleep(50);
				}
			}
		} finally {
			client.destroy();
		}
	}

	@After
	public void shutdown() throws Exception {
		if (server.isAlive()) {
			// Shutting down the communicator lets app.main return so the thread can end; join
			// waits at most ten seconds before the assertion.
			Ice.Application.communicator().shutdown();
			server.join(10000);
		}
		assertFalse(server.isAlive());
	}

	@Test
	public void serverAnswersRegisteredIdentity() throws Exception {
		int port = freePort();
		// Values may be a Class or a class name string; both forms must yield a servant that
		// answers its identity.
		Map servants = new Hashtable();
		servants.put("hello", Echo.class);
		servants.put("named", Echo.class.getName());
		final IceDaemonServer app = new IceDaemonServer("default -h 127.0.0.1 -p " + port, servants);
		server = new Thread() {
			public void run() {
				app.main("test", new String[0]);
			}
		};
		server.start();
		ping("hello", port);
		ping("named", port);
		try {
			ping("other", port);
			fail();
		} catch (Ice.ObjectNotExistException e) {
		}
	}

	@Test
	public void servletStartsServerFromServantsFile() throws Exception {
		int port = freePort();
		MockServletConfig config = new MockServletConfig(new MockServletContext());
		config.addInitParameter("endpoint", "default -h 127.0.0.1 -p " + port);
		config.addInitParameter("servants", "/WEB-INF/servants.properties");
		config.addInitParameter("args", "--Ice.Warn.Connections=1 --Ice.Trace.Network=0");
		IceDaemonHttpServlet servlet = new IceDaemonHttpServlet();
		servlet.init(config);
		server = servlet.ice_thread;
		ping("hello", port);
		try {
			ping("broken", port);
			fail();
		} catch (Ice.ObjectNotExistException e) {
		}
		servlet.destroy();
		// Binding the same port again only succeeds if destroy released the server's listener.
		new ServerSocket(port).close();
	}
}
