/*
 * A state code paired with its display text, fixed at construction.
 */
package gnnt.MEBS.Sale.m6.vo;

/**
 * 状态项：状态编号和显示文字
 */
public class StateItem {
    private int mID;
    private String mValue;

    public StateItem(int id, String value) {
        mID = id;
        mValue = value;
    }

    public int getID() {
        return mID;
    }

    public String getValue() {
        return mValue;
    }
}
