/*
 * Enumerates the sale-trade function entries, each with a fixed int key; the keys run 1 to 18 in
 * declaration order, so for every constant the key equals ordinal() plus one.
 */
package gnnt.MEBS.TradeManagementInterfaces.zhyh.FunctionKey;

public enum E_M6SaleFunctionKey {
    Trade_Buy(1), Trade_Sell(2), Trade_WithDrawOrder(3), Trade_Inventory(4), Trade_Query(5),

    PickBill_AllCommodity(6), PickBill_SelectedCommodity(7),

    Business_Trust(8), Business_DirectSell(9), Business_RatioPlacement(10), Business_SpecPlacement(11),

    DeliveryBusiness_DeliveryApply(12), DeliveryBusiness_DeliveryRecord(13), DeliveryBusiness_TransferApply(14), DeliveryBusiness_TransferRecord(15),

    Bill_Manager(16), Separate_Manager(17), Direct_Transfer(18);

    private final int key;

    public int getKey() {
        return key;
    }

    private E_M6SaleFunctionKey(int key) {
        this.key = key;
    }

}
