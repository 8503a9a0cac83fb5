/*
 * One order message: order, sender, type, text, time and user type, all carried as text.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

public class SendReplyMsg extends Wbase {
    public String orderId;
    public String orderUid;
    public String queType;
    public String queText;
    public String queTime;
    public String userType;
}
