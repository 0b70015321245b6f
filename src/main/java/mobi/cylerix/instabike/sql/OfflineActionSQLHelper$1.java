package mobi.cylerix.instabike.sql;

/**
 * Declares no fields or methods and carries no behavior.
 */
class OfflineActionSQLHelper$1 {}
