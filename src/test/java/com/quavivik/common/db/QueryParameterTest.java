package com.quavivik.common.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quavivik.common.db.operator.OperatorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueryParameterTest {

    @Test
    public void groupedConditionsKeepTheirOrsInsideAndSelectTheRightRows() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE download (_id INTEGER PRIMARY KEY, user_id TEXT, status INTEGER, add_time INTEGER)");
        Object[][] rows = {{"u1", 192, 3}, {"u1", 191, 1}, {"u2", 192, 2}, {"u1", 305, 4}, {"u1", 188, 5}};
        for (Object[] row : rows) {
            db.execSQL("INSERT INTO download (user_id, status, add_time) VALUES (?, ?, ?)", row);
        }

        QueryParameter parameter = new QueryParameter()
                .setCondition(new ConditionGroup()
                        .add(new Condition<Object>().add("user_id", OperatorFactory.equal(), "u1"))
                        .and()
                        .add(new Condition<Object>().add("status", OperatorFactory.equal(), 192)
                                .or().add("status", OperatorFactory.in(2), Arrays.asList(191, 188))))
                .setOrderBy(new OrderBy(OrderBy.Order.DESCEND, "add_time"));

        Cursor cursor = db.query("download", new String[] {"add_time"}, parameter.getCondition(),
                parameter.getArgs(), parameter.getGroupBy(), parameter.getHaving(), parameter.getOrderBy());
        List<Integer> times = new ArrayList<Integer>();
        while (cursor.moveToNext()) {
            times.add(cursor.getInt(0));
        }
        cursor.close();

        assertEquals(Arrays.asList(5, 3, 1), times);
        assertEquals("(user_id = ?) AND (status = ? OR status IN (?,?))", parameter.getCondition());
    }
}
