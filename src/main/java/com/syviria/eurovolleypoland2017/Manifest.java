package com.syviria.eurovolleypoland2017;

/**
 * Holds this app's custom permission name as a constant for code use.
 */
public final class Manifest
{
	public static final class permission
	{
		/** Permission to handle GCM messages
         */
		public static final String C2D_MESSAGE = "com.syviria.eurovolleypoland2017.permission.C2D_MESSAGE";
	}
}
