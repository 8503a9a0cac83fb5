package com.dranonia.fabao.home.entity;

/** A plain reply: code 0 is success, msg the server's text. */
public class BaseForm {
    public int code;
    public String msg;
}
