package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.app.Activity;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 把后台任务得到的返回包交给界面
 */
public interface IPostRepVOToUI {
	/**
	 * 把返回包发送到UI线程
	 */
	void postRepVOToUI(RepVO repVO);

	/**
	 * @return 显示进度框、返回结果所在的Activity
	 */
	Activity getActivity();
}
