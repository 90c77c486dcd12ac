/*
 * Maps an IPv4 address to a pair of strings, provider then city, using ranges loaded once from a
 * GBK resource of "start|end|provider|city" lines. The first search fills the two static tables
 * under a lock, with a second null check inside so only one thread loads them. locate then scans
 * the tables for a range holding the address, and search returns the matching pair.
 */
package com.belvotix.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class IPLocalizerHelper {

	private static final String IPDATA="/ip-data.dat";
	private static Object IPLocalizerLock = new Object();
	/**
	 * volatile, so a thread that sees these non-null outside the lock also sees the filled arrays.
	 */
	private static volatile long[][] iptable = null;
	private static volatile String[][] address = null;
	
	/**
	 * Ret: [ISP Provider, ISP City] of the request's remote address
	 * @param request
	 * @return
	 */
	public String[] search(HttpServletRequest request){
		return search(request.getRemoteAddr());
	}
	
	/**
	 * Ret: [ISP Provider, ISP City], or null if no loaded range holds ip
	 * 
	 * @param ip
	 * @return
	 */
	public String[] search(String ip) {

		String[] result = null;
		if (iptable == null || address == null) {
			synchronized (IPLocalizerLock) {
				if (iptable == null || address == null) {
					init();
				}
			}
		}

		int index = locate(ip);
		
		// A -1 from locate, the result when no range matches, gives null.
		if (index >= 0 && index < address.length){
			result = address[index];
		}
		
		return result;
	}

	private void init() {
		String data = null;
		ArrayList ipRanges = new ArrayList();
		ArrayList addresses = new ArrayList();
		
		try {

			InputStream input = IPLocalizerHelper.class.getResourceAsStream(IPDATA);
			
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[256];
			
			int n;
			while ((n = input.read(chunk, 0, chunk.length)) != -1) {
				buffer.write(chunk, 0, n);
			}
			
			buffer.close();
			input.close();

			data = new String(buffer.toByteArray(), "GBK");
			
			String[] lines = split(data, "\n");
			
			for (int k = 0; k < lines.length; k++) {
				String[] fields = split(lines[k], "|");
				// Lines with fewer than four fields, such as a blank last line, are skipped, and
				// extra fields are ignored. An address that fails to parse throws, which ends the
				// loop and keeps only the lines read before it.
				if (fields.length >= 4){
					long[] range = new long[2];
					range[0] = ip2Long(fields[0]);
					range[1] = ip2Long(fields[1]);
					
					ipRanges.add(range);
					
					String[] entry = new String[2];
					entry[0] = fields[2];
					entry[1] = fields[3];
					
					addresses.add(entry);
				}
			}
			
		} catch (Exception e) {
		}
		
		// Parallel arrays: iptable[i] and address[i] come from the same line. The tables are
		// assigned even when reading failed, so init is not retried, and only once filled, so
		// no other thread sees them half made.
		long[][] ranges = new long[ipRanges.size()][2];
		String[][] entries = new String[addresses.size()][2];

		for (int i=0; i < ipRanges.size(); i++){
			ranges[i] = (long[])ipRanges.get(i);
			entries[i] = (String[])addresses.get(i);
		}
		address = entries;
		iptable = ranges;
		
	}

	
	private static int locate(String ip) {
		// an IPv6 address matches no range
		return ip.indexOf(':') >= 0 ? -1 : locate(ip2Long(ip));
	}

	private static int locate(long ip) {

		// The first matching range is taken while bestStart or bestEnd is 0. After that, a match
		// replaces the best when its start is not below bestStart or its end is not above bestEnd.
		// With ranges [10,100] then [20,50] and ip 30, the first sets best to 0, and the second
		// replaces it because 20 >= 10.
		int best = -1;
		long bestStart, bestEnd;
		bestStart = bestEnd = 0;
		for (int j = 0; j < iptable.length; j++) {
			if ((iptable[j][0] <= ip) && (iptable[j][1] >= ip)) {
				if ((bestStart != 0) && (bestEnd != 0)) {
					if (bestStart <= iptable[j][0] || bestEnd >= iptable[j][1]) {
						bestStart = iptable[j][0];
						bestEnd = iptable[j][1];
						best = j;
					}
				} else {
					bestStart = iptable[j][0];
					bestEnd = iptable[j][1];
					best = j;
				}
			}
		}

		return best;
	}

	private static long ip2Long(String ip) {
		String[] parts = split(ip, ".");
		
		long tmp = 0;

		tmp = Integer.valueOf(parts[0]).longValue();
		tmp = tmp * 256 * 256 * 256;

		tmp += Integer.valueOf(parts[1]).longValue() * 256 * 256;
		tmp += Integer.valueOf(parts[2]).longValue() * 256;
		tmp += Integer.valueOf(parts[3]).longValue();

		return tmp;
	}
	
	private static String[] split(String s, String separator) {
		int i;

		ArrayList tokens = new ArrayList();

		// Splits on the literal separator, not a regex, and keeps empty tokens: "a||b" on "|"
		// gives ["a","","b"], and a string without the separator gives a one-element array.
		while((i= s.indexOf(separator)) != -1){
		
			tokens.add(s.substring(0, i));
			s = s.substring(i + separator.length(), s.length());
		}

		String[] result = new String[tokens.size() + 1];
		int j;
		for (j = 0; j < tokens.size(); j++) {
			result[j] = (String) tokens.get(j);
		}

		result[j] = s;

		return result;
	}

	public static void main(String[] args) {
		IPLocalizerHelper ip = new IPLocalizerHelper();
		String[] loc = ip.search("202.96.96.32");
		for (int i=0; i < loc.length; i++){
			System.out.println(loc[i]);
		}
		
	}

}
