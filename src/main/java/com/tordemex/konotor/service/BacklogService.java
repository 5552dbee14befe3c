/*
 * Holds the backlog item and context that each typed service reads in upload. Its generic builder
 * writes both fields straight into the service instance passed to it and returns that same
 * instance from build.
 */
package com.tordemex.konotor.service;

import android.content.Context;

import com.tordemex.konotor.backlog.BacklogItem;

/**
 * What the six backlog services share: the item and the context, set by their builders.
 */
abstract class BacklogService implements Service2 {

    BacklogItem item;
    Context context;

    @SuppressWarnings("unchecked")
    abstract static class Builder<S extends BacklogService, B extends Builder<S, B>> {
        final S service;

        Builder(S service) {
            this.service = service;
        }

        public B backlogItem(BacklogItem item) {
            service.item = item;
            return (B) this;
        }

        public B context(Context context) {
            service.context = context;
            return (B) this;
        }

        /**
         * Returns the same instance on every call; further setter calls change a service already
         * built.
         */
        public S build() {
            return service;
        }
    }
}
