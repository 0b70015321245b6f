/*
 * Holds one share option: its action tag, a resource id and an integer setting as its counter,
 * which ShareComparator reads to order options.
 */
package mobi.cylerix.instabike.share;

import mobi.cylerix.instabike.settings.Constants.shareAction;
import mobi.cylerix.instabike.settings.SettingInteger;

public class ShareLogicModel {

  public SettingInteger mCounter;

  public shareAction mTag;
  public int mResource;

  public ShareLogicModel(shareAction tag, int resource, SettingInteger counter) {
    mTag = tag;
    mResource = resource;
    mCounter = counter;
  }

}
