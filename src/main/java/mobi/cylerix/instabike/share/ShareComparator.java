/*
 * Orders share options by counter value, highest first, by swapping the arguments to
 * Integer.compare.
 */
package mobi.cylerix.instabike.share;

import java.util.Comparator;

public class ShareComparator implements Comparator<ShareLogicModel> {

  @Override
  public int compare(ShareLogicModel lhs, ShareLogicModel rhs) {
    return Integer.compare(rhs.mCounter.value(), lhs.mCounter.value());
  }

}
