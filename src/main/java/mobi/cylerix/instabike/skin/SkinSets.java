/*
 * Builds skin objects for four sets, indexed 0 city, 1 i_love_bike, 2 mountain and 3 touristic.
 * Per-skin name, offline, history and share flags come from two-level resource arrays: the outer
 * typed array, indexed by setId, gives the id of an inner array indexed by skinId. getSkin creates
 * a single skin by reflection, falling back to City_1. The init*Set methods build whole sets with
 * fixed names and initialize each skin, and initTouchSkins then attaches gesture handling.
 * setTodayDate should be called before building sets, or the skins receive a null date.
 */
package mobi.cylerix.instabike.skin;

import air.byss.mobi.instabike.R;

import android.content.res.TypedArray;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.Random;

import mobi.cylerix.instabike.fragments.MainFragment;
import mobi.cylerix.instabike.gesture.PhotoGestureListener;
import mobi.cylerix.instabike.model.FacebookFriendsContainer;
import mobi.cylerix.instabike.model.LocalizationModel;
import mobi.cylerix.instabike.settings.Constants;
import mobi.cylerix.instabike.settings.Settings;
import mobi.cylerix.instabike.skin.city.City_1;
import mobi.cylerix.instabike.skin.city.City_2;
import mobi.cylerix.instabike.skin.city.City_3;
import mobi.cylerix.instabike.skin.i_love_bike.I_Love_Bike_1;
import mobi.cylerix.instabike.skin.i_love_bike.I_Love_Bike_2;
import mobi.cylerix.instabike.skin.i_love_bike.I_Love_Bike_3;
import mobi.cylerix.instabike.skin.i_love_bike.I_Love_Bike_4;
import mobi.cylerix.instabike.skin.mountain.Mountain_1;
import mobi.cylerix.instabike.skin.mountain.Mountain_2;
import mobi.cylerix.instabike.skin.mountain.Mountain_3;
import mobi.cylerix.instabike.skin.mountain.Mountain_4;
import mobi.cylerix.instabike.skin.touristic.Touristic_1;
import mobi.cylerix.instabike.skin.touristic.Touristic_2;
import mobi.cylerix.instabike.skin.touristic.Touristic_3;
import mobi.cylerix.instabike.skin.touristic.Touristic_4;
import mobi.cylerix.instabike.skin.touristic.Touristic_5;
import mobi.cylerix.instabike.skin.touristic.Touristic_6;
import mobi.cylerix.instabike.utils.ResourcesUtils;

public class SkinSets {

    /**
     * These arrays are filled only by the matching init*Set methods.
     */
    public SkinsBase[] mSkinSetCity;
    public SkinsBase[] mSkinSetILoveBike;
    public SkinsBase[] mSkinSetMountain;
    public SkinsBase[] mSkinSetTouristic;
    MainFragment mFragment;
    int mWidthScreen;
    private RelativeLayout mLayoutForeground;
    private LocalizationModel mLocalizationModel;
    private int mHeightScreen;
    private Date mTodayDate;

    public SkinSets(MainFragment fragment, RelativeLayout layout, LocalizationModel localization, int widthScreen, int heightScreen, FacebookFriendsContainer fbFriends) {
        mFragment = fragment;
        mLayoutForeground = layout;
        mLocalizationModel = localization;
        mWidthScreen = widthScreen;
        mHeightScreen = heightScreen;
    }

    /**
     * Only sets built after this call use the new layout; skins that already exist keep the old
     * one.
     */
    public void updateLayout(RelativeLayout foreground) {
        mLayoutForeground = foreground;
    }

