/*
 * Forwards dip-to-pixel conversion unchanged to DisplayUtil for the table-list package.
 */
package gnnt.MEBS.TableListView;

import android.content.Context;

import gnnt.MEBS.gnntUtil.tools.DisplayUtil;

/**
 * 表格列表工具类
 */
public class TableListUtils {
	/**
	 * dip转像素
	 */
	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}
}
