/*
 * Turns accelerometer readings into a shake signal: onSensorChanged checks each axis against a
 * fixed threshold and, at most once per second, posts an empty message with what = SHAKE_WHAT to
 * the handler passed in.
 */
package com.obbedor.app.core.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 摇一摇：加速度超过阈值时给 handler 发 what=10 的消息（1 秒内只发一次）
 */
public class JoyinWiseSensorEventListener implements SensorEventListener {

	public static final int SHAKE_WHAT = 10;
	private static final float SHAKE_THRESHOLD = 17f;
	private static final long SHAKE_INTERVAL = 1000;

	private final Handler handler;
	private long lastShakeTime = 0;

	public JoyinWiseSensorEventListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// Readings include gravity, about 9.8 on the axis facing down, so 17 needs a real jolt on
		// a single axis.
		if (Math.abs(x) > SHAKE_THRESHOLD || Math.abs(y) > SHAKE_THRESHOLD || Math.abs(z) > SHAKE_THRESHOLD) {
			long now = System.currentTimeMillis();
			// Needs strictly more than 1000 ms since the last sent shake: shakes at 0, 900 and
			// 1001 ms send two messages, and lastShakeTime starting at 0 lets the first shake
			// through.
			if (now - lastShakeTime > SHAKE_INTERVAL) {
				lastShakeTime = now;
				handler.sendEmptyMessage(SHAKE_WHAT);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// 精度变化与摇一摇无关
	}
}
