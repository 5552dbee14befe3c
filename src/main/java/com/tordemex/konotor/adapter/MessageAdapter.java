/*
 * Binds chat messages to list rows, using one of two row layouts depending on who sent each
 * message. getItemViewType chooses left or right from the message's user alias and the cached
 * current user id. getView inflates a row or reuses one through a ViewHolder tag, then fills it as
 * text, audio or fallback text. reloadMessages replaces the contents with every message in
 * MessageDatabase. The constructor sets up a bitmap loader with a memory-sized cache and loads the
 * two upload-status drawables, and the current user id is re-read whenever it is still null.
 */
package com.tordemex.konotor.adapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordemex.konotor.asynctask.CacheDir;
import com.tordemex.konotor.asynctask.cache.BitmapCache;
import com.tordemex.konotor.asynctask.cache.BitmapLoader;
import com.tordemex.konotor.backlog.MessageDatabase;
import com.tordemex.konotor.layout.MediaProgressBar;
import com.tordemex.konotor.listener.MessagePlayListener;
import com.tordemex.konotor.model.Message;
import com.tordemex.konotor.resources.KonotorResources;
import com.tordemex.konotor.setup.ChatUtils;
import com.tordemex.konotor.setup.KonotorSettings;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class MessageAdapter extends ArrayAdapter<Message>
{
    /**
     * Holds the child views of one inflated row, so a recycled row is rebound without repeating
     * findViewById; it is stored as the row's tag and read back from there.
     */
    final class ViewHolder
    {

        public RelativeLayout audioLayout;
        private MessageAdapter adapter;
        public TextView aliasText;
        public TextView durationText;
        public RelativeLayout imageLayout;
        public TextView messageText;
        private ImageButton primaryButton;
        private ImageButton secondaryButton;
        public TextView senderName;
        public ImageView thumbnail;
        public TextView timeText;
        public ProgressBar uploadProgress;
        public ImageView uploadStatusIcon;

        public MediaProgressBar audioProgress;
        public ImageView contactImage;

        ViewHolder()
        {
            super();
            this.thumbnail = null;
            this.messageText = null;
            this.senderName = null;
            this.durationText = null;
            this.timeText = null;
            this.audioProgress = null;
            this.contactImage = null;
            this.imageLayout = null;
            this.audioLayout = null;
            this.uploadStatusIcon = null;
        }
    }


    private static String TAG = MessageAdapter.class.getName();
    private String currentAlias;
    /**
     * ListView requires every id returned by getItemViewType to lie between 0 and
     * getViewTypeCount() minus one, so with a count of 2 the ids 0 and 1 are the only usable
     * values.
     */
    private int leftViewType;
    private BitmapLoader imageCache;
    private Drawable pendingIcon;

    /**
     * Message aliases known to be read. getView treats a row as read when its alias is a key here,
     * even if the Message says unread, and the same map is passed to every MessagePlayListener.
     */
    private Map<String, String> readAliases = new HashMap<String, String>();

    private int rightViewType;

    private Drawable uploadedIcon;
    private Context context;
    private Activity activity;

    private MessageAdapter(Context context, int resource)
    {
        super(context, resource);
        this.currentAlias = null;
        this.pendingIcon = null;
        this.uploadedIcon = null;
        this.leftViewType = 0;
        this.rightViewType = 1;
    }

    /**
     * The current user id is read once here; if it is still null, getView and getItemViewType
     * retry on each call until a value arrives.
     */
    public MessageAdapter(Context context, int resource, List<Message> messages, Activity activity)
    {
        super(context, resource, messages);
        this.currentAlias = null;
        this.pendingIcon = null;
        this.uploadedIcon = null;
        this.leftViewType = 0;
        this.rightViewType = 1;
        this.context = context;
        this.activity = activity;
        this.currentAlias = KonotorSettings.getUserId(context);
        final Context applicationContext = context.getApplicationContext();
        // The cache is named "k_cache"; with a 64 MB memory class the size below works out to
        // round(64 × 0.1 × 1024 × 1024) = 6,710,886 bytes.
        final BitmapCache.CacheParams cacheParams = new BitmapCache.CacheParams(applicationContext, "k_cache");
        // Memory cache takes a tenth of the app's memory class
        cacheParams.memoryCacheSize = Math.round((float)((ActivityManager)applicationContext.getSystemService("activity")).getMemoryClass() * 0.1F * 1024F * 1024F);
        this.imageCache = new BitmapLoader(applicationContext, 256);
        this.imageCache.setLoadingImage(KonotorResources.DrawableResources.placeholderProfile);
        this.imageCache.addImageCache(cacheParams);
        final Resources resources = context.getResources();
        // The tick and upload drawables are loaded once and set on every row, so binding needs no
        // resource lookup.
        this.uploadedIcon = resources.getDrawable(KonotorResources.DrawableResources.tick);
        this.pendingIcon = resources.getDrawable(KonotorResources.DrawableResources.upload);
    }

    /**
     * Two types give ListView separate recycle pools, so a convertView passed to getView always
     * has the layout of the requested row's type.
     */
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    /**
     * Binds one row in two guarded phases. The first fetches the message and gets a holder; if
     * anything throws, the incoming convertView is returned as it is. The second fills the views;
     * on an exception it returns the row as far as it was bound.
     */
    @Override
    public View getView(final int row, View convertView, final ViewGroup parent)
    {
        this.getCount();
        View view;
        Message message;
        String messageAlias;
        String binaryUrl;
        String messageUserAlias;
        int type;
        int uploadState;
        String chatTime;
        long dateTime;
        boolean isRead;
        String alias;
        ViewHolder holder;

        try {
            message = getItem(row);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            messageAlias = message.getAlias();
            binaryUrl = message.getBinaryUrl();
            messageUserAlias = message.getMessageUserAlias();
            type = message.getMessageType();
            uploadState = message.getUploadState();
            chatTime = ChatUtils.formatDuration(message.getDurationInSecs());
            dateTime = message.getCreatedMillis();
            isRead = message.isRead();
            alias = message.getHostConversationAlias();
            TAG.toString();
            new StringBuilder("Host conv alias of item is ").append(alias);
            // A row is also read when its message alias is recorded in readAliases.
            isRead = (isRead) || (this.readAliases.containsKey(messageAlias));


            if (convertView == null) {
                holder = new ViewHolder();
                final int viewType = this.getItemViewType(row);
                // Only the right type gets the right-hand layout; any other value, including the
                // left type, falls back to the default row layout.
                if (viewType != this.leftViewType && viewType == this.rightViewType) {
                    convertView = inflater.inflate(KonotorResources.LayoutResources.convChildRowRight, parent, false);
                } else {
                    convertView = inflater.inflate(KonotorResources.LayoutResources.convChildRow, parent, false);
                }
                // The play-button image serves as the thumbnail, and the progress bar keeps a
                // reference to it and to the host activity.
                holder.thumbnail = ((ImageView) convertView.findViewById(KonotorResources.IdResources.messagePlayButton));
                holder.messageText = ((TextView) convertView.findViewById(KonotorResources.IdResources.messageText));
                holder.audioProgress = ((MediaProgressBar) convertView.findViewById(KonotorResources.IdResources.messagePlayProgress));
                holder.audioProgress.playButton = holder.thumbnail;
                holder.audioProgress.hostActivity = this.activity;
                holder.contactImage = ((ImageView) convertView.findViewById(KonotorResources.IdResources.contactImage));
                holder.aliasText = ((TextView) convertView.findViewById(KonotorResources.IdResources.downloadingYourMessage));
                holder.uploadProgress = ((ProgressBar) convertView.findViewById(KonotorResources.IdResources.downloadProgress));
                holder.senderName = ((TextView) convertView.findViewById(KonotorResources.IdResources.userName));
                holder.durationText = ((TextView) convertView.findViewById(KonotorResources.IdResources.messageDuration));
                holder.timeText = ((TextView) convertView.findViewById(KonotorResources.IdResources.messageTime));
                holder.imageLayout = ((RelativeLayout) convertView.findViewById(KonotorResources.IdResources.photoRelContainer));
                holder.audioLayout = ((RelativeLayout) convertView.findViewById(KonotorResources.IdResources.stickerRelContainer));
                holder.uploadStatusIcon = ((ImageView) convertView.findViewById(KonotorResources.IdResources.uploadStatus));
                convertView.setTag(holder);
            } else {
                // A reused row already holds its child views; the two links on the progress bar
                // are set again so they point at this adapter's activity.
                holder = (ViewHolder) convertView.getTag();
                holder.audioProgress.playButton = holder.thumbnail;
                holder.audioProgress.hostActivity = this.activity;
            }
            view = convertView;
        } catch (Exception ex) {
            ex.printStackTrace();
            return convertView;
        }

        try {
            // Only the row whose message alias equals KonotorSettings.userAgent animates its
            // progress bar. Every other row is stopped explicitly, because a recycled row may
            // still carry an animation started for another message.
            if (messageAlias.equals(KonotorSettings.userAgent)) {
                holder.audioProgress.setThumbOffset(1);
                holder.audioProgress.animateProgressBar();
            } else {
                holder.audioProgress.stopProgressBar();
                holder.audioProgress.setThumbOffset(9999);
            }
            final String supportName = KonotorSettings.getSupportName(this.context);
            TAG.toString();
            new StringBuilder("Determine name ").append(messageUserAlias).append(" ").append(this.currentAlias);
            // The user id may have been missing at construction, so it is fetched again here
            // before sender names are decided.
            if (this.currentAlias == null) {
                TAG.toString();
                new StringBuilder("**** Refreshing currentAlias before: ").append(this.currentAlias);
                this.currentAlias = KonotorSettings.getUserId(this.context);
                TAG.toString();
                new StringBuilder("**** Refreshing currentAlias after: ").append(this.currentAlias);
            }
            // A message is from the other party when its user alias is non-null, differs from the
            // current user and isn't "temp". Such rows show the support name, if one is set, and
            // hide the upload status icon. Null, own and "temp" aliases are labelled "You".
            if (messageUserAlias != null && !messageUserAlias.equals(this.currentAlias) && !messageUserAlias.equals("temp")) {
                if (supportName != null) {
                    holder.senderName.setText(supportName);
                }
                holder.uploadStatusIcon.setVisibility(View.GONE);
            } else {
                holder.uploadStatusIcon.setVisibility(View.VISIBLE);
                holder.senderName.setText("You");
            }
            // State 1 shows the tick and state 0 the upload icon; any other state leaves whatever
            // icon the view already holds.
            if (uploadState == 1) {
                holder.uploadStatusIcon.setImageDrawable(this.uploadedIcon);
            } else if (uploadState == 0) {
                holder.uploadStatusIcon.setImageDrawable(this.pendingIcon);
            }
            // The cached audio file sits under the conversation alias and is named by the message
            // alias. It is resolved for every message type because the play listener below takes
            // it either way.
            final File audioFile =
                    new CacheDir(context, alias).getFile(messageAlias);
            TAG.toString();
            new StringBuilder("Audio file absolute path is ").append(audioFile.getAbsolutePath());
            TAG.toString();
            new StringBuilder("Does audio file exist ? ").append(audioFile.exists());
            // Type 1 is text and type 2 is audio; every other type is drawn by the fallback text
            // branch.
            final boolean textType = type == 1;
            final boolean audioType = type == 2;
            message.getBinaryUrl();
            // Photo and sticker containers are hidden for every type, since no branch below shows
            // them.
            holder.imageLayout.setVisibility(View.GONE);
            holder.audioLayout.setVisibility(View.GONE);
            if (textType) {
                holder.messageText.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.audioProgress.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.durationText.setVisibility(View.GONE);
                String messageText = message.getText();
                // Registering the text view lets the activity offer its context menu when the
                // message is long-pressed.
                this.activity.registerForContextMenu(holder.messageText);
                TAG.toString();
                new StringBuilder("Setting message from DB ").append(messageText);
                holder.messageText.setText(messageText);
                // Mask 15 is Linkify.ALL: web URLs, email addresses, phone numbers and map
                // addresses.
                Linkify.addLinks(holder.messageText, 15);
                String linkRegex = KonotorSettings.getLinkRegex(this.context);
                String linkScheme = KonotorSettings.getLinkScheme(this.context);
                // A custom link pattern is added only when both the regex and the scheme are
                // stored; each match becomes a link made of the scheme followed by the matched
                // text.
                if (linkRegex != null && linkScheme != null) {
                    Linkify.addLinks(holder.messageText, Pattern.compile(linkRegex), linkScheme);
                }
                // LinkMovementMethod makes the link spans created above respond to taps.
                holder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.messageText.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.audioProgress.setVisibility(View.GONE);
            } else if (audioType) {
                holder.messageText.setVisibility(View.GONE);
                holder.thumbnail.setVisibility(View.VISIBLE);
                holder.audioProgress.setVisibility(View.VISIBLE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.durationText.setVisibility(View.VISIBLE);
                // The duration was formatted from seconds by ChatUtils.formatDuration before
                // binding began.
                holder.durationText.setText(chatTime);
            } else {
                holder.messageText.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.audioProgress.setVisibility(View.GONE);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.durationText.setVisibility(View.GONE);
                String messageText = message.getText();
                // Unknown types with null or empty text show an upgrade notice instead of a blank
                // bubble.
                if (messageText == null || messageText.isEmpty()) {
                    messageText = "Message cannot be displayed. Please upgrade your app to view this message";
                }
                this.activity.registerForContextMenu(holder.messageText);
                TAG.toString();
                new StringBuilder("Setting message from DB ").append(messageText);
                holder.messageText.setText(messageText);
                Linkify.addLinks(holder.messageText, 15);
                String linkRegex = KonotorSettings.getLinkRegex(this.context);
                String linkScheme = KonotorSettings.getLinkScheme(this.context);
                if (linkRegex != null && linkScheme != null) {
                    Linkify.addLinks(holder.messageText, Pattern.compile(linkRegex), linkScheme);
                }
                holder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                holder.messageText.setVisibility(View.VISIBLE);
                holder.thumbnail.setVisibility(View.GONE);
                holder.audioProgress.setVisibility(View.GONE);
            }
            // A creation time of 100 ms or less, such as 0, hides the time line; larger values are
            // formatted by ChatUtils.formatTimestamp.
            if (dateTime > 100L) {
                holder.timeText.setText(ChatUtils.formatTimestamp(dateTime));
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.timeText.setVisibility(View.GONE);
            }
            // Every row gets the read background whatever isRead says; the read state is only
            // passed to the play listener.
            view.setBackgroundResource(KonotorResources.ColorResources.messageRead);
            // A new listener is built on every bind and replaces the previous one on the play
            // button, so a tap on a recycled row acts on the message it now shows.
            final MessagePlayListener listener = new MessagePlayListener(audioFile, holder.audioProgress, this.context, alias,
                    messageAlias, binaryUrl, this.activity, holder.aliasText, holder.uploadProgress, this, view,

                    message, this.readAliases);


            listener.setRead(isRead);

            holder.thumbnail.setOnClickListener(listener);
            return view;


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Replaces the adapter's contents with the full message list from MessageDatabase: it clears
     * first, then adds each message in the order the database returns them.
     */
    public final void reloadMessages()
    {
        final List<Message> list = (new MessageDatabase(this.context)).getMessages();
        TAG.toString();
        (new StringBuilder("Got ")).append(list.size()).append(" messages");
        this.clear();
        Message messages;
        // ArrayAdapter's clear and add notify the attached list unless notify-on-change has been
        // turned off, so the list redraws without an explicit notifyDataSetChanged.
        for(Iterator<Message> iterator = list.iterator(); iterator.hasNext(); this.add(messages))
            messages = iterator.next();

    }

    /**
     * A null user alias is treated as empty. With current user "u1", "support" goes right, "u1"
     * and "temp" go left, and "agent7" or an empty alias goes right. When the user id is still
     * null after the refresh, every alias except "support" goes left.
     */
    @Override
    public int getItemViewType(int position)
    {
        String msgUsrAlias = getItem(position).getMessageUserAlias();
        if(msgUsrAlias == null)
            msgUsrAlias = "";
        // The refresh is repeated here because ListView may ask for view types before any row has
        // been bound.
        if(currentAlias == null)
        {
            TAG.toString();
            (new StringBuilder("**** Refreshing currentAlias itemViewType before: ")).append(currentAlias);
            currentAlias = KonotorSettings.getUserId(context);
            TAG.toString();
            (new StringBuilder("**** Refreshing currentAlias itemViewType after: ")).append(currentAlias);
        }
        // Support messages and messages from other users are right aligned
        if(msgUsrAlias != null && msgUsrAlias.equals("support"))
        {
            TAG.toString();
            (new StringBuilder("Right align at position ")).append(position).append(" ").append(currentAlias).append(" ").append(msgUsrAlias);
            TAG.toString();
            return rightViewType;
        }
        if(currentAlias == null || currentAlias.equals(msgUsrAlias) || msgUsrAlias.equals("temp"))
        {
            TAG.toString();
            (new StringBuilder("Left align at position ")).append(position).append(" ").append(currentAlias).append(" ").append(msgUsrAlias);
            return leftViewType;
        } else
        {
            TAG.toString();
            (new StringBuilder("Right align at position ")).append(position).append(" ").append(currentAlias).append(" ").append(msgUsrAlias);
            return rightViewType;
        }
    }
}
