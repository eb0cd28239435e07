package gnnt.MEBS.Sale.m6.fragment;

/**
 * 交收过户-提货申请标签（MainFragment的rdBtn_delivery_apply），即寄售提货申请界面
 * SimpleDeliveryApplyFragment（其TAG即"DeliveryApplyFragment"）
 */
public class DeliveryApplyFragment extends SimpleDeliveryApplyFragment {
}
