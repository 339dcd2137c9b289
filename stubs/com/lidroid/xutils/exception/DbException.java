// Stand-in for xUtils 2 (com.lidroid.xutils): DbException, the checked failure of download bookkeeping.
package com.lidroid.xutils.exception;

/**
 * Only the no-argument constructor exists; xUtils's DbException also takes a message or a cause.
 */
public class DbException extends Exception {
}
