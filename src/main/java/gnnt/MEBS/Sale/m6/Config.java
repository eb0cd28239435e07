/*
 * Fixed limits, polling intervals and numeric result codes for session loss and login timeout.
 */
package gnnt.MEBS.Sale.m6;

import java.util.Arrays;
import java.util.List;

public class Config {
	public static final int PERPAGECOUNT = 20;
	public static final int MAX_ORDERCOUNT = 5;
	public static final int MAX_TRADECOUNT = 5;
	/**
	 * A fixed-size list of the codes that count as login timeouts.
	 */
	public static final List<Long> LOGIN_TIMEOUTS = Arrays.asList(-301100000101L,
			-301100010001L,	-998100000001L,	-302120000003L);
	public static final long SESSION_FAIL = -102130040002L;
	public static final long SESSION_ILLEGAL = -102130040005L;
	public static final long KICKED1 = -102130040004L;
	public static final long KICKED2 = -102130040005L;
	public static final int FRAGMENT_TIMESPACE = 20;
	public static final int SYSTIMEQUERY_TIMESPACE = 10000;
	/**
	 * Unlike the other fields it is not final, so the interval can be changed at runtime.
	 */
	public static long QUOTATIONQUERY_TIMESPACE = 1000L;
}
