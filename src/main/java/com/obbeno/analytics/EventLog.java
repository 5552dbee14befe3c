/*
 * A plain row object for the event_log table. The xUtils annotations map id to the id column and
 * log to the log column. The no-argument constructor lets the library create rows when it reads
 * them.
 */
package com.obbeno.analytics;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One stored analytics event line, mapped by the xUtils annotations. EventSyncManager saves them,
 * uploads the oldest ones and deletes what was sent.
 */
@Table(name = "event_log")
public class EventLog {

	@Id(column = "id")
	private int id;

	@Column(column = "log")
	private String log;

	public EventLog() {
	}

	public EventLog(String log) {
		this.log = log;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLog() {
		return log;
	}

	public void setLog(String log) {
		this.log = log;
	}
}
