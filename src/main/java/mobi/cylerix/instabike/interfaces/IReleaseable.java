/*
 * Lets an owner free a component's resources by calling release().
 */
package mobi.cylerix.instabike.interfaces;

public interface IReleaseable
{
	void release();
}
