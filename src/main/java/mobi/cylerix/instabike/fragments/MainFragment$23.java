package mobi.cylerix.instabike.fragments;

import mobi.cylerix.instabike.settings.Constants$shareState;

/**
 * Maps each shareState ordinal to a case number (1 to 3) used for switching. Any ordinal not set
 * stays 0 and falls to the default case.
 */
class MainFragment$23 {

    static final int[] $SwitchMap$mobi$byss$instabike$settings$Constants$shareState = new int[Constants$shareState.values().length];

    static {
        try {
            // The catch keeps the table usable if a constant is missing from the enum at run time.
            $SwitchMap$mobi$byss$instabike$settings$Constants$shareState[Constants$shareState.ONLY_INSTAPLACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$mobi$byss$instabike$settings$Constants$shareState[Constants$shareState.UNLOCK_FACEBOOK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$mobi$byss$instabike$settings$Constants$shareState[Constants$shareState.DISABLED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
