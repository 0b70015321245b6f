/*
 * An empty class with no fields or methods.
 */
package mobi.cylerix.instabike.model;

public class FacebookFriendsContainer
{
}
