/*
 * Turns a stored message into a voice message that holds a path, a length and a read status.
 * parseFromEntity copies the shared fields with copy, then reads the three values from the content
 * JSON. Content that is not JSON, or is null, becomes the path itself. setContent keeps the first
 * content set as the path, so JSON content set later does not overwrite it.
 */
package com.dranonia.im.imservice.entity;

import com.dranonia.im.DB.entity.MessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A voice message (display type 3). Stored content is JSON {audioPath, audiolength, readStatus};
 * the audio itself is a local file.
 */
public class AudioMessage extends MessageEntity implements Serializable {

    private String audioPath;
    private int audioLength;
    /** 1 unread, 2 read/failed (the player marks it). */
    private int audioStatus;

    public AudioMessage() {
        displayType = 3;
    }

    public static AudioMessage parseFromEntity(MessageEntity entity) {
        AudioMessage msg = new AudioMessage();
        copy(entity, msg);
        // Set again after copy, because copy takes the entity's own display type.
        msg.displayType = 3;
        try {
            JSONObject json = new JSONObject(entity.getContent());
            msg.audioPath = json.optString("audioPath");
            msg.audioLength = json.optInt("audiolength");
            msg.audioStatus = json.optInt("readStatus");
        } catch (JSONException | NullPointerException e) {
            msg.audioPath = entity.getContent();
        }
        return msg;
    }

    static void copy(MessageEntity from, MessageEntity to) {
        to.setId(from.getId());
        to.setMsgId(from.getMsgId());
        to.setFromId(from.getFromId());
        to.setToId(from.getToId());
        to.setSessionKey(from.getSessionKey());
        to.setContent(from.getContent());
        to.setMsgType(from.getMsgType());
        to.setDisplayType(from.getDisplayType());
        to.setStatus(from.getStatus());
        to.setEncrypt(from.getEncrypt());
        to.setCreated(from.getCreated());
        to.setUpdated(from.getUpdated());
        to.setSessionType(from.getSessionType());
    }

    /** The file path: the first content set (a received message's content becomes its JSON later). */
    public String getAudioPath() {
        return audioPath != null ? audioPath : content;
    }

    @Override
    public void setContent(String content) {
        // Only the first content becomes the path: setting a path and then its JSON leaves the
        // path as first set.
        if (audioPath == null) {
            audioPath = content;
        }
        super.setContent(content);
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public int getAudioStatus() {
        return audioStatus;
    }

    public void setAudioStatus(int audioStatus) {
        this.audioStatus = audioStatus;
    }

    /**
     * Reads the same field as getAudioStatus, under the read-status name.
     */
    public int getReadStatus() {
        return audioStatus;
    }

    public void setReadStatus(int status) {
        this.audioStatus = status;
    }
}
