/*
 * Unchecked, so methods can throw it without declaring it; getMessage returns the given text.
 */
package gnnt.MEBS.TransactionManagement.zhyh.exception;

/**
 * 我的资产同步失败，消息是给用户看的失败提示
 */
public class MyAssetFailException extends RuntimeException {
    public MyAssetFailException(String message) {
        super(message);
    }
}
