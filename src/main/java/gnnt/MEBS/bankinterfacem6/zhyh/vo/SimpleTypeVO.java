/*
 * An immutable pair of an id and a display name for a spinner option; both are set once in the
 * constructor and only read after that.
 */
package gnnt.MEBS.bankinterfacem6.zhyh.vo;

/**
 * 下拉框选项：编号和名称
 */
public class SimpleTypeVO {
    private String typeId;
    private String typeName;

    public SimpleTypeVO(String typeId, String typeName) {
        this.typeId = typeId;
        this.typeName = typeName;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }
}
