/*
 * Plain holder with getters; it is filled by the nested builder or from JSON, as in
 * TypeFiveService.
 */
package com.tordemex.konotor.model;

/**
 * Seen, delivered and clicked flags (0 or 1) of one marketing message.
 */
public class MarketingMessageStatus {

    private int clicked;
    private int delivered;
    private int seen;
    private long marketingId;

    public int getClicked() {
        return clicked;
    }

    public int getDelivered() {
        return delivered;
    }

    public int getSeen() {
        return seen;
    }

    public long getMarketingId() {
        return marketingId;
    }

    /**
     * Builder fields start at 0, so a flag left unset reads as not seen, not delivered or not
     * clicked.
     */
    public static final class Builder {
        private int clicked;
        private int delivered;
        private int seen;
        private long marketingId;

        public Builder clicked(int clicked) {
            this.clicked = clicked;
            return this;
        }

        public Builder delivered(int delivered) {
            this.delivered = delivered;
            return this;
        }

        public Builder seen(int seen) {
            this.seen = seen;
            return this;
        }

        public Builder marketingId(long marketingId) {
            this.marketingId = marketingId;
            return this;
        }

        /**
         * Each call makes a new status from the builder's current values, so one builder can build
         * several.
         */
        public MarketingMessageStatus build() {
            MarketingMessageStatus s = new MarketingMessageStatus();
            s.clicked = clicked;
            s.delivered = delivered;
            s.seen = seen;
            s.marketingId = marketingId;
            return s;
        }
    }
}
