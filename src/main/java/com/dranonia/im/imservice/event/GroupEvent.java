/*
 * Carries one group outcome on the event bus: which Event happened, plus an optional group,
 * changed member ids, a change type and two public int fields. getEntity, getGroupEntity and
 * getGroup all return the same entity field. createdGroup is filled only by the two-argument
 * constructor when the event is CREATE_GROUP.
 */
package com.dranonia.im.imservice.event;

import com.dranonia.im.DB.entity.ContactEntity;

import java.util.List;

/** A group change or the result of a group request; the group is in entity. */
public class GroupEvent {
    /**
     * Most request kinds come as OK/FAIL/TIMEOUT triples, with CHANGE_GROUP_MEMBER using SUCCESS.
     * CREATE_GROUP is a separate value from CREATE_GROUP_OK.
     */
    public enum Event {
        NONE, GROUP_INFO_OK, GROUP_INFO_UPDATED,
        CREATE_GROUP, CREATE_GROUP_OK, CREATE_GROUP_FAIL, CREATE_GROUP_TIMEOUT,
        CHANGE_GROUP_MEMBER_SUCCESS, CHANGE_GROUP_MEMBER_FAIL, CHANGE_GROUP_MEMBER_TIMEOUT,
        EXIT_GROUP_OK, EXIT_GROUP_FAIL, EXIT_GROUP_TIMEOUT,
        DISSOLUTION_GROUP_OK, DISSOLUTION_GROUP_FAIL, DISSOLUTION_GROUP_TIMEOUT,
        SHIELD_GROUP_OK, SHIELD_GROUP_FAIL, SHIELD_GROUP_TIMEOUT,
        CHANGE_NICK_OK, CHANGE_NICK_FAIL, CHANGE_NICK_TIMEOUT
    }

    private Event event;
    private ContactEntity entity;
    private List<Integer> changeList;
    private int changeType;
    public int eventValue;
    public int userId;
    /** The group just created (CREATE_GROUP). */
    public ContactEntity createdGroup;

    public GroupEvent(Event event) {
        this.event = event;
    }

    public GroupEvent(Event event, ContactEntity entity) {
        this.event = event;
        this.entity = entity;
        if (event == Event.CREATE_GROUP) {
            createdGroup = entity;
        }
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Does not touch createdGroup, so switching an event to CREATE_GROUP here leaves createdGroup
     * null.
     */
    public void setEvent(Event event) {
        this.event = event;
    }

    public ContactEntity getEntity() {
        return entity;
    }

    public ContactEntity getGroupEntity() {
        return entity;
    }

    public ContactEntity getGroup() {
        return entity;
    }

    /**
     * Changes entity only; createdGroup keeps whatever the constructor set.
     */
    public void setGroupEntity(ContactEntity entity) {
        this.entity = entity;
    }

    public List<Integer> getChangeList() {
        return changeList;
    }

    public void setChangeList(List<Integer> changeList) {
        this.changeList = changeList;
    }

    public int getChangeType() {
        return changeType;
    }

    public void setChangeType(int changeType) {
        this.changeType = changeType;
    }
}
