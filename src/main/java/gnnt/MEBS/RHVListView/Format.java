/*
 * Lists column display formats, each holding the String.format pattern that ColItemInfo applies to
 * cell values.
 */
package gnnt.MEBS.RHVListView;

/**
 * 列数据格式，getInfo()为String.format的格式串
 */
public enum Format {
	NONE("%s"),
	DOUBLE("%s"),
	DOUBLE0("%.0f"),
	DOUBLE2("%.2f"),
	YUAN("¥%.2f"),
	YUAN1("¥%.2f"),
	USD("$%.2f"),
	INTEGER("%d"),
	// 百分比，值可为Integer或Double
	PERCENT("%s%%");

	private final String info;

	Format(String info) {
		this.info = info;
	}

	public String getInfo() {
		return info;
	}
}
