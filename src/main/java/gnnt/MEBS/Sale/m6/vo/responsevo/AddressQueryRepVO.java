/*
 * Holds the address-query response: a status block (return code, message, total count) and a list
 * of address records, both read only through getters, since nothing here assigns RESULT or
 * RESULTLIST. Each AddressInfo keeps the server's raw strings and converts them on read: the ID
 * card and phone pass through EncryptUtil.decode, and the default flag is tested against "1".
 * AddressInfo is Parcelable, so a record can be written to a Parcel and rebuilt from it with its
 * fields still in raw form.
 */
package gnnt.MEBS.Sale.m6.vo.responsevo;

import android.os.Parcel;
import android.os.Parcelable;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.Sale.m6.util.EncryptUtil;
import gnnt.MEBS.gnntUtil.tools.StrConvertTool;

import java.util.ArrayList;

/**
 * 地址查询应答
 *
 */
public class AddressQueryRepVO extends RepVO {
    private AddressQueryResult RESULT;
    private AddressQueryResultList RESULTLIST;

    public AddressQueryResult getResult() {
        return RESULT;
    }

    public AddressQueryResultList getResultList() {
        return RESULTLIST;
    }

    /**
     * 返回结果
     */
    public class AddressQueryResult {
        private String RETCODE;
        private String TC;
        private String MESSAGE;

        public long getRetcode() {
            return StrConvertTool.strToLong(RETCODE);
        }

        public String getRetMessage() {
            return MESSAGE;
        }

        /**
         * TC is kept as a string and converted to int on every call rather than stored as a
         * number.
         */
        public int getTotalCount(){
            return StrConvertTool.strToInt(TC);
        }
    }

    /**
     * 返回结果集
     */
    public class AddressQueryResultList {
        private ArrayList<AddressInfo> REC;

        public ArrayList<AddressInfo> getAddressList(){return REC;}
    }

    /**
     * 地址信息
     */
    public static class AddressInfo implements Parcelable {
        /**
         * 地址唯一id
         */
        private String ADI;

        /**
         * 收件人姓名
         */
        private String RVN;

        /**
         * 收件人身份证号码
         */
        private String RID;

        /**
         * 收件人电话
         */
        private String RVP;

        /**
         * 收货地址
         */
        private String RVAD;

        /**
         * 收货地址邮编
         */
        private String RVPC;

        /**
         * 是否是默认地址
         * 1为默认地址
         * 0为非默认地址
         */
        private String IDAD;

        public String getAddressID() {
            return ADI;
        }

        public String getName() {
            return RVN;
        }

        /**
         * RID holds the encoded form and is decoded here on each call. writeToParcel and the
         * Parcel constructor copy the encoded value, so a rebuilt record still decodes the same
         * way.
         */
        public String getIDCard() {
            return EncryptUtil.decode(RID);
        }

        public String getPhone() {
            return EncryptUtil.decode(RVP);
        }

        public String getAddress() {
            return RVAD;
        }

        public String getPostcode() {
            return RVPC;
        }

        /**
         * Only the exact string "1" counts as default; "0", null or any other value gives false.
         */
        public boolean isDefault() {
            return "1".equals(IDAD);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the reads in the Parcel constructor: ADI, RVN, RID,
            // RVP, RVAD, RVPC, IDAD. Changing the order on one side alone would put values into
            // the wrong fields.
            dest.writeString(this.ADI);
            dest.writeString(this.RVN);
            dest.writeString(this.RID);
            dest.writeString(this.RVP);
            dest.writeString(this.RVAD);
            dest.writeString(this.RVPC);
            dest.writeString(this.IDAD);
        }

        public AddressInfo() {
        }

        protected AddressInfo(Parcel in) {
            this.ADI = in.readString();
            this.RVN = in.readString();
            this.RID = in.readString();
            this.RVP = in.readString();
            this.RVAD = in.readString();
            this.RVPC = in.readString();
            this.IDAD = in.readString();
        }

        /**
         * AddressInfo is a static nested class, so this creator can build records from a Parcel
         * without an enclosing response instance.
         */
        public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
            @Override
            public AddressInfo createFromParcel(Parcel source) {
                return new AddressInfo(source);
            }

            @Override
            public AddressInfo[] newArray(int size) {
                return new AddressInfo[size];
            }
        };
    }
}
