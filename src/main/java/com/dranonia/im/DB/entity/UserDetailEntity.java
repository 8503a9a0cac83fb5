/*
 * Plain bean holding one user's detail text with its id, fbId and update stamp; nothing here
 * parses the text or checks the values.
 */
package com.dranonia.im.DB.entity;


/**
 * Extra profile data of a user, as JSON text.
 */
public class UserDetailEntity {
    /**
     * Boxed Long, so it is null until set.
     */
    protected Long id;
    protected int fbId;
    protected String content;
    protected int updated;

    public Long getId() {
        return id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getFbId() {
        return fbId;
    }
    public void setFbId(int fbId) {
        this.fbId = fbId;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public int getUpdated() {
        return updated;
    }
    public void setUpdated(int updated) {
        this.updated = updated;
    }

}
