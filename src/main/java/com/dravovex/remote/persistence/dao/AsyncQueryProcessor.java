package com.dravovex.remote.persistence.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.dravovex.remote.persistence.KefDatabase;
import com.dravovex.remote.persistence.dao.requests.DeleteRequest;
import com.dravovex.remote.persistence.dao.requests.InsertRequest;
import com.dravovex.remote.persistence.dao.requests.ReadRawSql;
import com.dravovex.remote.persistence.dao.requests.UpdateRequest;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * AsyncQueryProcessor is responsible for providing most common functionality for asynchronously
 * modifying data set for the database table. Each request is submitted as a job to the executor.
 *
 * Internal ExecutionHandler is responsible for delivering error and database query result
 * messages. It will determine the type of a message, cast the delivered object to the proper
 * type, and simply trigger the appropriate callback method.
 *
 */
public class AsyncQueryProcessor {

  private final ExecutionHandler handler;
  private final Executor executor;
  private final KefDatabase database;

  /**
   * Created without a Looper argument, so callbacks run on the looper of the thread that
   * constructed the processor.
   */
  public static class ExecutionHandler extends Handler {
    SQLExecutionListener listener;

    public ExecutionHandler(SQLExecutionListener listener) {
      this.listener = listener;
    }

    @Override
    public void dispatchMessage(Message msg) {
      // The base handling runs first; the listener is called afterwards for the same message.
      super.dispatchMessage(msg);

      if(listener != null) {

        // message codes are set by the request jobs
        switch (msg.what) {
          // Message codes must match the ones the request jobs set; a code not listed here is
          // dropped silently.
          case -1:
            listener.onError((DaoException) msg.obj);
            break;
          // Codes 1 and 7 both deliver a read result; the object is passed unchecked to the
          // listener's generic type.
          case 1:
            listener.onRead(msg.obj);
            break;
          case 2:
            // The casts must match the boxed types the requests send; a mismatch throws
            // ClassCastException on the handler thread.
            listener.onInsert((Long) msg.obj);
            break;
          case 3:
            listener.onUpdate((Integer) msg.obj);
            break;
          case 4:
            listener.onDelete((Integer) msg.obj);
            break;
          case 6:
            listener.onTransactionComplete((Boolean) msg.obj);
            break;
          case 7:
            listener.onRead(msg.obj);
            break;
          case 8:
            listener.onInsertAll((Boolean) msg.obj);
            break;
        }
      }
    }
  }

  /**
   * Every request posts its results to the same handler, so one listener receives the results of
   * all operations.
   */
  public AsyncQueryProcessor(KefDatabase database, Executor executor, SQLExecutionListener listener) {
    if (null == database || null == executor || null == listener) {
      throw new IllegalStateException("Neither DBHelper, ExecutionListener or SQLExecutionListener may be null!");
    } else {
      this.database = database;
      this.executor = executor;
      this.handler  = new ExecutionHandler(listener);
    }
  }

  public interface SQLExecutionListener<T> {

    void onError(DaoException exception);

    void onRead(T result);

    void onInsert(long entityID);

    void onInsertAll(boolean result);

    void onTransactionComplete(boolean result);

    void onUpdate(int itemsChanged);

    void onDelete(int itemsDeleted);
  }

  /**
   * Simple convenience interface for parsing Cursor into a list of objects of any type.
   * This interface is used with ReadRawSql.
   */
  public interface CursorParser<T>  {
    List<T> parse(Cursor cursor);
  }

  /**
   * Reads data asynchronously from the database, parses it and returns result to the listener.
   *
   * Your CursorParser must return a list.
   *
   * @param parser Cursor mapping. This will be provided to the constructed Runnable
   */
  public void read(String query, String[] args, CursorParser parser) {
    // Only submits the job, and returns before the query runs; results arrive later through the
    // handler.
    submit(new ReadRawSql(database, handler, query, args, parser));
  }


  /**
   * Update all database rows, matching particular whereClause and constrains specified in whereArgs
   * passed updated values from values instance of ContentValues.
   *
   * Relevant result will be delivered to the handler.
   *
   */
  public void update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
    submit(new UpdateRequest(database, handler, tableName, values, whereClause, whereArgs));
  }

  /**
   * Delete entities from the table, specified by tableName.
   *
   * @param tableName name of the table from which data will be erased
   * @param whereClause SQL "where" clause
   * @param whereArgs constrains specified into the whereClause
   */
  public void delete(String tableName, String whereClause, String[] whereArgs) {
    submit(new DeleteRequest(database, handler, tableName, whereClause, whereArgs));
  }

  /**
   * This method will insert tuple in into the table, specified by argument tableName.
   * Values for the tuple are supposed to be specified into the ContentValues instance
   *
   * @param tableName name of the table into which ContentValues will be added
   * @param values     instance of ContentValues containing table column data for tuple insertion
   *
   */
  public void insert(String tableName, ContentValues values) {
    submit(new InsertRequest(database, handler, tableName, values));
  }

  /*
   ##################################################
   INTERNAL HELPER METHODS
   ##################################################
   */
  private void submit(Runnable runnable) {
    // Execution order and concurrency depend on the executor; nothing here serialises requests.
    executor.execute(runnable);
  }
}
