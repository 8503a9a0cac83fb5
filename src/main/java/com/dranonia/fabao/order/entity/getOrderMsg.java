/*
 * Paged request for an order's messages, starting at startIndex and taking pageSize entries;
 * replyList holds SendReplyMsg items.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

import java.util.List;

public class getOrderMsg extends Wbase {
    public String orderId;
    public String startIndex;
    public String pageSize;
    public List<SendReplyMsg> replyList;
}
