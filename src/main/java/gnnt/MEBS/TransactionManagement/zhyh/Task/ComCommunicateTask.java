/*
 * Performs one request/response exchange as a Task, using its own HTTPCommunicate built from the
 * URL passed in. It sends the ReqVO and hands the RepVO to the IPostRepVOToUI while that object's
 * Activity is alive. When the Activity is finishing and isDisplayMessage is set, it instead shows
 * the response's message in a dialog through UIDisplayMessageRunnable. That runnable reads
 * getResult().getRetMessage() by reflection.
 */
package gnnt.MEBS.TransactionManagement.zhyh.Task;

import android.app.Activity;
import android.content.DialogInterface;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.IPostRepVOToUI;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.TransactionManagement.zhyh.R;
import gnnt.MEBS.TransactionManagement.zhyh.util.OutPutStackTrace;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.lang.reflect.Method;

/**
 * Classes Name:ComCommunicateTask
 * Classes Function:公共的Task，不需要使用MemoryData中的HTTPCommunicate
 */
public class ComCommunicateTask extends Task{
	private String tag=this.getClass().getName();
	private boolean needExecuteImmediate = false;
	private boolean isDisplayMessage = false;
    private ReqVO reqVO;
    private String mUrl;

    /**
     * Rejects a null reqVO at once. The url is stored unchecked. The shorter constructors default
     * needExecuteImmediate and isDisplayMessage to false.
     */
    public ComCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate,
                              boolean isDisplayMessage, String url){
        super(postRepVOToUI);
        if(reqVO == null){
            throw new IllegalArgumentException("reqVO is null");
        }
        this.isDisplayMessage = isDisplayMessage;
        this.reqVO = reqVO;
        this.needExecuteImmediate = needExecuteImmediate;
        this.mUrl = url;
    }

    public ComCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, String url){
        this(postRepVOToUI, reqVO,false, url);
    }
    public ComCommunicateTask(IPostRepVOToUI postRepVOToUI, ReqVO reqVO, boolean needExecuteImmediate, String url){
    	this(postRepVOToUI, reqVO,needExecuteImmediate,false,url);
    }
	@Override
	public boolean needExecuteImmediate() {
		return this.needExecuteImmediate;
	}

	@Override
	public String info() {
		return "通讯请求包内容［"+reqVO.toXmlString()+"]";
	}

	@Override
	public void run() {
		try {
			// A fresh connection object is built from mUrl on every run.
			HTTPCommunicate httpCommunicate =new HTTPCommunicate(mUrl);
			RepVO repVO = httpCommunicate.getResponseVO(reqVO);
			GnntLog.d(tag, repVO.toString());
			Activity ac = getPostRepVOToUI().getActivity();
			// With no Activity the response is dropped and the progress dialog is left as it is.
			if(ac == null)
				return;
			if(!(ac.isFinishing())){//如果Activity不为空 并且没有被退出
				// The progress dialog comes from Task; it is dismissed before the response is
				// posted, and only on this branch.
				if(dialog != null){
	        		dialog.dismiss();//关闭进度条
	        	}
				postRepVOToUI.postRepVOToUI(repVO);
			}else{
                // A finishing Activity never gets the response posted; at most its message is
                // shown, and only when isDisplayMessage was set.
                if(isDisplayMessage) {
                    ac.runOnUiThread(new UIDisplayMessageRunnable(ac, repVO));
                }

			}
		} catch (Exception e) {
			// Any failure, including a network error from getResponseVO, is only logged: nothing
			// reaches the UI and the progress dialog is not dismissed.
			e.printStackTrace();
			GnntLog.e(this.getClass().getName(), OutPutStackTrace.outPutStackTraceString(e));
		}

	}
    /**
     * 线程类，使用反射技术来获取RepVO对象中的消息框的消息内容，并要弹出提示框
     */
    private class UIDisplayMessageRunnable implements Runnable{
        private Activity activity;
        private RepVO repVO;
        public UIDisplayMessageRunnable(Activity activity, RepVO repVO){
            this.activity = activity;
            this.repVO = repVO;
        }
        @Override
        public void run() {
            try {
                // getDeclaredMethod finds only methods declared on the runtime class itself. If
                // getResult or getRetMessage is inherited or absent, the exception is caught below
                // and only a warning is logged.
                Method getResultMethod = repVO.getClass().getDeclaredMethod("getResult");
                Object resultObject =  getResultMethod.invoke(repVO);
                Method retMessageMethod = resultObject.getClass().getDeclaredMethod("getRetMessage");
                String retMessage = (String) retMessageMethod.invoke(resultObject);
                DialogTool.createMessageDialog(activity ,
                        activity.getString(R.string.t_confirmDialogTitle),
                        retMessage,
                        activity.getString(R.string.t_confirmDialogPositiveBtnName),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }, -1
                ).show();
            } catch (Exception e) {
                GnntLog.w(tag, "UIDisplayMessageRunnable error ，error info ："+e.getMessage());
            }

        }
    }

}
