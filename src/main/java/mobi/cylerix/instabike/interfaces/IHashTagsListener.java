/*
 * Adds onHashTag, which receives the tags as one string, to HashTagsUtils.HashTagListener.
 */
package mobi.cylerix.instabike.interfaces;

import mobi.cylerix.instabike.utils.HashTagsUtils;

public interface IHashTagsListener extends HashTagsUtils.HashTagListener
{
	void onHashTag(String tags);
}
