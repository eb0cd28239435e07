/*
 * Moves replies from any thread to the main thread. postRepVOToUI wraps the reply in a message,
 * and handleMessage, running on the main looper, passes it to the listener.
 */
package gnnt.MEBS.IPostRepVOToUI.postUI;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import gnnt.MEBS.HttpTrade.VO.RepVO;

/**
 * 把任意线程发来的返回包转到主线程，交给OnReceiveRepVOListener
 */
public class PostRepVOToUIHandler extends Handler {
	private static final int MSG_REPVO = 1;
	private OnReceiveRepVOListener onReceiveRepVOListener;

	public PostRepVOToUIHandler() {
		super(Looper.getMainLooper());
	}

	public void setOnReceiveRepVOListener(OnReceiveRepVOListener onReceiveRepVOListener) {
		this.onReceiveRepVOListener = onReceiveRepVOListener;
	}

	/**
	 * 可在任意线程调用
	 */
	public void postRepVOToUI(RepVO repVO) {
		obtainMessage(MSG_REPVO, repVO).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		// A reply whose message is handled while no listener is set is dropped without notice.
		if (msg.what == MSG_REPVO && onReceiveRepVOListener != null) {
			onReceiveRepVOListener.onReceiveRepVO((RepVO) msg.obj);
		}
	}
}
