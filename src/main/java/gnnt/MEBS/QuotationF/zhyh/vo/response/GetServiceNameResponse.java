/*
 * Decodes the service-provider name response, protocol 22. setValue reads one UTF string, which is
 * held privately and exposed only through getServicerName.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 获取面板服务商名称的响应vo
 */
public class GetServiceNameResponse extends ResponseVO{

	/**
	 * 服务商
	 */
	private String servicerName;
	
	@Override
	public void setValue(DataInputStream outputReader) throws IOException {
		servicerName = outputReader.readUTF(); 
	}

	@Override
	public byte getProtocolName() {
		return 22;
	}

	public String getServicerName() {
		return servicerName;
	}

}
