/*
 * Keeps one flat list in which each message may be preceded by an Integer timestamp that becomes a
 * time row, and rebuilds it from the message list on every bulk change. getView picks a row per
 * entry: file, image or GIF, audio, map, emoji or plain text, with side and avatar chosen by
 * whether the sender is the self contact. Image messages are also mirrored into ImageMessage's
 * shared list in display order, and file and image taps come back through handleFileTransfer and
 * handleImageDownload.
 */
package com.dranonia.im.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dranonia.fabao.publics.widget.NumberProgressBar;
import com.dranonia.im.DB.entity.ContactEntity2;
import com.dranonia.im.DB.entity.MessageEntity;
import com.dranonia.im.config.ServerConfig;
import com.dranonia.im.imservice.entity.AudioMessage;
import com.dranonia.im.imservice.entity.FileMessage;
import com.dranonia.im.imservice.entity.ImageMessage;
import com.dranonia.im.imservice.entity.TextMessage;
import com.dranonia.im.imservice.service.IMService;
import com.dranonia.im.ui.helper.EmojiHelper;
import com.dranonia.im.ui.widget.IMBaseImageView;
import com.dranonia.im.ui.widget.message.AudioRenderView;
import com.dranonia.im.ui.widget.message.EmojiRenderView;
import com.dranonia.im.ui.widget.message.FileRenderView;
import com.dranonia.im.ui.widget.message.GifImageRenderView;
import com.dranonia.im.ui.widget.message.ImageRenderView;
import com.dranonia.im.ui.widget.message.MapRenderView;
import com.dranonia.im.ui.widget.message.MessageRenderer;
import com.dranonia.im.ui.widget.message.TimeRenderView;
import com.dranonia.mfc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a chat: messages, oldest first, with a time row before a message sent more than five
 * minutes after the one above it.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Compared with the difference of two getCreated values; a gap of exactly 300 is not more than
     * TIME_GAP, so it gets no time row.
     */
    private static final int TIME_GAP = 300;

    final Activity context;
    IMService imService;
    ContactEntity2 selfContact;
    ContactEntity2 peerContact;
    /**
     * Integer entries are time rows and MessageEntity entries are messages; list positions index
     * this list directly.
     */
    private final List<Object> items = new ArrayList<Object>();

    public MessageAdapter(Activity context, IMService imService, ContactEntity2 selfContact, ContactEntity2 peerContact) {
        this.context = context;
        this.imService = imService;
        this.selfContact = selfContact;
        this.peerContact = peerContact;
    }

    /** A message and the row it stands in. */
    public class MessageItem {
        final TextMessage message;
        final int position;

        public MessageItem(TextMessage message, int position) {
            this.message = message;
            this.position = position;
        }
    }

    /**
     * Builds a new renderer on each call from the adapter's activity and the item's message.
     */
    public static MessageRenderer getRenderer(MessageAdapter adapter, ViewGroup parent, MessageItem item) {
        return new MessageRenderer(adapter.context, item.message);
    }

    /** Sets the messages (oldest first). */
    public void setMessages(List<MessageEntity> list) {
        items.clear();
        // The shared image list is cleared along with the rows, so after the loop it holds exactly
        // the images of the rebuilt list, in order.
        ImageMessage.getImageMessageList().clear();
        for (MessageEntity m : list) {
            append(m);
        }
        notifyDataSetChanged();
    }

    /** Older messages (oldest first) above the ones shown. */
    public void addOlder(List<MessageEntity> older) {
        // Rebuilding from scratch recomputes the time rows across the join between the older and
        // the shown messages.
        List<MessageEntity> all = getMessages();
        all.addAll(0, older);
        setMessages(all);
    }

    public void addItem(MessageEntity msg) {
        for (MessageEntity m : getMessages()) {
            // A message counts as shown if it is the same object, or if it has a positive id equal
            // to a shown one from the same sender; then the list is only redrawn. Example: an echo
            // with id 57 from sender 9 is dropped when 57 from 9 is there; messages with id 0
            // match by identity only.
            if (m == msg || (msg.getMsgId() > 0 && m.getMsgId() == msg.getMsgId() && m.getFromId() == msg.getFromId())) {
                notifyDataSetChanged();
                return;
            }
        }
        // Appended at the end, and its time row is judged against the newest shown message, so it
        // should be newer than those.
        append(msg);
        notifyDataSetChanged();
    }

    public void removeItem(MessageEntity msg) {
        List<MessageEntity> all = getMessages();
        all.remove(msg);
        // A full rebuild redoes the time rows around the gap the removal leaves.
        setMessages(all);
    }

    private void append(MessageEntity m) {
        MessageEntity last = null;
        // Walks back from the end to the newest message, skipping time rows.
        for (int i = items.size() - 1; i >= 0 && last == null; i--) {
            if (items.get(i) instanceof MessageEntity) {
                last = (MessageEntity) items.get(i);
            }
        }
        // A time row goes before the first message and before any message more than TIME_GAP after
        // the previous one; e.g. created 1000 then 1250 gives no row, then 1600 gives one (gap
        // 350).
        if (last == null || m.getCreated() - last.getCreated() > TIME_GAP) {
            // Stored as an Integer so getView can tell it from a message by type.
            items.add(Integer.valueOf(m.getCreated()));
        }
        if (m instanceof ImageMessage) {
            ImageMessage.getImageMessageList().add((ImageMessage) m);
        }
        items.add(m);
    }

    public List<MessageEntity> getMessages() {
        // A new list on each call; changing it does not affect the adapter until it is passed back
        // to setMessages.
        List<MessageEntity> list = new ArrayList<MessageEntity>();
        for (Object o : items) {
            if (o instanceof MessageEntity) {
                list.add((MessageEntity) o);
            }
        }
        return list;
    }

    /** The oldest message shown, or null. */
    public MessageEntity getTopMessage() {
        List<MessageEntity> list = getMessages();
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean isMine(MessageEntity m) {
        // Without a self contact every message is drawn as the peer's.
        return selfContact != null && m.getFromId() == selfContact.getPeerId();
    }

    private String avatar(boolean mine) {
        ContactEntity2 c = mine ? selfContact : peerContact;
        // A missing contact gives an empty path rather than null.
        return c == null ? "" : c.getAvatar();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object o = items.get(position);
        // convertView is not used by any branch; every call builds a new view.
        if (o instanceof Integer) {
            TimeRenderView time = TimeRenderView.create(context, parent);
            time.setTime((Integer) o);
            return time;
        }
        MessageEntity m = (MessageEntity) o;
        boolean mine = isMine(m);
        // The contact whose data the row shows: self for own messages, otherwise the peer.
        ContactEntity2 user = mine ? selfContact : peerContact;
        if (m instanceof FileMessage) {
            FileMessage file = (FileMessage) m;
            FileRenderView view = (FileRenderView) FileRenderView.create(context, parent, mine);
            view.bind(m, user, context, avatar(mine));
            view.getmTvFileName().setText(file.getFileName());
            // Size in whole KB rounded down, at least 1: 500 bytes shows 1KB, 2600 shows 2KB.
            view.getmTvFileSize().setText(Math.max(1, file.getFileSize() / 1024) + "KB");
            view.getFileTypeImage().setImageResource(com.dranonia.im.ui.helper.FileIconHelper.getIcon(file.getFileType()));
            showFileState(file, view.getSendState(), view.getFileProgressBar());
            // An existing local file opens directly when it was received, or when it is own and
            // its file message type is 1; otherwise a tap starts the transfer, and the failure
            // marker always gets its own retry listener.
            View.OnClickListener click = file.getPath() != null && new java.io.File(file.getPath()).exists()
                    && (!mine || file.getFileMsgType() == 1)
                    ? new FileOpenListener(this, file)
                    : new FileTransferClickListener(this, position, file, view.getmTvFileName(), view.getSendState(),
                    view.getFileProgressBar());
            view.setOnClickListener(click);
            view.getMessageStateFailed().setOnClickListener(new FileTransferRetryListener(this, position, file,
                    view.getmTvFileName(), view.getSendState(), view.getFileProgressBar()));
            return view;
        }
        if (m instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) m;
            // A URL ending in ".gif" (case-sensitive) gets the animated view, without the action
            // listener still images get.
            if (image.getUrl() != null && image.getUrl().endsWith(".gif")) {
                GifImageRenderView gif = GifImageRenderView.create(context, parent, mine);
                gif.bind(m, user, context, avatar(mine));
                return gif;
            }
            ImageRenderView view = ImageRenderView.create(context, parent, mine);
            // Still images get an action listener carrying this adapter, the message and its row
            // position.
            view.setActionListener(new ImageMessageActionListener(this, image, position));
            view.bind(m, user, context, avatar(mine));
            return view;
        }
        if (m instanceof AudioMessage) {
            AudioRenderView view = AudioRenderView.create(context, parent, mine);
            view.setMine(mine);
            view.setParentView(parent);
            view.bind(m, user, context, avatar(mine));
            return view;
        }
        // Type 49 is drawn as a map row titled by the address name, or by the content when there
        // is none; it is tested before the emoji and text cases.
        if (m.getMsgType() == 49) {
            MapRenderView view = (MapRenderView) MapRenderView.create(context, parent, mine);
            view.locationTitle.setText(m.getAddressName() == null ? m.getContent() : m.getAddressName());
            return view;
        }
        // Only text that EmojiHelper recognises as an emoji uses the emoji view, and a tap on it
        // goes to GifClickListener.
        if (m instanceof TextMessage && EmojiHelper.getInstance(context).isEmoji(m.getContent())) {
            EmojiRenderView view = EmojiRenderView.create(context, parent, mine);
            view.setMine(mine);
            view.bind(m, user, context, avatar(mine));
            view.getMessageContent().setOnClickListener(new GifClickListener(this, (TextMessage) m));
            return view;
        }
        // Inflated with the parent for layout params but not attached, as getView requires.
        View row = LayoutInflater.from(context).inflate(
                mine ? R.layout.tt_mine_text_message_item : R.layout.tt_other_text_message_item, parent, false);
        TextView text = (TextView) row.findViewById(R.id.message_content);
        text.setText(m.getContent());
        // A long press opens the preview with the message text.
        text.setOnLongClickListener(new OpenPreviewListener(this, m.getContent()));
        IMBaseImageView portrait = (IMBaseImageView) row.findViewById(R.id.user_portrait);
        portrait.setDefaultImageRes(R.drawable.tt_default_user_portrait_corner);
        portrait.setCorner(5);
        portrait.setImageUrl(ServerConfig.AVATAR_BASE_URL + avatar(mine));
        // Own and peer portraits get different profile listeners.
        portrait.setOnClickListener(mine ? new UserInfoClickListener(this, true) : new UserInfoPeerClickListener(this));
        // Status 2 shows the failure marker; any other status hides it.
        row.findViewById(R.id.message_state_failed).setVisibility(m.getStatus() == 2 ? View.VISIBLE : View.GONE);
        return row;
    }

    private void showFileState(FileMessage file, TextView statusView, NumberProgressBar progressBar) {
        int progress = file.getProgress();
        // Long math keeps progress * 100 from overflowing int, e.g. 3,000,000 of 4,000,000 bytes
        // gives 75; a size of 0 gives 0%.
        int percent = file.getFileSize() > 0 ? (int) (progress * 100L / file.getFileSize()) : 0;
        progressBar.setProgress(percent);
        // At 100% or more it reads done, with any progress it reads in transfer, otherwise blank.
        statusView.setText(percent >= 100 ? "已完成" : progress > 0 ? "传输中" : "");
    }

    /** A file row was tapped: sends the file (own, not sent yet) or downloads it (received). */
    void handleFileTransfer(int position, FileMessage message, TextView titleView, TextView statusView,
                            NumberProgressBar progressBar) {
        // Does nothing until the service has been set.
        if (imService == null) {
            return;
        }
        // Own messages are sent, others are queued for download; the row's progress is then
        // redrawn from the message's current values.
        if (isMine(message)) {
            imService.getFileManager().startTransfer(message);
        } else {
            imService.getFileManager().enqueueDownload(message);
        }
        showFileState(message, statusView, progressBar);
    }

    /** Downloads the picture of an image message and shows it when it is there. */
    void handleImageDownload(int position, ImageMessage message) {
        // Sets status 3 on the message and redraws, so the row is rebound with the new status.
        message.setStatus(3);
        notifyDataSetChanged();
    }
}
