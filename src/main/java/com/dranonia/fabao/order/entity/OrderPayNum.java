/*
 * Carries an order's state timeline and payment result; this OrderTime is a distinct type from the
 * one in OrderDetails.
 */
package com.dranonia.fabao.order.entity;

import java.util.List;

public class OrderPayNum {

    public List<OrderTime> orderState;

    public PayMonye orderPaidRes;

    public class OrderTime {
        public String orderState;
        public String stateTime;
    }
}
