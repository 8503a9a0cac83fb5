// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): error codes the app and the stand-in use.
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
    /** The recorder gave no audio (no microphone). */
    public static final int ERROR_AUDIO_RECORD = 20006;
}
