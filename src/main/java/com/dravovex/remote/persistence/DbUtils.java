/*
 * Deletes the rows of a table whose column value is in a list of ids, using one bound string
 * parameter per id.
 */
package com.dravovex.remote.persistence;

import com.dravovex.remote.persistence.dao.AsyncQueryProcessor;

import java.util.List;

public class DbUtils {
  public static void deleteWhereIn(AsyncQueryProcessor processor, List<Long> values, String tableName, String columnName) {
    // Returning here also avoids a negative array size below; for [3, 7] the clause becomes
    // CAST(col AS TEXT) IN (?,?) bound to "3" and "7".
    if (values.isEmpty())
      return;
    String[] bindArgs = new String[values.size()];
    for (int i = 0; i < values.size(); i++)
      bindArgs[i] = String.valueOf(values.get(i));

    // one "?" placeholder per value
    String format = String.format("CAST(%s AS TEXT) IN (%s?)",
        columnName,
        new String(new char[values.size() - 1]).replace("\0", "?,"));

    processor.delete(tableName, format, bindArgs);
  }
}
