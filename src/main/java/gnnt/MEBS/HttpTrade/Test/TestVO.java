/*
 * Plain holder of nine String fields and five int fields with one setter each, used for timing
 * assignments.
 */
package gnnt.MEBS.HttpTrade.Test;

/*
 * 测试赋值速度用的VO
 */
public class TestVO
{
	/**
	 * String fields start as null and int fields as 0 until their setter runs.
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	private int field10;
	private int field11;
	private int field12;
	private int field13;
	private int field14;

	/**
	 * Each setter only assigns, so a timing run measures the cost of reaching the setter rather
	 * than any work inside it.
	 */
	public void setField1(String field1) { this.field1 = field1; }
	public void setField2(String field2) { this.field2 = field2; }
	public void setField3(String field3) { this.field3 = field3; }
	public void setField4(String field4) { this.field4 = field4; }
	public void setField5(String field5) { this.field5 = field5; }
	public void setField6(String field6) { this.field6 = field6; }
	public void setField7(String field7) { this.field7 = field7; }
	public void setField8(String field8) { this.field8 = field8; }
	public void setField9(String field9) { this.field9 = field9; }
	public void setField10(int field10) { this.field10 = field10; }
	public void setField11(int field11) { this.field11 = field11; }
	public void setField12(int field12) { this.field12 = field12; }
	public void setField13(int field13) { this.field13 = field13; }
	public void setField14(int field14) { this.field14 = field14; }
}
