/*
 * Base for SQL fragments whose text and bound parameters differ by database. toSql and
 * toSqlParameters dispatch on the stored DatabaseType to the matching subclass hook, so subclasses
 * supply one text variant per supported database.
 */
package com.belnotec.persistence.detached.dialet;

import com.belnotec.persistence.detached.DatabaseType;

public abstract class DatabaseDependentSyntax {

   protected DatabaseType databaseType;

   public DatabaseDependentSyntax(DatabaseType databaseType) {
      this.databaseType = databaseType;
   }

   public String toSql() {
      // Compared by reference, which is exact for enum constants.
      if (DatabaseType.SQLSERVER == databaseType) {
         return toSqlServer();
      } else if (DatabaseType.MYSQL == databaseType) {
         return toMysql();
      } else if (DatabaseType.POSTGRESQL == databaseType) {
         return toPostgreSql();
      }
      // NO_CONNECTION, a null type or any other unmatched value reaches this unchecked exception,
      // and the parameter dispatcher behaves the same way.
      throw new RuntimeException("Unsupport database");
   }

   public Object[] toSqlParameters() {
      if (DatabaseType.SQLSERVER == databaseType) {
         return toSqlServerParameters();
      } else if (DatabaseType.MYSQL == databaseType) {
         return toMysqlParameters();
      } else if (DatabaseType.POSTGRESQL == databaseType) {
         return toPostgreSqlParameters();
      }
      throw new RuntimeException("Unsupport database");
   }

   protected abstract String toMysql();

   protected abstract String toSqlServer();

   protected abstract String toPostgreSql();

   /**
    * The parameter hooks default to an empty array, so a subclass overrides only the ones whose
    * fragment binds values.
    */
   protected Object[] toMysqlParameters() {
      return new Object[0];
   }

   protected Object[] toSqlServerParameters() {
      return new Object[0];
   }

   protected Object[] toPostgreSqlParameters() {
      return new Object[0];
   }
}
