/*
 * Callback that receives a reply on the main thread from PostRepVOToUIHandler.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 在UI线程接收返回包
 */
public interface OnReceiveRepVOListener {
	void onReceiveRepVO(RepVO repVO);
}
