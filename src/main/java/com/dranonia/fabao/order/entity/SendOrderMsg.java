/*
 * Describes a file attached to an order; fileLength is a boxed Long, so it may be null.
 */
package com.dranonia.fabao.order.entity;

import com.dranonia.fabao.home.entity.Wbase;

public class SendOrderMsg extends Wbase {
    public Long fileLength;
    public String orderId;
    public String fileName;         //文件名
    public String fileUrl;          //文件url
    public String fileMark;
}