    /**
     * The class is chosen by name: setId picks the package, and skinId+1 is the class suffix. For
     * example, setId 2 and skinId 1 resolve to Mountain_2.
     */
    public static SkinsBase getSkin(int setId, int skinId, RelativeLayout foreground, int widthScreen, int heightScreen, LocalizationModel lm) {

        Class c = null;
        SkinsBase skin = null;
        try {
            switch (setId) {
                case 0:
                    c = Class.forName("mobi.cylerix.instabike.skin.city.City_" + (skinId + 1));
                    break;
                case 1:
                    c = Class.forName("mobi.cylerix.instabike.skin.i_love_bike.I_Love_Bike_" + (skinId + 1));
                    break;
                case 2:
                    c = Class.forName("mobi.cylerix.instabike.skin.mountain.Mountain_" + (skinId + 1));
                    break;
                case 3:
                    c = Class.forName("mobi.cylerix.instabike.skin.touristic.Touristic_" + (skinId + 1));
                    break;
            }

            // These resource lookups run before the constructor is resolved, and their results are
            // passed to it.
            String skinName = getSkinName(setId, skinId);
            Boolean availableOffline = isSkinAvailableOffline(setId, skinId);
            Constants.shareState shareState = isSkinAvailableShare(setId, skinId);

            Constructor constructor;
            Object[] constructorParams;
            if (setId != 3)
            {
                // The constructor needs these exact parameter types. The int and boolean arguments
                // are boxed in the array and unboxed by reflection.
                constructor = c.getConstructor(new Class[]{RelativeLayout.class, LocalizationModel.class, int.class, int.class, String.class, Constants.shareState.class, boolean.class});
                constructorParams = new Object[]{foreground, lm, widthScreen, heightScreen, skinName, shareState, availableOffline};
            }
            else
            {
                constructor = c.getConstructor(new Class[]{RelativeLayout.class, LocalizationModel.class, int.class, int.class, String.class, Constants.shareState.class, boolean.class});
                constructorParams = new Object[]{foreground, lm, widthScreen, heightScreen, skinName, shareState, availableOffline};
            }

            // Any reflective failure caught below only prints a stack trace and leaves skin null,
            // which triggers the fallback.
            skin = (SkinsBase)constructor.newInstance(constructorParams);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // fall back to the first city skin when the requested one could not be built
        return skin == null ? new City_1(foreground, lm, widthScreen, heightScreen, "IW_HERE", Constants.shareState.ENABLED, isSkinAvailableOffline(0, 0)) : skin;
    }

    /**
     * The outer entry for setId is read with a default of 0 if it is not a resource reference.
     * skinId must be a valid index into that set's name array.
     */
    public static String getSkinName(int setId, int skinId)
    {
        TypedArray typedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skins_name);
        int skinNameId = typedArray.getResourceId(setId, 0);
        String skinNamesInSet[] = ResourcesUtils.getResources().getStringArray(skinNameId);
        String skinName = skinNamesInSet[skinId];
        // The typed array is recycled once the inner array has been read, since nothing else needs
        // it.
        typedArray.recycle();
        return skinName;
    }

