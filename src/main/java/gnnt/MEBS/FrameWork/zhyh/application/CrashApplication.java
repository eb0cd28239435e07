/*
 * Sets up URL constants and storage paths when the app process starts, then calls an empty message
 * hook. It also reports whether MainService is running under one fixed package name.
 */
package gnnt.MEBS.FrameWork.zhyh.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import gnnt.MEBS.FrameWork.zhyh.Constants;
import gnnt.MEBS.FrameWork.zhyh.service.MainService;
import gnnt.MEBS.gnntUtil.tools.Path;

import java.util.List;

public class CrashApplication extends Application {

	public String tradeTOMember;
	public String detailUrl;

	@Override
	public void onCreate() {
		super.onCreate();
		// Application.onCreate runs before any activity or service is created, so both
		// initializers take effect before other components run.
		Constants.initUrl();
		Path.init(CrashApplication.this);
		recieviceMessage();
	}

	/**
	 * 判断service是否在运行
	 *
	 * @return true 在运行， false 已关闭
	 */
	public boolean isServiceRunning() {
		boolean isRunning = false;
		String className = MainService.class.getName();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most 100 running services; a match outside that set is not seen.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(100);
		if (serviceList.size() <= 0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			// A match needs both the MainService class name and this exact package name.
			if (serviceList.get(i).service.getClassName().equals(className) == true && serviceList.get(i).service.getPackageName().equals("gnnt.MEBS.FrameWork3116")) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	public void recieviceMessage() {
	}
}
