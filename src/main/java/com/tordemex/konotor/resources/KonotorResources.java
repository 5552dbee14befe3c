/*
 * Collects the R ids of the chat's layouts, views, drawables, strings and colors as named
 * constants, so the chat code refers to these names and a renamed resource needs a change only
 * here.
 */
package com.tordemex.konotor.resources;

import com.obbeno.android.R;

/**
 * The chat's resources (the app's R, names with a konotor_ prefix), in one place.
 */
public final class KonotorResources {

    /**
     * The chat screen layout and the two message-row layouts, one of them the right-aligned
     * variant.
     */
    public static final class LayoutResources {
        public static final int messageScreenLayout = R.layout.konotor_message_screen;
        public static final int convChildRow = R.layout.konotor_conv_child_row;
        public static final int convChildRowRight = R.layout.konotor_conv_child_row_right;
    }

    /**
     * View ids looked up in the chat screen and in the message rows.
     */
    public static final class IdResources {
        // chat screen
        public static final int speakerToggleImage = R.id.konotor_speaker_toggle_image;
        public static final int conversationHeadList = R.id.konotor_conversation_head_list;
        public static final int convHeading = R.id.konotor_conv_heading;
        public static final int messageBackButton = R.id.konotor_message_back_button;
        /** The message field on the chat screen, and the text of a message row. */
        public static final int messageText = R.id.konotor_message_text;
        public static final int messageReplyVoiceButton = R.id.konotor_message_reply_voice_button;
        public static final int messageSendButton = R.id.konotor_message_send_button;
        /**
         * Id of the text view inside the chat's toast layout.
         */
        public static final int toastText = R.id.konotor_toast_text;
        // message rows
        public static final int messagePlayButton = R.id.konotor_message_play_button;
        public static final int messagePlayProgress = R.id.konotor_message_play_progress;
        public static final int contactImage = R.id.konotor_contact_image;
        public static final int downloadingYourMessage = R.id.konotor_downloading_your_message;
        public static final int downloadProgress = R.id.konotor_download_progress;
        public static final int userName = R.id.konotor_user_name;
        public static final int messageDuration = R.id.konotor_message_duration;
        public static final int messageTime = R.id.konotor_message_time;
        public static final int photoRelContainer = R.id.konotor_photo_rel_container;
        public static final int stickerRelContainer = R.id.konotor_sticker_rel_container;
        /**
         * Id of the view on a row that shows its upload state.
         */
        public static final int uploadStatus = R.id.konotor_upload_status;
    }

    /**
     * Drawables used by the chat views: the two speaker states, the chat icon, the placeholder
     * profile picture, a tick and an upload icon.
     */
    public static final class DrawableResources {
        public static final int speakerOn = R.drawable.konotor_speaker_on;
        public static final int speakerOff = R.drawable.konotor_speaker_off;
        public static final int chat = R.drawable.konotor_chat;
        public static final int placeholderProfile = R.drawable.konotor_placeholder_profile;
        public static final int tick = R.drawable.konotor_tick;
        public static final int upload = R.drawable.konotor_upload;
    }

    public static final class StringResources {
        /** Tag key of the conversation alias on the record button. */
        public static final int convId = R.string.konotor_conv_id;
    }

    /**
     * Color resource for messages that have been read.
     */
    public static final class ColorResources {
        public static final int messageRead = R.color.konotor_message_read;
    }
}
