/*
 * Holds one queued backlog entry (id, priority, type and a string-to-string metadata map) whose
 * fields can be set only through the nested builder, since every setter is private. Callers chain
 * the builder's with-methods in any order and then call build, which copies the four collected
 * values into a fresh item that the public getters then expose read-only.
 */
package com.tordemex.konotor.backlog;

import java.util.Map;

public class BacklogItem {

	public final int getPriority() {
		return priority;
	}

	private void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getType() {
		return type;
	}

	private void setType(int type) {
		this.type = type;
	}

	public final String getBacklogId() {
		return backlogId;
	}

	private void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public final Map<String, String> getMeta() {
		return meta;
	}

	private void setMeta(Map<String, String> meta) {
		this.meta = meta;
	}

	// Builder
	public final static class BacklogItemBuilder {

		/**
		 * Starts at 0, not the item's Integer.MAX_VALUE default, and build always copies it, so an
		 * item built without withPriority gets priority 0.
		 */
		private int priority;

		private int type;

		private String backlogId;

		/**
		 * Handed to the item by reference with no copy, so later changes to the caller's map show
		 * through getMeta.
		 */
		private Map<String, String> meta;

		public final BacklogItemBuilder withBacklogId(String pBacklogId) {
			this.backlogId = pBacklogId;
			return this;
		}

		public final BacklogItemBuilder withPriority(int pPriority) {
			this.priority = pPriority;
			return this;
		}

		public final BacklogItemBuilder withType(int pType) {
			this.type = pType;
			return this;
		}

		public final BacklogItemBuilder withMeta(Map<String, String> pMeta) {
			this.meta = pMeta;
			return this;
		}

		/**
		 * Can be called repeatedly; each call makes a new item from the builder's current values,
		 * and unset fields come out as 0 or null.
		 */
		public final BacklogItem build() {
			BacklogItem backlogHolder = new BacklogItem();
			backlogHolder.setBacklogId(this.backlogId);
			backlogHolder.setPriority(this.priority);
			backlogHolder.setType(this.type);
			backlogHolder.setMeta(this.meta);
			return backlogHolder;
		}

	}

	/**
	 * This default survives only for items made with the no-argument constructor directly, because
	 * build always overwrites it.
	 */
	private int priority = Integer.MAX_VALUE;

	private int type;

	private String backlogId;

	private Map<String, String> meta;

	// keys

	private static String USER_CREATE_KEY = "kon_user_create";

	private static String FEEDBACK_CONV_KEY = "kon_feedback_message_create_conv";

	private static String FEEDBACK_FILEPATH_KEY = "kon_feedback_message_create_filepath";

	private static String ACTIVITY_MILLIS_KEY = "kon_activity_millis";
	
	private static String MARKETING_METRICS_KEY = "kon_marketing_metrics";

	// types

	private static int TYPE_1 = 1;
	
	private static int TYPE_2 = 2;
	
	private static int TYPE_3 = 3;

	private static int TYPE_4 = 4;
	
	private static int TYPE_5 = 5;
	
	private static int TYPE_6 = 6;

	// flags

	private static int FLAG_1024 = 1024;

	private static int FLAG_2048 = 2048;

	private static int FLAG_4096 = 4096;

	private static int FLAG_8192 = 8192;

	private static int FLAG_16384 = 16384;

	private static int FLAG_1536 = 1536;

	@Override
	public String toString() {
		return "BacklogHolder [backlogId=" + backlogId + ", priority="
				+ priority + ", type=" + type + ", meta=" + meta + "]";
	}

}
