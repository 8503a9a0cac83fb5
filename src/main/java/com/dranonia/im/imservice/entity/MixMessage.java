/*
 * Builds a message out of several text and image pieces and keeps content in step with them.
 * setItems rebuilds content as a JSON array of {displayType, content}. parseFromEntity reverses
 * that, turning each array element into an ImageMessage (display type 2) or a TextMessage (any
 * other type) before wrapping the list.
 */
package com.dranonia.im.imservice.entity;

import com.dranonia.im.DB.entity.MessageEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A message of several pieces (text and images, display type 4). Stored content is a JSON array of
 * the pieces ({displayType, content}).
 */
public class MixMessage extends MessageEntity {

    private List<MessageEntity> items = new ArrayList<MessageEntity>();

    public MixMessage(List<MessageEntity> items) {
        // items must be non-empty, since items.get(0) throws on an empty list. The first piece's
        // common fields are copied here; parseFromEntity then overwrites them with the whole
        // entity's.
        MessageEntity first = items.get(0);
        AudioMessage.copy(first, this);
        this.displayType = 4;
        setItems(items);
    }

    public static MixMessage parseFromEntity(MessageEntity entity) throws JSONException {
        // Throws JSONException when the content is not a JSON array, or at getJSONObject when an
        // element is not an object.
        JSONArray array = new JSONArray(entity.getContent());
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            MessageEntity piece = entity.copy();
            piece.setContent(json.optString("content"));
            // An element without displayType counts as 1, so that piece goes to
            // TextMessage.parseFromStore.
            piece.setDisplayType(json.optInt("displayType", 1));
            list.add(piece.getDisplayType() == 2 ? ImageMessage.parseFromEntity(piece) : TextMessage.parseFromStore(piece));
        }
        MixMessage mix = new MixMessage(list);
        AudioMessage.copy(entity, mix);
        mix.displayType = 4;
        // Rebuilt from the parsed pieces rather than kept as stored, so content now comes from
        // each piece's own getContent, which for an image piece is its re-wrapped JSON.
        mix.content = mix.buildContent();
        return mix;
    }

    private String buildContent() {
        JSONArray array = new JSONArray();
        for (MessageEntity item : items) {
            JSONObject json = new JSONObject();
            try {
                json.put("displayType", item.getDisplayType());
                json.put("content", item.getContent());
            } catch (JSONException e) {
                // A piece whose fields cannot be put is left out of the array rather than failing
                // the whole build.
                continue;
            }
            array.put(json);
        }
        return array.toString();
    }

    public List<MessageEntity> getItems() {
        return items;
    }

    public void setItems(List<MessageEntity> items) {
        this.items = items;
        this.content = buildContent();
    }
}
