/*
 * Maps a FileTypeConfig category to its chat icon; any category not listed, Word files included,
 * gets the doc icon. hash is a 64-bit FNV-1a over the UTF-16 chars of the text, which gives file
 * tasks a compact key.
 */
package com.dranonia.im.ui.helper;

import com.dranonia.im.ui.entity.FileTypeConfig;
import com.dranonia.mfc.R;

/** Icon of a file category (FileTypeConfig) and the hash that tells file tasks apart. */
public class FileIconHelper {

    public static int getIcon(int fileType) {
        switch (fileType) {
            case FileTypeConfig.XLS:
                return R.drawable.chat_doc_type_excel;
            case FileTypeConfig.PPT:
                return R.drawable.chat_doc_type_ppt;
            case FileTypeConfig.PDF:
                return R.drawable.chat_doc_type_pdf;
            case FileTypeConfig.RAR:
                return R.drawable.chat_doc_type_rar;
            case FileTypeConfig.ZIP:
                return R.drawable.chat_doc_type_zip;
            case FileTypeConfig.TXT:
                return R.drawable.chat_doc_type_txt;
            case FileTypeConfig.MP3:
                return R.drawable.chat_doc_type_mp3;
            default:
                return R.drawable.chat_doc_type_doc;
        }
    }

    /** A 64-bit FNV-1a hash of the text. */
    public static long hash(String text) {
        // The 64-bit FNV offset basis; an empty string returns this value unchanged.
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < text.length(); i++) {
            // XORs in a whole 16-bit char rather than single bytes, so non-ASCII text hashes
            // differently from byte-wise FNV over UTF-8.
            h ^= text.charAt(i);
            // The 64-bit FNV prime; overflow wraps modulo 2^64 as long arithmetic does, which the
            // hash relies on.
            h *= 0x100000001b3L;
        }
        return h;
    }
}
