/*
 * Chat screen. onCreate splits the session key into type and peer, wires the buttons, registers on
 * EventBus and binds the IM service. Most setup waits for handleImServiceConnected, which builds
 * the adapter, loads the newest page and marks the session read. Text and location messages go out
 * through the message manager and picked files through the file manager, and each is appended to
 * the adapter at once. Incoming-message, message and file events update or redraw the list; pick
 * events are sent only while the picking flag is set.
 */
package com.dranonia.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dranonia.fabao.publics.base.BaseActivity;
import com.dranonia.im.DB.DBInterface;
import com.dranonia.im.DB.entity.ContactEntity;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.DB.entity.MessageRecord;
import com.dranonia.im.convert.SessionUtils;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.imservice.event.FileEvent;
import com.dranonia.im.imservice.event.ImageSelectedEvent;
import com.dranonia.im.imservice.event.MessageEvent;
import com.dranonia.im.imservice.event.MessageListEvent;
import com.dranonia.im.imservice.event.PriorityEvent;
import com.dranonia.im.imservice.event.SelectImageEvent;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.session.ChatNavigator;
import com.dranonia.im.session.ServerClock;
import com.dranonia.im.ui.adapter.MessageAdapter;
import com.dranonia.im.ui.adapter.album.ImageItem;
import com.dranonia.im.ui.entity.MapDataEntity;
import com.dranonia.im.ui.helper.EmojiHelper;
import com.dranonia.im.ui.widget.YayaEmoGridView;
import com.dranonia.mfc.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The chat with a user or a group (extra chat_session_key "sessionType_peerId"): the messages
 * from the local database, newest last, older ones on the header tap; text, emoji, pictures,
 * files and the location are sent through the IM service.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Messages per page: the first load shows the newest 18, and each header tap skips the ones
     * already held and fetches up to 18 more.
     */
    static final int PAGE_SIZE = 18;
    /**
     * Request code that onActivityResult checks to recognise the location picker's result.
     */
    static final int REQ_LOCATION = 114;

    IMService imService;
    /**
     * Binds the IM service in onCreate and is disconnected in onDestroy.
     */
    final MessageIMServiceListener imServiceConnector = new MessageIMServiceListener(this);

    String sessionKey;
    int sessionType;
    int peerId;
    MessageRecord session;
    ContactEntity2 selfContact;
    ContactEntity2 peerContact;
    /**
     * Null until handleImServiceConnected builds it, so the bus handlers test it before use.
     */
    MessageAdapter adapter;
    /** This chat opened the album or the file picker: the picks posted on the bus are its own. */
    boolean picking;

    ListView listView;
    EditText messageEdit;
    TextView titleView;
    TextView moreView;
    YayaEmoGridView emoGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_message);
        sessionKey = getIntent().getStringExtra(ChatNavigator.KEY_SESSION_KEY);
        String[] key = SessionUtils.splitSessionKey(sessionKey);
        // key[0] is the session type and key[1] the peer id; a non-numeric part throws
        // NumberFormatException here.
        sessionType = Integer.parseInt(key[0]);
        peerId = Integer.parseInt(key[1]);
        // Local session record with key, type and peer, handed to the message factories so they
        // can address outgoing messages.
        session = new MessageRecord();
        session.setSessionKey(sessionKey);
        session.setSessionType(sessionType);
        session.setPeerId(peerId);

        titleView = (TextView) findViewById(R.id.chat_title);
        listView = (ListView) findViewById(R.id.message_list);
        messageEdit = (EditText) findViewById(R.id.message_text);
        emoGridView = (YayaEmoGridView) findViewById(R.id.emo_gridview);
        // The load-more header is a TextView built in code with no id, so onClick recognises it by
        // identity before the switch.
        moreView = new TextView(this);
        moreView.setText(R.string.chat_load_more);
        moreView.setPadding(0, 16, 0, 16);
        moreView.setGravity(android.view.Gravity.CENTER);
        moreView.setOnClickListener(this);
        listView.addHeaderView(moreView);
        findViewById(R.id.left_btn).setOnClickListener(this);
        findViewById(R.id.send_message_btn).setOnClickListener(this);
        findViewById(R.id.show_emo_btn).setOnClickListener(this);
        findViewById(R.id.take_photo_btn).setOnClickListener(this);
        findViewById(R.id.send_file_btn).setOnClickListener(this);
        findViewById(R.id.location_btn).setOnClickListener(this);
        findViewById(R.id.clear_chat_btn).setOnClickListener(this);
        findViewById(R.id.chat_setting_btn).setOnClickListener(this);
        emoGridView.setOnEmoGridViewItemClick(new YayaEmoGridView.OnEmoGridViewItemClick() {
            @Override
            public void onItemClick(int facesPos, int viewIndex) {
                sendText(EmojiHelper.getInstance(MessageActivity.this).getName(facesPos));
                emoGridView.setVisibility(View.GONE);
            }
        });
        // Registered before the service is bound, so events can arrive while imService and adapter
        // are still null; the handlers guard for this.
        EventBus.getDefault().register(this);
        imServiceConnector.connect(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, so after a picker returns, later pick events are ignored until
        // a picker is opened from here again.
        picking = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching a destroyed activity; the file listener
        // is cleared only if the service was connected.
        EventBus.getDefault().unregister(this);
        if (imService != null) {
            imService.getFileManager().setListener(null);
        }
        imServiceConnector.disconnect(this);
        super.onDestroy();
    }

    /** The service is bound: the contacts, the messages of the chat, and its unread count cleared. */
    void handleImServiceConnected() {
        selfContact = imService.getLoginManager().getUserInfo();
        // With no stored profile, a contact holding only the login id is used, so outgoing
        // messages still carry a sender id.
        if (selfContact == null) {
            selfContact = new ContactEntity2();
            selfContact.setPeerId(imService.getLoginManager().getLoginId());
        }
        // Type 2 is a group: the title is the group name and peerContact stays null. Other types
        // look up the peer and fall back to showing its numeric id.
        if (sessionType == 2) {
            ContactEntity group = imService.getGroupManager().getGroup(peerId);
            titleView.setText(group == null ? "" : group.getName());
        } else {
            peerContact = imService.getContactManager().findContact(peerId);
            titleView.setText(peerContact == null ? String.valueOf(peerId) : peerContact.getDisplayName());
        }
        adapter = new MessageAdapter(this, imService, selfContact, peerContact);
        listView.setAdapter(adapter);
        // The first page skips nothing, so it holds the newest messages; the selection then moves
        // to the end so the latest one is visible.
        List<MessageEntity> page = loadPage(0);
        adapter.setMessages(page);
        listView.setSelection(adapter.getCount());
        // Marks the session read once its messages are on screen.
        imService.getUnReadMsgManager().readSession(sessionKey);
        // Set last and cleared again in onDestroy.
        imService.getFileManager().setListener(new MessageEventListener(this));
    }

    /**
     * The page of stored messages after the newest skip ones, oldest first; those of one second and
     * msg id (sent files keep id 0) in the order they were stored.
     */
    private List<MessageEntity> loadPage(int skip) {
        // Fetches up to skip + PAGE_SIZE rows and then drops the first skip. With 18 shown, it
        // asks for 36 rows and keeps positions 18 to 35.
        List<MessageEntity> rows = DBInterface.getInstance().loadMessagesPage(sessionKey, 90000000, Integer.MAX_VALUE, skip + PAGE_SIZE);
        // Math.min keeps subList in range when fewer than skip rows exist, which gives an empty
        // page instead of an exception.
        List<MessageEntity> page = new ArrayList<MessageEntity>(rows.subList(Math.min(skip, rows.size()), rows.size()));
        Collections.sort(page, new java.util.Comparator<MessageEntity>() {
            @Override
            public int compare(MessageEntity a, MessageEntity b) {
                // Ascending created time puts the oldest first, so the page reads top to bottom
                // like the list.
                return a.getCreated() != b.getCreated() ? a.getCreated() - b.getCreated() : Integer.compare(a.getMsgId(), b.getMsgId());
            }
        });
        return page;
    }

    /** The header was tapped: the page of messages before the ones shown, counted by place (sent files have no id). */
    void loadOlder() {
        // skip is the number of messages the adapter already holds, so the next page lies just
        // before them: with 18 held, the rows after the newest 18 are loaded.
        List<MessageEntity> older = loadPage(adapter.getMessages().size());
        // An empty page means no older rows exist; the header turns into a no-more note but stays
        // tappable.
        if (older.isEmpty()) {
            moreView.setText(R.string.chat_no_more);
            return;
        }
        adapter.addOlder(older);
        // The header is row 0, so index older.size() lands on the last newly loaded message, just
        // above the ones already read.
        listView.setSelection(older.size());
    }

    void sendText(String text) {
        // Blank or whitespace-only text is dropped. Emoji taps also come through here, with the
        // emoji's name as the text.
        if (imService == null || TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextMessage msg = TextMessage.buildForSend(text, selfContact, session);
        msg.setSessionKey(sessionKey);
        send(msg);
    }

    private void send(MessageEntity msg) {
        // The message goes to the message manager and is appended to the list at once, before any
        // reply; later MessageEvents only redraw the list.
        imService.getMessageManager().sendMessage(msg, peerId, true);
        adapter.addItem(msg);
        listView.setSelection(adapter.getCount());
    }

    /** A location message (type 49) of the place picked. */
    void sendLocation(MapDataEntity place) {
        // The content is JSON with longitude, latitude, an empty url and the address name; a
        // JSONException drops the message without sending.
        JSONObject data = new JSONObject();
        try {
            data.put("longitude", String.valueOf(place.Longitude));
            data.put("latitude", String.valueOf(place.Latitude));
            data.put("url", "");
            data.put("addressName", place.AdName);
        } catch (JSONException e) {
            return;
        }
        MessageEntity msg = new MessageEntity();
        int now = ServerClock.getInstance().currentTime();
        msg.setFromId(selfContact.getPeerId());
        msg.setToId(peerId);
        msg.setSessionKey(sessionKey);
        msg.setCreated(now);
        msg.setUpdated(now);
        msg.setMsgId(com.dranonia.im.imservice.support.ServiceConfig.getInstance().nextMsgId());
        msg.setMsgType(49);
        msg.setDisplayType(7);
        msg.setStatus(1);
        msg.setContent(data.toString());
        // The same coordinates and address go into their own fields as well as into the JSON
        // content.
        msg.setLongitude(String.valueOf(place.Longitude));
        msg.setLatitude(String.valueOf(place.Latitude));
        msg.setAddressName(place.AdName);
        send(msg);
    }

    /** Files (documents, videos, pictures) picked in this chat's picker: each goes out through the file sockets. */
    void sendFiles(List<?> items) {
        // Without the picking flag the items are ignored, even though every registered chat screen
        // receives the same pick event.
        if (imService == null || !picking) {
            return;
        }
        for (Object o : items) {
            // ImageItem picks use the image factory and other objects use the generic one; a null
            // result is skipped.
            FileMessage msg = o instanceof ImageItem
                    ? FileMessage.createFromImage((ImageItem) o, peerContact, session)
                    : FileMessage.createFromObject(selfContact.getPeerId(), o, peerContact, session);
            if (msg == null) {
                continue;
            }
            // Sender, receiver and session key are set again here, whatever the factory filled in.
            msg.setFromId(selfContact.getPeerId());
            msg.setToId(peerId);
            msg.setSessionKey(sessionKey);
            imService.getFileManager().sendFile(msg);
            adapter.addItem(msg);
        }
        // Scrolls once after the whole batch rather than once per file.
        listView.setSelection(adapter.getCount());
    }

    @Override
    public void onClick(View v) {
        if (v == moreView) {
            loadOlder();
            return;
        }
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.send_message_btn:
                sendText(messageEdit.getText().toString());
                // The box is cleared even when sendText refused the text.
                messageEdit.setText("");
                break;
            case R.id.show_emo_btn:
                emoGridView.setVisibility(emoGridView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.take_photo_btn: {
                // Set before the album opens so its pick events are accepted; onResume clears it
                // after the return.
                picking = true;
                Intent intent = new Intent(this, ImageGridActivity.class);
                intent.putExtra(ChatNavigator.KEY_SESSION_KEY, sessionKey);
                startActivity(intent);
                break;
            }
            case R.id.send_file_btn:
                picking = true;
                // The file picker gets no session key; its picks come back over the bus, and the
                // picking flag ties them to this chat.
                startActivity(new Intent(this, FileSelectActivity.class));
                break;
            case R.id.location_btn: {
                Intent intent = new Intent(this, PositionShareActivity.class);
                intent.putExtra("mapType", 2);
                startActivityForResult(intent, REQ_LOCATION);
                break;
            }
            case R.id.chat_setting_btn: {
                Intent intent = new Intent(this, GroupManagerActivity.class);
                intent.putExtra(ChatNavigator.KEY_SESSION_KEY, sessionKey);
                // The login and peer ids are passed as strings for clearing the history from the
                // settings screen.
                intent.putExtra("FROM_ID", String.valueOf(com.dranonia.im.imservice.callback.LoginManager.getInstance().getLoginId()));
                intent.putExtra("TO_ID", String.valueOf(peerId));
                startActivity(intent);
                break;
            }
            case R.id.clear_chat_btn:
                if (imService != null) {
                    // Clears the stored messages through the message manager and empties the
                    // adapter; before the service is bound, the tap does nothing.
                    imService.getMessageManager().clearChatMessages(selfContact.getPeerId(), sessionType, peerId);
                    adapter.setMessages(new ArrayList<MessageEntity>());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for this request with data is used, and only once the service is
        // bound; a cancelled picker sends nothing.
        if (requestCode == REQ_LOCATION && resultCode == RESULT_OK && data != null && imService != null) {
            sendLocation((MapDataEntity) data.getSerializableExtra("mapData"));
        }
    }

    public void onEventMainThread(PriorityEvent event) {
        // Only received-message events are handled, and none before the adapter exists.
        if (event.event != PriorityEvent.Event.MSG_RECEIVED_MESSAGE || adapter == null) {
            return;
        }
        MessageEntity msg = (MessageEntity) event.object;
        // Messages for other chats are ignored. One for this chat is appended, and the session is
        // marked read again right away.
        if (sessionKey.equals(msg.getSessionKey())) {
            adapter.addItem(msg);
            listView.setSelection(adapter.getCount());
            imService.getUnReadMsgManager().readSession(sessionKey);
        }
    }

    /**
     * Any message event only redraws the rows already present.
     */
    public void onEventMainThread(MessageEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(FileEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * All three pick events go to sendFiles, which applies the picking check.
     */
    public void onEventMainThread(MessageListEvent event) {
        sendFiles(event.items);
    }

    public void onEventMainThread(ImageSelectedEvent event) {
        sendFiles(event.list);
    }

    public void onEventMainThread(SelectImageEvent event) {
        sendFiles(event.list);
    }
}
