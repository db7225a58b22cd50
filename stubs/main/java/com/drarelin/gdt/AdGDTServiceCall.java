package com.drarelin.gdt;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.drarelin.base.adcall.AdGDTServiceCallBase;

/**
 * Stand-in for the GDT SDK's service plugin that MagicService finds through getGdtClass. It binds
 * with its own binder and asks to be told of a later rebind when unbound.
 */
public class AdGDTServiceCall extends AdGDTServiceCallBase {
	private final Binder m_binder = new Binder();

	@Override
	public IBinder onBind(Service service, Intent intent) {
		return m_binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return true;
	}
}
