/*
 * Holds the server addresses to choose from in testing. The list is filled once in a static
 * initializer, and each fixed URL is passed through HttpCommunicateMemoryData.serverUrl before it
 * is stored.
 */
package gnnt.MEBS.Sale.m6.test;

import gnnt.MEBS.HttpTrade.util.HttpCommunicateMemoryData;
import gnnt.MEBS.Sale.m6.test.vo.ServiceAddress;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试配置：可选的服务地址（固定地址经 HttpCommunicateMemoryData.serverUrl 换成设置的服务器）
 */
public class TestConfig
{
    /**
     * The list is public and mutable, so any caller can add or remove entries.
     */
    public static final List<ServiceAddress> SERVICE_ADDRESS_LIST = new ArrayList<ServiceAddress>();

    static
    {
        SERVICE_ADDRESS_LIST.add(new ServiceAddress("测试服务器", HttpCommunicateMemoryData.serverUrl("http://203.0.113.10:30280")));
    }
}
