/*
 * Base for a table whose rows map to type T. Its ordered column list always begins with an
 * autoincrement _id primary key and a NOT NULL _lastModified column, and the CREATE TABLE
 * statement is built from that list. insert, delete, update and query run against the database
 * passed to each call. Writes stamp _lastModified with the current time in milliseconds. Every
 * operation holds the write lock, so operations on one instance run one at a time.
 */
package com.quavivik.bisdk.database.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quavivik.bisdk.analytics.exception.AnalyticsArgumentException;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import database.TableOperations;

public abstract class Table<T> implements TableOperations<T>
{

	/**
	 * Order matters: it is both the CREATE TABLE column order and the query projection order that
	 * readCursor sees.
	 */
	private ArrayList<Column> columns;

	protected Lock READ_LOCK;

	protected Lock WRITE_LOCK;

	protected ReentrantReadWriteLock rw;

	public Table()
	{
		rw = new ReentrantReadWriteLock();
		READ_LOCK = rw.readLock();
		WRITE_LOCK = rw.writeLock();

		columns = new ArrayList<Column>();

		// 主键
		addColumn(new Column.Builder("_id", Column.DataType.INTEGER)
				.setConstrains(Column.Constraints.PRIMARY_KEY,
						Column.Constraints.AUTOINCREMENT).build());

		// 最后修改时间
		addColumn(new Column.Builder("_lastModified", Column.DataType.TEXT)
				.setConstrains(Column.Constraints.NOT_NULL).build());
	}

	/**
	 * 取得表名字
	 */
	protected abstract String getName();

	/**
	 * 创建表,一般在oncreate方法中调用
	 * 
	 * @param db
	 */
	protected void onCreate(SQLiteDatabase db)
	{
		if (db == null)
		{
			throw new AnalyticsArgumentException(
					"database create error that SQLiteDatabase is null.");
		}

		create(db);
	}

	private void create(SQLiteDatabase db)
	{
		// An empty or null name throws before any SQL runs.
		if (TextUtils.isEmpty(getName()))
		{
			throw new NullPointerException("Can't create table name.");
		}

		// IF NOT EXISTS makes repeated calls leave an existing table untouched.
		String sql = "CREATE TABLE IF NOT EXISTS " + getName() + createColumn();

		Log.i("create table:", sql);
		db.execSQL(sql);
	}

	/**
	 * 获取创建数据库的sql语句
	 */
	protected String createColumn()
	{
		// Each column is written as its name, the datatype's enum name, then each constraint's
		// value, all separated by spaces. With two columns, colSize drops to 1 after the first,
		// which adds a comma, and to 0 after the second, which adds none.
		StringBuilder sb = new StringBuilder();
		sb.append("(");

		int colSize = columns.size();
		for (Column col : columns)
		{
			sb.append(col.getName()).append(
					String.format(" %s", col.getDatatype().name()));

			Column.Constraints[] contraints = col.getConstraints();
			if (contraints != null)
			{
				int count = contraints.length;
				for (int i = 0; i < count; i++)
				{
					sb.append(String.format(" %s",
							col.getConstraints()[i].getValue()));
				}
			}

			colSize--;
			if (colSize > 0)
			{
				sb.append(",");
			}
		}

		sb.append(")");

		return sb.toString();
	}

	/**
	 * A column whose name is already present is skipped, so the first definition wins; returns
	 * this for chaining.
	 */
	protected final Table<T> addColumn(
			Column c)
	{
		synchronized (columns)
		{
			for (Column col : columns)
			{
				if (col.getName().equals(c.getName()))
				{
					return this;
				}
			}
			columns.add(c);
			return this;
		}
	}

	@Override
	public long insert(ContentValues values, SQLiteDatabase db)
	{
		if (TextUtils.isEmpty(getName()))
		{
			throw new NullPointerException("db name is null.");
		}

		try
		{
			WRITE_LOCK.lock();

			// Overwrites any caller-supplied _lastModified with a millisecond timestamp.
			values.put("_lastModified", System.currentTimeMillis());
			// db.insert gives the new row id, or -1 when the row could not be inserted.
			return db.insert(getName(), null, values);
		}
		finally
		{
			WRITE_LOCK.unlock();
		}
	}

	@Override
	public int delete(QueryArgument qa, SQLiteDatabase db)
	{
		if (TextUtils.isEmpty(getName()))
		{
			throw new NullPointerException("db name is null.");
		}

		try
		{
			WRITE_LOCK.lock();

			// 全部删除的方法
			if (qa == null)
			{
				// A null argument deletes every row and returns how many were removed.
				return db.delete(getName(), null, null);
			}
			else
			{
				return db.delete(getName(), qa.getWhere(), qa.getWhereArg());
			}
		}
		finally
		{
			WRITE_LOCK.unlock();
		}
	}

	@Override
	public int update(QueryArgument qa, ContentValues values,
			SQLiteDatabase db)
	{
		if (TextUtils.isEmpty(getName()))
		{
			throw new NullPointerException("db name is null.");
		}

		try
		{
			WRITE_LOCK.lock();

			values.put("_lastModified", System.currentTimeMillis());

			// Unlike delete, qa must be non-null here.
			int affectRow = db.update(getName(), values, qa.getWhere(),
					qa.getWhereArg());

			// 如果更新受到影响的行数为0,则调用插入方法
			if (affectRow != 0)
			{
				// When the first update matched rows, the same update runs once more and its row
				// count is returned.
				return db.update(getName(), values, qa.getWhere(),
						qa.getWhereArg());
			}
			else
			{
				// When no row matched, the values are inserted, and the new row id, cast to int,
				// is returned, or -1 on failure.
				return (int) db.insert(getName(), null, values);
			}
		}
		finally
		{
			WRITE_LOCK.unlock();
		}
	}

	@Override
	public ArrayList<T> query(QueryArgument qa, SQLiteDatabase db)
	{
		ArrayList<T> refs = new ArrayList<T>();
		Cursor cursor = null;
		try
		{
			// The write lock, not READ_LOCK, is taken, so queries also wait for other operations
			// on this table.
			WRITE_LOCK.lock();

			String[] cols = getColumns();

			// Only logs; a null db still reaches db.query below.
			if (db == null)
			{
				Log.e("Talbe", "db is null");
			}
			if (qa == null)
			{
				cursor = db.query(getName(), cols, null, null, null, null, null);
			}
			else
			{
				cursor = db.query(getName(), cols, qa.getWhere(),
						qa.getWhereArg(), qa.getGroupBy(), qa.getHaving(),
						qa.getOrderBy(), qa.getLimit());
			}

			while (cursor.moveToNext())
			{
				T e = readCursor(cursor);
				// Rows that readCursor maps to null are left out of the result.
				if (e != null)
				{
					refs.add(e);
				}
			}
		}
		finally
		{
			// The cursor is closed before the lock is released, even when reading throws.
			if (cursor != null)
			{
				cursor.close();
			}
			WRITE_LOCK.unlock();
		}
		return refs;
	}

	/**
	 * 将需要返回的数据转成model对象
	 * 
	 * @param cursor
	 */
	protected abstract T readCursor(Cursor cursor);

	protected abstract Table<T> alterColumn(
			Column... cols);

	protected String[] getColumns()
	{
		int size = this.columns.size();
		String[] ncs = new String[size];
		for (int i = 0; i < size; i++)
		{
			ncs[i] = this.columns.get(i).getName();
		}

		return ncs;
	}
}
