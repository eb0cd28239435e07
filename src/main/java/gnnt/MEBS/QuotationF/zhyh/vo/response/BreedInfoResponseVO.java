/*
 * Decodes the breed information response, protocol 25. setValue reads a trade-mode int and then
 * one UTF string holding a JSON array, which Gson converts into a list of BreedInfo.
 */
package gnnt.MEBS.QuotationF.zhyh.vo.response;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import gnnt.MEBS.QuotationF.zhyh.vo.BreedInfo;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 品种信息响应VO
 *
 */
public class BreedInfoResponseVO extends ResponseVO{

	/**
	 * 交易模式
	 */
	public int tradeMode;
	
	/**
	 * 品种信息列表，由JSON字符串解析而来
	 */
	public List<BreedInfo> breedInfoList;

	@Override
	public void setValue(DataInputStream outputReader) throws IOException {
		tradeMode = outputReader.readInt();
		String breedInfoStr = outputReader.readUTF();
		try {
			Gson gson = new Gson();
			breedInfoList =  gson.fromJson(breedInfoStr, new TypeToken<ArrayList<BreedInfo>>() { }.getType());
		} catch (JsonSyntaxException e) {
			// Malformed JSON is only logged, and breedInfoList then keeps its prior value, which
			// is null on a fresh object; stream errors still propagate as IOException.
			Log.w(BreedInfoResponseVO.class.getSimpleName(), "品种信息解析失败:" + e.getMessage());
		}
	}

	@Override
	public byte getProtocolName() {
		return 25;
	}
	
}
