/*
 * Unchecked exception for communication failures, so callers are not forced to declare or catch
 * it.
 */
package gnnt.MEBS.HttpTrade.Exception;

/**
 * 通讯异常（非受检异常，HTTPCommunicate在通讯失败时抛出）
 */
public class CommunicateException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public CommunicateException(String message) {
		super(message);
	}
}
