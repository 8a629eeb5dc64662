/*
 * Fetches the device OAID through MdidSdkHelper: getDeviceIds starts the SDK with this object as
 * listener and only logs the returned code, and the answer arrives later in OnSupport.
 */
package com.obbedor.app.core.common;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * 通过移动安全联盟 MSA SDK 取设备 OAID
 */
public class MiitHelper implements IIdentifierListener {

	/** 取到 OAID 时回调 */
	public interface AppIdsUpdater {
		void OnIdsAvalid(String oaid);
	}

	private final AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	public void getDeviceIds(Context context) {
		int code = MdidSdkHelper.InitSdk(context, true, this);
		LogUtil.d("MiitHelper", "InitSdk=" + code);
	}

	@Override
	public void OnSupport(boolean isSupport, IdSupplier supplier) {
		// Nothing is forwarded when support is reported missing or no supplier is given, and a
		// null OAID is dropped too, so the updater may never be called.
		if (supplier == null || !isSupport) {
			return;
		}
		String oaid = supplier.getOAID();
		if (listener != null && oaid != null) {
			listener.OnIdsAvalid(oaid);
		}
	}
}
