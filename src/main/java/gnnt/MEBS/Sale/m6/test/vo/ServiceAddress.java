/*
 * A name and an address for one choosable server, with public fields and no checks.
 */
package gnnt.MEBS.Sale.m6.test.vo;

/**
 * 测试用服务地址：名称和地址
 */
public class ServiceAddress
{
    public String name;
    public String address;

    public ServiceAddress (String name, String address)
    {
        this.name = name;
        this.address = address;
    }
}
