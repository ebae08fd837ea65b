/*
 * Result reader with no rows. next always returns false, and every getter returns null, false or 0
 * without reading anything, so callers can loop over it like a real result and simply find
 * nothing.
 */
package app.survey;

import java.io.InputStream;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;

public final class EmptyResultSet extends ResultReader {
   @Override
   public final boolean next() {
      // False on the first call, so a while (next()) loop never enters its body.
      return false;
   }

   @Override
   public final String getString(int i) {
      return null;
   }

   @Override
   public final boolean getBoolean(int i) {
      return false;
   }

   @Override
   public final int getInt(int i) {
      return 0;
   }

   @Override
   public final Date getDate(int i) {
      return null;
   }

   @Override
   public final Timestamp getTimestamp(int i) {
      return null;
   }

   @Override
   public final String getString(String name) {
      return null;
   }

   @Override
   public final boolean getBoolean(String name) {
      return false;
   }

   @Override
   public final int getInt(String name) {
      return 0;
   }

   @Override
   public final Date getDate(String name) {
      return null;
   }

   @Override
   public final Timestamp getTimestamp(String name) {
      return null;
   }

   @Override
   public final InputStream getBinaryStream(String name) {
      return null;
   }

   /**
    * Metadata is null as well, so callers that inspect column information get null rather than an
    * empty description.
    */
   @Override
   public final ResultSetMetaData getMetaData() {
      return null;
   }

   @Override
   public final Object getObject(int columnIndex) {
      return null;
   }

   @Override
   public final Object getObject(String columnLabel) {
      return null;
   }
}