    /**
     * Any nonzero value in the inner integer array counts as available.
     */
    public static Boolean isSkinAvailableOffline(int setId, int skinId)
    {
        TypedArray typedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skin_available_offline);
        int skinStatusId = typedArray.getResourceId(setId, 0);
        int skinStatusInSet[] = ResourcesUtils.getResources().getIntArray(skinStatusId);
        int skinStatus = skinStatusInSet[skinId];
        typedArray.recycle();
        return skinStatus != 0;
    }

    /**
     * Same lookup as the offline check, but against the history array.
     */
    public static Boolean isSkinAvailableHistory(int setId, int skinId)
    {
        TypedArray typedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skin_available_history);
        int skinStatusId = typedArray.getResourceId(setId, 0);
        int skinStatusInSet[] = ResourcesUtils.getResources().getIntArray(skinStatusId);
        int skinStatus = skinStatusInSet[skinId];
        typedArray.recycle();
        return skinStatus != 0;
    }

    /**
     * Uses the same nested layout. The raw integer is mapped through
     * Constants.shareState.fromInteger.
     */
    public static Constants.shareState isSkinAvailableShare(int setId, int skinId)
    {
        TypedArray typedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skin_available_share);
        int skinStatusId = typedArray.getResourceId(setId, 0);
        int skinStatusInSet[] = ResourcesUtils.getResources().getIntArray(skinStatusId);
        int skinStatus = skinStatusInSet[skinId];
        typedArray.recycle();
        return Constants.shareState.fromInteger(skinStatus);
    }

    /**
     * Draws uniformly from 0 to 9 and retries on 7, so each of the nine remaining values has a 1/9
     * chance.
     */
    public static int randomSet(){
        Random rand = new Random();
        int setId;
        do{
            setId   = rand.nextInt(10);

        }while (setId == 7);

        return setId;
    }

    /**
     * Returns a random index into the set's name array, or -1 when APK_VERSION is not 1 and the
     * chosen skin's share state is DISABLED or UNLOCK_FACEBOOK. Callers must treat -1 as no skin
     * chosen.
     */
    public static int randomSkin(int setId) {
        Random random = new Random();
        TypedArray typedArray = ResourcesUtils.getResources().obtainTypedArray(R.array.skins_name);
        int skinNameId = typedArray.getResourceId(setId, 0);
        String[] skinNamesInSet = ResourcesUtils.getResources().getStringArray(skinNameId);
        // This throws IllegalArgumentException if the set has no names.
        int skinId = random.nextInt(skinNamesInSet.length);
        Constants.shareState shareState = isSkinAvailableShare(setId, skinId);
        return (1 != Settings.APK_VERSION && (shareState == Constants.shareState.DISABLED || shareState == Constants.shareState.UNLOCK_FACEBOOK)) ? -1 : skinId;
    }

    /**
     * Unlike getSkin, the names here are fixed strings and the share state is always ENABLED. Only
     * the offline flag is read from resources.
     */
    public SkinsBase[] initCitySet() {
        mSkinSetCity = new SkinsBase[]{
                new City_1(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross7", Constants.shareState.ENABLED, isSkinAvailableOffline(0, 0)),
                new City_2(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross14", Constants.shareState.ENABLED, isSkinAvailableOffline(0, 1)),
                new City_3(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross17", Constants.shareState.ENABLED, isSkinAvailableOffline(0, 2))
        };

        initSkinsHelper(mSkinSetCity);

        return mSkinSetCity;
    }

    /**
     * Same pattern as the city set, with four skins from set 1.
     */
    public SkinsBase[] initILoveBikeSet() {

        mSkinSetILoveBike = new SkinsBase[]{
                new I_Love_Bike_1(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross4",
                        Constants.shareState.ENABLED, isSkinAvailableOffline(1, 0)),
                new I_Love_Bike_2(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross8",
                        Constants.shareState.ENABLED, isSkinAvailableOffline(1, 1)),
                new I_Love_Bike_3(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross13",
                        Constants.shareState.ENABLED, isSkinAvailableOffline(1, 2)),
                new I_Love_Bike_4(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross16",
                        Constants.shareState.ENABLED, isSkinAvailableOffline(1, 3))
        };

        initSkinsHelper(mSkinSetILoveBike);

        return mSkinSetILoveBike;
    }

    /**
     * Same pattern, with four skins from set 2.
     */
    public SkinsBase[] initMountainSet() {
        mSkinSetMountain = new SkinsBase[]{
                new Mountain_1(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross2", Constants.shareState.ENABLED, isSkinAvailableOffline(2, 0)),
                new Mountain_2(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross9", Constants.shareState.ENABLED, isSkinAvailableOffline(2, 1)),
                new Mountain_3(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross12", Constants.shareState.ENABLED, isSkinAvailableOffline(2, 2)),
                new Mountain_4(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross15", Constants.shareState.ENABLED, isSkinAvailableOffline(2, 3))
        };

        initSkinsHelper(mSkinSetMountain);

        return mSkinSetMountain;
    }

    /**
     * Same pattern, with six skins from set 3.
     */
    public SkinsBase[] initTouristicSet() {

        mSkinSetTouristic = new SkinsBase[]{
                new Touristic_1(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross1", Constants.shareState.ENABLED, isSkinAvailableOffline(3, 0)),
                new Touristic_2(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross3", Constants.shareState.ENABLED, isSkinAvailableOffline(3, 1)),
                new Touristic_3(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross5", Constants.shareState.ENABLED, isSkinAvailableOffline(3, 2)),
                new Touristic_4(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross6", Constants.shareState.ENABLED, isSkinAvailableOffline(3, 3)),
                new Touristic_5(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross10", Constants.shareState.ENABLED, isSkinAvailableOffline(3, 4)),
                new Touristic_6(mLayoutForeground, mLocalizationModel, mWidthScreen, mHeightScreen, "cross11", Constants.shareState.ENABLED, isSkinAvailableOffline(3, 5))
        };

        initSkinsHelper(mSkinSetTouristic);

        return mSkinSetTouristic;
    }

    /**
     * For each skin, initSkin runs first, then the date is set, then displayText, so the text is
     * produced after the date is assigned.
     */
    private void initSkinsHelper(SkinsBase[] skinSet) {
        for (SkinsBase element : skinSet) {
            element.initSkin();
            element.setTodayDate(mTodayDate);
            element.displayText();

            // UNLOCK WITH FACEBOOK
            if (Settings.isVersionFree() && element.mBlockSkin == Constants.shareState.UNLOCK_FACEBOOK && Settings.checkUnlockSkin("name_skin_" + element.getSkinName())) {
                element.mBlockSkin = Constants.shareState.ENABLED;
            }
        }
    }

    /**
     * Call this after a set has been built. Each skin gets a callback and then detectOnTouch runs.
     */
    public void initTouchSkins(SkinsBase[] skinSet) {
        for (SkinsBase element : skinSet) {
            element.mDetectTouchSkin = new SkinsBase.OnDetectTouchSkin() {
                @Override
                public void onDetectTouchSkin(View view, Constants.detectClickSkin choice) {
                    // Every callback invocation creates a new listener and replaces any touch
                    // listener already on that view.
                    PhotoGestureListener photoGesture = new PhotoGestureListener(mFragment, mWidthScreen);
                    photoGesture.setChoice(choice);
                    view.setOnTouchListener(photoGesture);
                }
            };

            element.detectOnTouch();
        }
    }

    /**
     * Only skins initialized after this call receive the new date.
     */
    public void setTodayDate(Date date) {
        mTodayDate = date;
    }
}
