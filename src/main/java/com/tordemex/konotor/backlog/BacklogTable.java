/*
 * Names the SQL table and columns for stored backlog entries and builds the statement that creates
 * the table.
 */
package com.tordemex.konotor.backlog;

public class BacklogTable {

	static String ID_COLUMN = "_id";

	static String CREATED_MILLIS_COLUMN = "created_m";

	static String JSON_COLUMN = "json";

	static String PRIORITY_COLUMN = "priority";

	static String TYPE_COLUMN = "type";

	static String TABLE_NAME = "bl";

	private static String ORDER_CLAUSE;
	
	/**
	 * The order here is id, created, json, priority, type, which differs from the column order in
	 * CREATE_TABLE_SQL.
	 */
	public final static String[] COLUMNS = { 
		BacklogTable.ID_COLUMN, BacklogTable.CREATED_MILLIS_COLUMN,
		BacklogTable.JSON_COLUMN, BacklogTable.PRIORITY_COLUMN,
		BacklogTable.TYPE_COLUMN 
	};

	/**
	 * Yields "create table bl(_id TEXT primary key , created_m INTEGER, priority INTEGER NOT NULL,
	 * type INTEGER NOT NULL, json TEXT );".
	 */
	static String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "("
			+ ID_COLUMN + " TEXT primary key , " + CREATED_MILLIS_COLUMN
			+ " INTEGER, " + PRIORITY_COLUMN + " INTEGER NOT NULL, "
			+ TYPE_COLUMN + " INTEGER NOT NULL, " + JSON_COLUMN + " TEXT );";

	static {
		BacklogTable.class.getName();
	}
	
}
