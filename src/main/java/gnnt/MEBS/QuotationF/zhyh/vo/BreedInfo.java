/*
 * Plain holder for a breed's numeric id and name.
 */
package gnnt.MEBS.QuotationF.zhyh.vo;

/**
 * 品种信息（服务器以json给出：{"id":1,"name":"..."}）
 */
public class BreedInfo {
    public int id;
    public String name;
}
