/*
 * Base broadcast hook whose onReceivered is an empty default for subclasses to override.
 */
package com.drarelin.base.plugin;

import android.content.Context;
import android.content.Intent;

public class XXReceiverInter
{

	public void onReceivered(final Context _context, Intent _intent) 
	{}

}
