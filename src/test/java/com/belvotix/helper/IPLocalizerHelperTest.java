/*
 * Checks IPLocalizerHelper lookups by address string and by the request's remote address. Each
 * listed address gives a pair of strings and an unlisted one gives a placeholder pair. The IPv6
 * loopback gives null, and main must run.
 */
package com.belvotix.helper;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class IPLocalizerHelperTest {

	@Test
	public void findsProviderAndCity() {
		IPLocalizerHelper helper = new IPLocalizerHelper();
		assertArrayEquals(new String[] { "Private network", "LAN" }, helper.search("192.168.3.4"));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setRemoteAddr("127.0.0.1");
		assertArrayEquals(new String[] { "Loopback", "Localhost" }, helper.search(request));
		assertArrayEquals(new String[] { "Unknown", "Unknown" }, helper.search("8.8.8.8"));
		request.setRemoteAddr("0:0:0:0:0:0:0:1");
		// An IPv6 remote address yields null rather than a pair.
		assertNull(helper.search(request));
		IPLocalizerHelper.main(new String[0]);
	}
}
