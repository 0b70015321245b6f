package mobi.cylerix.instabike.intents;

import android.content.Intent;

/**
 * A copy of the intent that started the app with extra "method" = "skinSet". Its extras
 * "skinSet", "skin" and "message" name the skin to show and its custom text. The numbers may
 * come as int or as text; a missing or unreadable one is -1.
 */
public class SetSkinIntent extends Intent
{
	public static final String EXTRA_SKIN_SET = "skinSet";
	public static final String EXTRA_SKIN = "skin";
	public static final String EXTRA_MESSAGE = "message";

	public SetSkinIntent(Intent intent)
	{
		super(intent);
	}

	private int getNumber(String key)
	{
		Object value = getExtras() != null ? getExtras().get(key) : null;
		try
		{
			return value instanceof Integer ? (Integer) value : Integer.parseInt(String.valueOf(value).trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	public int getSkinSet()
	{
		return getNumber(EXTRA_SKIN_SET);
	}

	public int getSkin()
	{
		return getNumber(EXTRA_SKIN);
	}

	public String getMessage()
	{
		return getStringExtra(EXTRA_MESSAGE);
	}
}
