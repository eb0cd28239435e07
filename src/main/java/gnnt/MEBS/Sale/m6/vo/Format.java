/*
 * Each constant carries a String.format pattern.
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 列表数据格式，getInfo()为String.format的格式串（与RHVListView的Format相同）
 */
public enum Format {
    /**
     * NONE and DOUBLE share "%s", and YUAN and YUAN1 share "¥%.2f", so each pair formats the same
     * way.
     */
    NONE("%s"),
    DOUBLE("%s"),
    DOUBLE0("%.0f"),
    DOUBLE2("%.2f"),
    YUAN("¥%.2f"),
    YUAN1("¥%.2f"),
    USD("$%.2f"),
    /**
     * "%d" needs an integral value, and a Double fails.
     */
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
