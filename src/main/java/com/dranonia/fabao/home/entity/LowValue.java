package com.dranonia.fabao.home.entity;

/** Price rules of an order type as the lawsuit form reads them (yuan). */
public class LowValue {
    /** Lowest price a lawyer of the region asks; 0 when no lawyer serves it. */
    public int priceValue;
    /** Worth of a free order. */
    public int freeWorth;
    /** Lowest award to offer. */
    public int minPay;
    /** Worth of the order's content. */
    public int contentWorth;

    /** The rules of a getFreeMoney / getLowerValue reply. */
    public static LowValue of(OrderMoney money) {
        LowValue value = new LowValue();
        value.minPay = value.priceValue = toInt(money.skillpriceLimit);
        value.freeWorth = value.contentWorth = toInt(money.skillpriceReward);
        return value;
    }

    private static int toInt(String text) {
        try {
            return text == null ? 0 : (int) Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
