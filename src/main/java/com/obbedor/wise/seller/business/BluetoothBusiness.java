/*
 * Wraps the default Bluetooth adapter, which is taken once at construction. isOpen reports its
 * state and openBluetooth asks the system to turn it on.
 */
package com.obbedor.wise.seller.business;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * 系统蓝牙的状态与开启。openBluetooth 以请求码 1 请求用户打开蓝牙，结果回到调用界面的
 * onActivityResult(1, RESULT_OK, ...)。
 */
public class BluetoothBusiness {

	public static final int REQUEST_OPEN_BLUETOOTH = 1;

	private BluetoothAdapter bluetoothAdapter = null;

	public BluetoothBusiness(Context context) {
		// getDefaultAdapter returns null when the device has no Bluetooth, so this field may stay
		// null.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * 设备有蓝牙且已打开
	 */
	public boolean isOpen() {
		return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
	}

	/**
	 * 请求打开蓝牙
	 */
	public void openBluetooth(Activity activity) {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// The result comes back to the activity passed in here, not to this object.
		activity.startActivityForResult(intent, REQUEST_OPEN_BLUETOOTH);
	}
}
