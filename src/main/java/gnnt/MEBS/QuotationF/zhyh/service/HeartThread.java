/*
 * Runs until stopped: each round sends a heartbeat request while the service reports its thread
 * running, and clears the service's socket once nothing has been received for longer than the
 * server heartbeat window.
 */
package gnnt.MEBS.QuotationF.zhyh.service;

import gnnt.MEBS.QuotationF.zhyh.Config;
import gnnt.MEBS.QuotationF.zhyh.vo.request.HeartRequestVO;
import gnnt.MEBS.gnntUtil.log.GnntLog;

/**
 * 心跳维护线程
 *
 */
public class HeartThread extends Thread{
	String tag = this.getClass().getName();
	/**
	 * Volatile so that a stop requested from another thread is seen by the loop in run.
	 */
	private volatile boolean stop = false;
	private QuotationConnectionService mService;
	
	public HeartThread(QuotationConnectionService mService) {
		this.mService = mService;
	}
	
	public void pleaseStop(){
		GnntLog.d(tag, "stop HeartThread");
		this.stop = true;
		try {
			// Wakes the loop from its sleep so it can exit without waiting out the interval.
			this.interrupt();
		}catch(Exception e) {
		}
	}
	
	@Override
	public void run() {
		while(!stop) {
			try {
				//连接正常
				if(mService.isThreadRunning()) {
					HeartRequestVO heartRequest = new HeartRequestVO();
					mService.askForData(heartRequest);
				}
				if (System.currentTimeMillis()-ReceiveThread.LastReceiveTime>Config.SERVER_HEART_TIME_SPACE) { //最后接到消息已过去20秒
					mService.setSocket(null);
				}
				
			}catch(Exception e){
				GnntLog.e(tag, e.getMessage());
			}finally{
				try {
					// Sleeping in finally makes even a failed round wait before retrying; an
					// interrupt just ends the wait so the loop re-checks stop.
					sleep(Config.HEART_TIME_SPACE);
				}catch(InterruptedException ex) {}
			}
		}
	}
}
