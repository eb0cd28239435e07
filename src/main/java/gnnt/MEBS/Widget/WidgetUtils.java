/*
 * Converts dip to pixels by forwarding to DisplayUtil.dip2px.
 */
package gnnt.MEBS.Widget;

import android.content.Context;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 控件工具类
 */
public class WidgetUtils {
	/**
	 * dip转像素
	 */
	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}
}
