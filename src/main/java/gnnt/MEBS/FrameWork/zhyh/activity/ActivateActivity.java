/*
 * Runs device activation as a chain of server requests: the user requests an activation code,
 * enters it, and an activation request returns a pin code that is then checked together with the
 * device ID. Every reply arrives at one listener that branches on the response type, and each
 * success sends the next request (activate, then pin check, then quotation server list), so the
 * steps always run in that order. A passing pin check logs out the current session, then stores
 * the pin code and a new LogonUserInfo in MemoryData. The quotation reply sets up
 * QuotationManager, closes any open LoginActivity and opens MainActivity. A 180-second countdown
 * keeps the get-code button unclickable after a code has been sent.
 */
package gnnt.MEBS.FrameWork.zhyh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import gnnt.MEBS.FrameWork.R;
import gnnt.MEBS.FrameWork.zhyh.MemoryData;
import gnnt.MEBS.FrameWork.zhyh.dao.I_FrameworkInterfaceDao;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.FrameWork.zhyh.task.ZYHCommunicateTask;
import gnnt.MEBS.FrameWork.zhyh.util.ActivitysManager;
import gnnt.MEBS.FrameWork.zhyh.util.LogonUserInfo;
import gnnt.MEBS.FrameWork.zhyh.util.QuotationServerDealUtil;
import gnnt.MEBS.FrameWork.zhyh.util.ReadDeviceID;
import gnnt.MEBS.FrameWork.zhyh.util.SharedPreferenceUtils;
import gnnt.MEBS.FrameWork.zhyh.util.ZyhBmiUtil;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.QuotationServerInfoRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhActiveRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhCheckPinsRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhGetActiveCodeRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.requestvo.ZyhLogoutRequestVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.QuotationServerInfoResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhActiveResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhCheckPinsResponseVO;
import gnnt.MEBS.FrameWork.zhyh.vo.responsevo.ZyhGetActiveCodeResponseVO;
import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.IPostRepVOToUI.postUI.OnReceiveRepVOListener;
import gnnt.MEBS.IPostRepVOToUI.task.Task;
import gnnt.MEBS.QuotationF.zhyh.QuotationManager;
import gnnt.MEBS.gnntUtil.log.GnntLog;
import gnnt.MEBS.gnntUtil.tools.DialogTool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivateActivity extends BaseActivity{
	/** 激活按钮、获取激活码按钮 */
	private Button btnActivate, btnGetActivateCode;
	/** 返回按钮 */
	private ImageView ivBack;
	/** 请输入激活码 */
	private EditText etActivate;
	/** 头部标题 */
	private TextView tvTitle;
	/** 请输入手机号 */
	private EditText etPhone;
	/** 手机号布局 */
	private LinearLayout llPhone;
	/** 文件共享 */
	private SharedPreferenceUtils spUtils;
	/** '重新获取验证码(${0})'中${0} 秒字段 */
	private String balanceSeconds;
	/**
	 * Pin code from a successful activation reply; it is sent with the pin check and, once that
	 * passes, saved to preferences and to the new user info.
	 */
	private String pinsCode;
	// 定时器
	private TimeCount mTimeCount;
	/** 手机号 */
	private String phone;
	/**没有手机号要传给服务器，有的时候就不传*/
	private String bindPhone;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_activate);
		// Created before init() so the listener can save the pin code later; init() needs the
		// layout set on the line above to find its views.
		spUtils = new SharedPreferenceUtils(this);
		init();
	}

	private void init() {
		/** 移动电话号码 */
		llPhone = (LinearLayout) findViewById(R.id.ll_phone);
		/** 标题 */
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText(getString(R.string.activate_title));
		/** 激活 */
		btnActivate = (Button) findViewById(R.id.btn_activate);
		/** 获取激活码 */
		btnGetActivateCode = (Button) findViewById(R.id.btn_get_activatecode);
		/** 返回按钮 */
		ivBack = (ImageView) findViewById(R.id.iv_back);
		// The back arrow is hidden, so the title bar offers no way out of this screen.
		ivBack.setVisibility(View.GONE);
		/** 请输入激活码 */
		etActivate = (EditText) findViewById(R.id.et_activate);
		/** 请输入手机号 */
		etPhone = (EditText) findViewById(R.id.et_phone);
		/** 控件添加点击事件 */
		btnActivate.setOnClickListener(btnOnclickListener);
		btnGetActivateCode.setOnClickListener(btnOnclickListener);
		//没有绑定手机号时显示手机号输入
		bindPhone = getIntent().getStringExtra("PHONE");
		// An empty or missing "PHONE" extra means no phone is bound; the same test decides in
		// activate() and getActivateCode() whether a phone is checked and sent.
		if(TextUtils.isEmpty(bindPhone)){
			llPhone.setVisibility(View.VISIBLE);
		}
		// Registers the single listener that handles all four response types below.
		setOnReceiveRepVOListener(onReceiveRepVOListener);
		// Format string that onTick fills with the remaining seconds.
		balanceSeconds = getString(R.string.balanceSeconds);
		// 180000 ms in total with a tick every 1000 ms, so the button counts down about 180
		// seconds.
		mTimeCount = new TimeCount(180000, 1000);
	}

	private OnReceiveRepVOListener onReceiveRepVOListener = new OnReceiveRepVOListener() {

		@Override
		public void onReceiveRepVO(RepVO vo) {
			if (vo instanceof ZyhGetActiveCodeResponseVO) {// 获取激活码
				ZyhGetActiveCodeResponseVO results = (ZyhGetActiveCodeResponseVO) vo;
				GnntLog.d(tag, "retCode=" + results.getResult().getRetCode());
				// Only a retCode of exactly 0 counts as sent; the button stays unclickable until
				// the timer's onFinish re-enables it.
				if (results.getResult().getRetCode() == 0) {// 激活码
					Toast.makeText(ActivateActivity.this, R.string.activate_get_active_code_info,Toast.LENGTH_LONG).show();
					mTimeCount.start();// 启动定时器
					btnGetActivateCode.setClickable(false);
				} else {

					// Shows the server's message; the OK handler is empty, so the button stays
					// clickable for another try.
					DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.dialog_error_title), results.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}, -1).show();
				}
			} else if (vo instanceof ZyhActiveResponseVO) {// 激活
				ZyhActiveResponseVO activeRv = (ZyhActiveResponseVO) vo;
				// Success needs exactly 0 here; the pin code is kept so checkPinsCode() can send
				// it with the device ID.
				if (activeRv.getResult().getRetCode() == 0) {
					pinsCode = activeRv.getResult().getPinCode();
					checkPinsCode();
				} else {

					DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle), activeRv.getResult().getRetMessage(),
							getString(R.string.confirmDialogPositiveBtnName), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Clears the rejected code so the user types a new one.
									etActivate.setText("");
								}
							}, -1).show();
				}
			} else if (vo instanceof ZyhCheckPinsResponseVO) {
				ZyhCheckPinsResponseVO pinsVo = (ZyhCheckPinsResponseVO) vo;
				GnntLog.d(tag, "retCode=" + pinsVo.getResult().getRetCode());
				// Unlike the checks above, any non-negative retCode counts as success here.
				if (pinsVo.getResult().getRetCode() >= 0) {
					// 退出登录用户
					logoutUser();
					spUtils.setPinsCode(pinsCode);
					// 存入用户信息单例模式
					LogonUserInfo userInfo = new LogonUserInfo();
					userInfo.setPinsCode(pinsCode);
					userInfo.setUserID(pinsVo.getResult().getUserID());
					userInfo.setName(pinsVo.getResult().getName());
					userInfo.setPhone(pinsVo.getResult().getPhone());
					userInfo.setMail(pinsVo.getResult().getMail());
					// The session ID is taken from the retCode of the pin-check reply.
					userInfo.setSessionID(pinsVo.getResult().getRetCode());
					MemoryData.getInstance().setLogonUserInfo(userInfo);
					MemoryData.getInstance().setFromType(pinsVo.getResult().getSource());
					getQuotationServerInfo();
				} else {
					Toast.makeText(ActivateActivity.this, getString(R.string.active_error) + pinsVo.getResult().getRetMessage(), Toast.LENGTH_LONG).show();
				}
			} else if (vo instanceof QuotationServerInfoResponseVO) {
				QuotationServerInfoResponseVO results = (QuotationServerInfoResponseVO) vo;
				if (results.getResult().getRetCode() >= 0) {
					// If the list is missing, nothing happens and the user stays on this screen.
					if (results.getResultList() != null && results.getResultList().getQuotationServerInfoList() != null) {
						results.getResultList().getQuotationServerInfoList();
						final QuotationServerDealUtil util = new QuotationServerDealUtil(ActivateActivity.this);
						final QuotationManager manager = QuotationManager.getInstance();
						manager.init(I_FrameworkInterfaceDao.getInstance(), util.initQuotationStartInfo());
						// getActivity returns null when no LoginActivity is registered, hence the
						// check.
						LoginActivity loginActivity=(LoginActivity)ActivitysManager.getActivity(LoginActivity.class.getName());
						if(loginActivity != null) {
							loginActivity.finish();
						}
						//查用户bmi
						ZyhBmiUtil bmiUtil=new ZyhBmiUtil();
						// The Thread is handed to getZyhBmi as the follow-up action; its run()
						// sets the default market, opens MainActivity and finishes this screen.
						bmiUtil.getZyhBmi(MemoryData.getInstance().getLogonUserInfo().getUserID(),getActivity(), new Thread(){
							@Override
							public void run() {
								util.setDefaultMarket(manager);
								Intent i = new Intent(ActivateActivity.this, MainActivity.class);
								startActivity(i);
								finish();
							}
						});
					}
				} else {
					DialogTool.createMessageDialog(ActivateActivity.this, getString(R.string.confirmDialogTitle), getString(R.string.init_fail), getString(R.string.init_ok),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// If the quotation server list cannot be fetched, the dialog's
									// button calls ActivitysManager's exit(false) rather than
									// returning to this screen.
									ActivitysManager.getInstance().exit(false);
								}
							}, -1).show();
				}
			}

		}
	};

	/**
	 * 获取行情服务列表
	 */
	private void getQuotationServerInfo() {
		// Both values come from the user info that the pin-check branch stored in MemoryData just
		// before this call.
		MemoryData memoryData=MemoryData.getInstance();
		QuotationServerInfoRequestVO infoRv = new QuotationServerInfoRequestVO();
		infoRv.setPinsCode(memoryData.getLogonUserInfo().getPinsCode());
		infoRv.setSessionID(memoryData.getLogonUserInfo().getSessionID());
		MainService.addTask(new ZYHCommunicateTask(ActivateActivity.this, infoRv));
	}

	/**
	 * 校验设备号、PINCODE
	 */
	private void checkPinsCode() {
		ZyhCheckPinsRequestVO pinsVo = new ZyhCheckPinsRequestVO();
		pinsVo.setPinsCode(pinsCode);
		// The device ID is read again here and must match the one sent with the activation request
		// for the pin check to pass.
		pinsVo.setDeviceID(ReadDeviceID.getReadDeviceID(ActivateActivity.this));
		ZYHCommunicateTask task = new ZYHCommunicateTask(ActivateActivity.this, pinsVo);
		task.setDialogType(Task.DIALOG_NO);
		MainService.addTask(task);
	}

	/**
	 * 登录用户退出
	 */
	private void logoutUser() {
		ZyhLogoutRequestVO logoutVo = new ZyhLogoutRequestVO();
		// Uses getUserSessionID, the session of the user logged in before activation.
		logoutVo.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
		ZYHCommunicateTask task = new ZYHCommunicateTask(ActivateActivity.this, logoutVo);
		task.setDialogType(Task.DIALOG_NO);
		MainService.addTask(task);
	}

	private View.OnClickListener btnOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.btn_get_activatecode) {
				getActivateCode();
			} else if (id == R.id.btn_activate) {
				activate();
			}
		}
	};

	// 激活
	private void activate() {
		// The phone is checked only when none is bound. The pattern needs 11 digits starting with
		// 1: "13800000000" passes, while "2380000000" and the 10-digit "1380000000" fail.
		if(TextUtils.isEmpty(bindPhone)){
			// 检测手机号

			String phoneNumber = this.etPhone.getText().toString();
			if ((phoneNumber == null) || (phoneNumber.trim().equals(""))) {
				this.etPhone.setError(this.etPhone.getHint());
				etPhone.requestFocus();
				return;
			}

			Pattern pattern = Pattern.compile("^1\\d{10}$");
			Matcher matcher = pattern.matcher(phoneNumber);
			if (!matcher.matches()){
				this.etPhone.setError(getString(R.string.mobile_format_error));
				etPhone.requestFocus();
				return;
			}
		}
		// 检测激活码
		String activeCode = this.etActivate.getText().toString();
		if ((activeCode == null) || (activeCode.trim().equals(""))) {
			this.etActivate.setError(this.etActivate.getHint());
			etActivate.requestFocus();
			return;
		}
		// 手机号是否一致
		if(!TextUtils.isEmpty(phone)){
			if(!phone.equals(this.etPhone.getText().toString())){
				this.etPhone.setError(getString(R.string.activate_mobile_format_error));
				etPhone.requestFocus();
				return;
			}
		}


		// 激活
		ZyhActiveRequestVO activeRequestVO = new ZyhActiveRequestVO();
		activeRequestVO.setActiveCode(etActivate.getText().toString());
		activeRequestVO.setDeviceID(ReadDeviceID.getReadDeviceID(ActivateActivity.this));
		activeRequestVO.setMarketID(MemoryData.getInstance().getMarketID());
		// The phone is sent only when none was bound, matching the field's comment.
		if(TextUtils.isEmpty(bindPhone)){
			activeRequestVO.setPhone(this.etPhone.getText().toString());
		}

		activeRequestVO.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
		activeRequestVO.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
		MainService.addTask(new ZYHCommunicateTask(ActivateActivity.this, activeRequestVO));

	}

	/**
	 * 获取激活码
	 */
	private void getActivateCode() {
		// Same phone checks as in activate(), run only when no phone is bound.
		if (TextUtils.isEmpty(bindPhone)) {
			String phoneNumber = this.etPhone.getText().toString();
			if ((phoneNumber == null) || (phoneNumber.trim().equals(""))) {
				this.etPhone.setError(this.etPhone.getHint());
				etPhone.requestFocus();
				return;
			}

			Pattern pattern = Pattern.compile("^1\\d{10}$");
			Matcher matcher = pattern.matcher(phoneNumber);
			if (!matcher.matches()) {
				this.etPhone.setError(getString(R.string.mobile_format_error));
				etPhone.requestFocus();
				return;
			}
			// Remembers the number the code went to, so activate() can reject a changed number.
			phone = this.etPhone.getText().toString();

		}

		/** 激活码 */
		ZyhGetActiveCodeRequestVO activeCodeRv = new ZyhGetActiveCodeRequestVO();
		activeCodeRv.setUserID(MemoryData.getInstance().getLogonUserInfo().getUserID());
		activeCodeRv.setMarketID((MemoryData.getInstance().getMarketID()));
		activeCodeRv.setSessionID(MemoryData.getInstance().getLogonUserInfo().getUserSessionID());
		if(TextUtils.isEmpty(bindPhone)){
			activeCodeRv.setPhone(phone);
		}
		MainService.addTask(new ZYHCommunicateTask(ActivateActivity.this, activeCodeRv));
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so onTick and onFinish do not update the button after the screen is
		// gone.
		mTimeCount.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	private class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btnGetActivateCode.setText(R.string.activate_btn_get_activate_code);
			// Runs after the full 180 s and makes the button usable again.
			btnGetActivateCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Integer division floors the value, so 95400 ms left shows as 95.
			btnGetActivateCode.setText(String.format(balanceSeconds, millisUntilFinished / 1000));
		}

	}
}
