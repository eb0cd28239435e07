/*
 * A test screen whose button handlers time direct setter calls against reflective field writes on
 * TestVO, time the conversion of request objects to XML and the parsing of canned XML replies, and
 * send logon requests over HTTP. The XML and binary network handlers run on worker threads. The
 * XML logon passes its reply back through the repVO field and an empty SEND_POST_MSG message to
 * handler, which shows it in tv on the main thread. Every handler that touches tv relies on
 * onCreate having assigned it first. One communicate instance is shared by both network handlers.
 */
package gnnt.MEBS.HttpTrade.Test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import gnnt.MEBS.HttpTrade.HTTPCommunicate;
import gnnt.MEBS.HttpTrade.R;
import gnnt.MEBS.HttpTrade.Test.BinaryRequestVO.BQuotationRequestVO;
import gnnt.MEBS.HttpTrade.Test.BinaryResponseVO.BQuotationResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.gnntUtil.log.ELogLevel;
import gnnt.MEBS.gnntUtil.log.GnntLog;

import java.lang.reflect.Field;

public class MainActivity extends Activity {

	/**
	 * Message code the logon worker thread sends to handler once repVO holds the reply.
	 */
	private final static int SEND_POST_MSG = 0x123;
	private String tag=MainActivity.class.getName();
	TextView tv;
	/**
	 * Written by the worker thread in btnHttpTestClickHandler and read by handler. The write
	 * happens before sendEmptyMessage, so the handler sees the new value.
	 */
	RepVO repVO;
	/**
	 * Built when the activity is constructed and shared by both network handlers.
	 */
	HTTPCommunicate communicate=new HTTPCommunicate(HttpCommunicateMemoryData.serverUrl("https://203.0.113.10:13525/tradeweb/httpXmlServlet"));
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.httptrade_activity_main);
		
		// Must be set before any button handler runs, since they all write their results here.
		tv=(TextView)this.findViewById(R.id.textView1);
		GnntLog.setLogLevel(ELogLevel.ERROR);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Baseline for btnReflectClickHandler: 100000 TestVO instances filled through plain setters.
	 * The rate is 1000*count/elapsedMs; for example, 250 ms gives 1000*100000/250 = 400000 per
	 * second. Math.max keeps the divisor at 1 when the loop takes under 1 ms.
	 */
	public void btnRedirectClickHandler(View v)
	{
		long startTime = System.currentTimeMillis();//获取开始时间 
		for(int i=0;i<100000;i++)
		{
			TestVO temp=new TestVO();
			temp.setField1("field");
			temp.setField2("field");
			temp.setField3("field");
			temp.setField4("field");
			temp.setField5("field");
			temp.setField6("field");
			temp.setField7("field");
			temp.setField8("field");
			temp.setField9("field");
			temp.setField10(100000);
			temp.setField11(100000);
			temp.setField12(100000);
			temp.setField13(100000);
			temp.setField14(100000);
		}
		
		long endTime = System.currentTimeMillis(); //获取结束时间 
		tv.setText("循环100000 次，花费"+(endTime-startTime)+"毫秒"+",平均每秒"
				+(1000*100000)/Math.max(endTime-startTime, 1L)+"次");
	}
	
	/**
	 * The same measurement done through reflection, over 10000 iterations. getDeclaredFields is
	 * called inside the loop, so the cost of looking up fields counts toward the time.
	 */
	public void btnReflectClickHandler(View v)
	{
		long startTime = System.currentTimeMillis();//获取开始时间 
		
		for(int i=0;i<10000;i++)
		{
			TestVO temp=new TestVO();
			Field[]fieldArray =temp.getClass().getDeclaredFields();
			for(int j=0;j<fieldArray.length;j++)
			{
				// Field.set throws IllegalAccessException on a field the caller cannot reach, so
				// access is opened before writing.
				if(!fieldArray[j].isAccessible())
					fieldArray[j].setAccessible(true);
				
				try
				{
					// Types are compared by name. "int" matches only the primitive, because
					// Integer's name is java.lang.Integer. Fields of any other type are left
					// unset.
					if(fieldArray[j].getType().getName().equals("java.lang.String"))
					{
						fieldArray[j].set(temp, "field");
					}
					else if(fieldArray[j].getType().getName().equals("int"))
					{
						fieldArray[j].set(temp,10);
					}
				}
				catch (IllegalArgumentException e) 
				{
					// A failure on one field is logged and the loop moves on to the next field.
					Log.e("gnnt", e.getMessage());
				}
				catch (IllegalAccessException e)
				{
					Log.e("gnnt", e.getMessage());
				}
			}
		}
		long endTime = System.currentTimeMillis(); //获取结束时间 
		tv.setText("循环10000 次，花费"+(endTime-startTime)+"毫秒"+",平均每秒"+(1000*10000)/Math.max(endTime-startTime, 1L)+"次");
	}

	/**
	 * The loop runs once. toXmlString is called again while building the text, so the shown XML
	 * comes from a conversion made after the timer stopped.
	 */
	public void btnReq2StrClickHandler(View v)
	{
		LogonReqVO test=new LogonReqVO();
		long startTime = System.currentTimeMillis();//获取开始时间 
		
		for(int i=0;i<1;i++)
		{
			test.setUserID("测试");
			test.setPassword("1111111");
			test.setRegisterWord("registerWord");
			test.setVersionInfo("versionInfo");
			test.toXmlString();
		}

		long endTime = System.currentTimeMillis(); //获取结束时间 
		// a single pass often takes under 1 ms, so the divisor is at least 1
		tv.setText("循环1 次，花费"+(endTime-startTime)+"毫秒"+",平均每秒"
				+(1000*1)/Math.max(endTime-startTime, 1L)+"次"+",转换结果:"+test.toXmlString());
	}
	/**
	 * The request's getRepVO picks the concrete reply type, and setValueFromXmlStr fills it from
	 * XML together with the request. The instanceof checks guard the casts needed to read typed
	 * results.
	 */
	public void btnStr2RepClickHandler(View v)
	{
		LogonReqVO test=new LogonReqVO();
		RepVO retVO=test.getRepVO();
		
		retVO.setValueFromXmlStr(test,"<?xml version='1.0' encoding='GBK'?>"
			+"<MEBS_MOBILE>"
				+"<REP name='logon'><RESULT><RETCODE>7863221003439179580</RETCODE>"
				+"<MESSAGE></MESSAGE><MODULE_ID>2</MODULE_ID><TYPE></TYPE><LAST_TIME>2014-02-26 13:29:19</LAST_TIME>"
				+"<LAST_IP>203.0.113.11</LAST_IP><CHG_PWD>2</CHG_PWD><NAME>000000172</NAME>"
				+"<RANDOM_KEY>201402261536427100000001721943</RANDOM_KEY></RESULT></REP></MEBS_MOBILE>");
		
		if(retVO instanceof LogonRepVO)
		{
			LogonRepVO logonRepVO=(LogonRepVO)retVO;
			GnntLog.d(tag, ""+logonRepVO.getResult().getRetCode());
		}
		
		//生成测试报文请求体
		WeekOrderQueryReqVO MesReqVO=new WeekOrderQueryReqVO();
		RepVO MesRepVO=MesReqVO.getRepVO();
		
		long startTime = System.currentTimeMillis();//获取开始时间 
		
		// The same MesRepVO is filled 100 times. Only its state after the last parse is inspected
		// below.
		for(int i=0;i<100;i++)
		{
			MesRepVO.setValueFromXmlStr(MesReqVO,"<?xml version='1.0' encoding='GBK'?>"
			+"<MEBS_MOBILE>"
				+"<REP name='my_weekorder_query'>"
				+"<RESULT><RETCODE>0</RETCODE>"
				+"<MESSAGE></MESSAGE><TTLREC>1</TTLREC><UT>1393400311000</UT></RESULT>"
				+"<RESULTLIST>"
				+"<REC><OR_N>140226000004</OR_N><TIME>2014-02-26 15:38:31</TIME><STA>1</STA><TYPE>1</TYPE><SE_F>1</SE_F><TR_I>000000172</TR_I><FI_I>000000172</FI_I><CU_I>00000017200</CU_I><CO_I>99101110</CO_I><PRI>810</PRI><QTY>1</QTY><BAL>1</BAL><L_P>0</L_P><WD_T></WD_T><C_F></C_F><B_T_T>0</B_T_T></REC>"
				+"<REC><OR_N>140226000004</OR_N><TIME>2014-02-26 15:38:31</TIME><STA>1</STA><TYPE>1</TYPE><SE_F>1</SE_F><TR_I>000000172</TR_I><FI_I>000000172</FI_I><CU_I>00000017200</CU_I><CO_I>99101111</CO_I><PRI>810</PRI><QTY>1</QTY><BAL>1</BAL><L_P>0</L_P><WD_T></WD_T><C_F></C_F><B_T_T>0</B_T_T></REC>"
				+"<REC><OR_N>140226000004</OR_N><TIME>2014-02-26 15:38:31</TIME><STA>1</STA><TYPE>1</TYPE><SE_F>1</SE_F><TR_I>000000172</TR_I><FI_I>000000172</FI_I><CU_I>00000017200</CU_I><CO_I>99101112</CO_I><PRI>810</PRI><QTY>1</QTY><BAL>1</BAL><L_P>0</L_P><WD_T></WD_T><C_F></C_F><B_T_T>0</B_T_T></REC>"
				+"<REC><OR_N>140226000004</OR_N><TIME>2014-02-26 15:38:31</TIME><STA>1</STA><TYPE>1</TYPE><SE_F>1</SE_F><TR_I>000000172</TR_I><FI_I>000000172</FI_I><CU_I>00000017200</CU_I><CO_I>99101113</CO_I><PRI>810</PRI><QTY>1</QTY><BAL>1</BAL><L_P>0</L_P><WD_T></WD_T><C_F></C_F><B_T_T>0</B_T_T></REC>"
				+"<REC><OR_N>140226000004</OR_N><TIME>2014-02-26 15:38:31</TIME><STA>1</STA><TYPE>1</TYPE><SE_F>1</SE_F><TR_I>000000172</TR_I><FI_I>000000172</FI_I><CU_I>00000017200</CU_I><CO_I>99101114</CO_I><PRI>810</PRI><QTY>1</QTY><BAL>1</BAL><L_P>0</L_P><WD_T></WD_T><C_F></C_F><B_T_T>0</B_T_T></REC>"
				+"</RESULTLIST></REP>"
			+"</MEBS_MOBILE>");
		}
		long endTime = System.currentTimeMillis(); //获取结束时间 
		tv.setText("循环100 次，花费"+(endTime-startTime)+"毫秒"+",平均每秒"
				+(1000*100)/Math.max(endTime-startTime, 1L)+"次；");
		
		// Logs the return code, the number of parsed week orders and each one's CommodityID at
		// error level. That is the level passed to setLogLevel in onCreate.
		if(MesRepVO instanceof WeekOrderQueryRepVO)
		{
			WeekOrderQueryRepVO tepVO=(WeekOrderQueryRepVO)MesRepVO;
			
			GnntLog.e(tag, "RetCode="+tepVO.getResult().getRetCode());
			
			GnntLog.e(tag, "WeekOrderList Size="+tepVO.getResultList().getWeekOrderList().size());
			if(tepVO.getResultList().getWeekOrderList().size()>0) 
			{
				for(int i=0;i<tepVO.getResultList().getWeekOrderList().size();i++)
				{
					GnntLog.e(tag, "CommodityID="+tepVO.getResultList().getWeekOrderList().get(i).getCommodityID());
				}
			}
		}
	}
	

	/**
	 * The handler is created while the activity is constructed, so it runs on that thread, which
	 * is why handleMessage may update tv. It ignores other message codes, a repVO that is not a
	 * LogonRepVO (null included) and a null result.
	 */
	Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == SEND_POST_MSG)
			{
				if (repVO instanceof LogonRepVO)
				{
					LogonRepVO tempRepVO=(LogonRepVO)repVO;
					
					if(((LogonRepVO) repVO).getResult()!=null)
					{
						tv.setText("retCode="+tempRepVO.getResult().getRetCode()
								+";message="+tempRepVO.getResult().getRetMessage());
					}
				}
			}
			
		}
	};

	
	/**
	 * Android throws NetworkOnMainThreadException for network calls on the main thread, so the
	 * request runs on a new thread and hands back its result through repVO and handler.
	 */
	public void btnHttpTestClickHandler(View view)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				LogonReqVO reqVO=new LogonReqVO();
				reqVO.setUserID("000000016");
				reqVO.setPassword("1");
				reqVO.setRegisterWord("registerWord");
				reqVO.setVersionInfo("versionInfo");
				reqVO.toXmlString();
				
				repVO=communicate.getResponseVO(reqVO);
				handler.sendEmptyMessage(SEND_POST_MSG);
			}
		}.start();
	}
	
	/**
	 * Logs on and, if that succeeds, sends a binary quotation request. Its list size is only
	 * logged; nothing is shown in tv.
	 */
	public void btnHttpBinaryTestClickHandler(View view)
	{
		new Thread()
		{
			@Override
			public void run()
			{
				LogonReqVO reqVO=new LogonReqVO();
				reqVO.setUserID("");
				reqVO.setPassword("1");
				reqVO.setRegisterWord("registerWord");
				reqVO.setVersionInfo("versionInfo");
				reqVO.toXmlString();
				
				LogonRepVO logRep=(LogonRepVO)communicate.getResponseVO(reqVO);
				
				// A positive return code is reused as the session ID for the quotation request.
				// Zero or a negative code skips that request.
				if(logRep.getResult().getRetCode()>0){
					BQuotationRequestVO qr=new BQuotationRequestVO();
					qr.setCommodityID("");
					qr.setUserID("");
					qr.setSessionID(logRep.getResult().getRetCode());
					BQuotationResponseVO response=(BQuotationResponseVO)communicate.getResponseVO(qr);
					GnntLog.e("", "CommodityQuotaionList().size()="+response.getCommodityQuotaionList().size());
					
				}
			}
		}.start();
	}
}
