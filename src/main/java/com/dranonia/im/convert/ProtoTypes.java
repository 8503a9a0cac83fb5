/*
 * Checks message and session type codes, returning each accepted code unchanged and throwing
 * IllegalArgumentException otherwise. The only message types accepted here are 1, 2, 17, 18, 49
 * and 50, so codes 33 to 44 fail here.
 */
package com.dranonia.im.convert;

public class ProtoTypes {

  public static int toProtoMsgType(int messageType) {
    switch (messageType) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 17:
        return 17;
      case 18:
        return 18;
      case 49:
        return 49;
      case 50:
        return 50;
      default:
        throw new IllegalArgumentException(
            "msgType is illegal,cause by #getProtoMsgType#"
                + messageType);
    }
  }

  public static int toProtoSessionType(int sessionType) {
    switch (sessionType) {
      case 1:
        return 1;
      case 2:
        return 2;
      default:
        throw new IllegalArgumentException(
            "sessionType is illegal,cause by #getProtoSessionType#"
                + sessionType);
    }
  }

}
