/*
 * Formats a throwable and its cause chain as one text block. outPutStackTrace follows getCause to
 * collect the chain. It then writes from the deepest cause back to the outermost throwable: each
 * message line, then its stack frames, with CRLF line endings. main shows it on an arithmetic
 * exception wrapped in another exception.
 */
package gnnt.MEBS.TransactionManagement.zhyh.util;

import java.util.ArrayList;

public class OutPutStackTrace {
	public static void main(String[] args){
		try {
			testchu();
		} catch (Exception e) {
			StringBuffer errorMsg = outPutStackTrace(e);
			System.out.println(errorMsg.toString());
		}
	}

	/**
	 * 测试用：抛出带有原因的异常
	 */
	private static void testchu() throws Exception{
		try {
			int i = 1/0;
		} catch (Exception e) {
			throw new Exception("1234", e);
		}
	}

	/**
	 * 获取异常处理的堆栈信息
	 * @param e 异常
	 * @return 异常信息
	 */
	public static StringBuffer outPutStackTrace(Throwable e){
		StringBuffer errorMsg = null;
		try {
			ArrayList<Throwable> listThrowable = new ArrayList<Throwable>();
			do {
				listThrowable.add(e);
				e = e.getCause();
			} while (e != null);
			
			Throwable tempThrowable = null;
			StackTraceElement[] stackTraceElement;
			int length;
			errorMsg = new StringBuffer();
			// Iterating backwards prints the root cause first. A null message is written as the
			// text null.
			for (int i = listThrowable.size()-1; i >= 0; i--) {
				tempThrowable = listThrowable.get(i);
				errorMsg.append(tempThrowable.getMessage()+"\r\n");
				stackTraceElement = tempThrowable.getStackTrace();
				length = stackTraceElement.length;
				for (int j = 0; j < length; j++) {
					errorMsg.append(stackTraceElement[j].toString()+"\r\n");
				}
			}
			return errorMsg;
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		// Null is returned only when formatting itself throws.
		return null;
	}
	
	/**
	 * 获取异常处理的堆栈信息
	 * @param e 异常
	 * @return 异常信息
	 */
	public static String outPutStackTraceString(Throwable e){
		return outPutStackTrace(e).toString();
	}
}
