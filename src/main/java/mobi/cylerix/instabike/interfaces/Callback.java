/*
 * Delivers one operation's outcome: the result to onSuccess, or the exception to onException.
 */
package mobi.cylerix.instabike.interfaces;

public interface Callback<T>
{
	void onSuccess(T result);

	void onException(Exception e);
}
