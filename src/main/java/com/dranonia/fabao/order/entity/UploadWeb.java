/*
 * Result of a file upload: error text and code, an ask value, and one Upload entry per file, whose
 * isUpload starts at 0 until assigned.
 */
package com.dranonia.fabao.order.entity;

import java.util.List;

public class UploadWeb {
    public String errorMessage;
    public String errorCode;
    public int ask;
    public List<Upload> resultCode;

    public class Upload {
        public int pointer;
        public String percent ;
        public String finish;
        public String url;
        public String fileName;
        public int isUpload = 0;
    }
}
