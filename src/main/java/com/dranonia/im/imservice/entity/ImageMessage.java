package com.dranonia.im.imservice.entity;

import com.dranonia.im.DB.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An image message (display type 2). On the wire and in the database its content is
 * "&$#@~^@[{:" + JSON {url, path, size} + ":}]&$~@#@" (see MessageParser.splitMixedContent).
 */
public class ImageMessage extends MessageEntity implements Serializable {

    public static final String START = "&$#@~^@[{:";
    public static final String END = ":}]&$~@#@";

    /** Images of the chat on screen, for the preview pager. */
    private static final List<ImageMessage> imageMessageList = new ArrayList<ImageMessage>();

    private String path = "";
    private int imageSize;
    /** Set when the stored content could not be parsed; it is then kept as it is. */
    private transient boolean contentUnparsed;

    public ImageMessage() {
        displayType = 2;
    }

    public static List<ImageMessage> getImageMessageList() {
        return imageMessageList;
    }

    /** Parses the wrapped JSON of content into url, path and size. */
    private static ImageMessage parse(MessageEntity entity) throws JSONException {
        ImageMessage msg = new ImageMessage();
        AudioMessage.copy(entity, msg);
        msg.displayType = 2;
        String text = entity.getContent() == null ? "" : entity.getContent();
        if (text.startsWith(START) && text.endsWith(END)) {
            text = "{" + text.substring(START.length(), text.length() - END.length()) + "}";
        }
        JSONObject json = new JSONObject(text);
        msg.url = json.optString("url");
        msg.path = json.optString("path");
        msg.imageSize = json.optInt("size");
        return msg;
    }

    public static ImageMessage parseFromNet(MessageEntity entity) throws JSONException {
        ImageMessage msg = parse(entity);
        msg.status = 3;
        return msg;
    }

    public static ImageMessage parseFromEntity(MessageEntity entity) {
        try {
            return parse(entity);
        } catch (JSONException e) {
            ImageMessage msg = new ImageMessage();
            AudioMessage.copy(entity, msg);
            msg.contentUnparsed = true;
            return msg;
        }
    }

    /** The content in its wrapped form, as it is sent and stored. */
    @Override
    public String getContent() {
        if (contentUnparsed) {
            return content;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("url", url == null ? "" : url);
            json.put("path", path);
            json.put("size", imageSize);
        } catch (JSONException e) {
            return content;
        }
        String text = json.toString();
        return START + text.substring(1, text.length() - 1) + END;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
