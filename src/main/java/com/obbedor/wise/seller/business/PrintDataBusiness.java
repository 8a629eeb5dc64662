/*
 * Drives a receipt printer over Bluetooth in one of two modes, chosen by the device name. For a
 * plain printer, connect opens an RFCOMM socket to the SPP service, and the send methods write
 * GBK-encoded text, sometimes preceded by command bytes, straight to its output stream. For names
 * matched by BusiUtil.isPTSDKPrint or isAMSDKPrint, the send methods only buffer the lines, and
 * sendPrintEnd later passes the whole buffer to JCPrinter or AMPrinter. connect, disconnect and
 * the send methods share connected, socket and outputStream, and deviceName, set by setDevice or
 * connect, must be set before sending because it picks the mode.
 */
package com.obbedor.wise.seller.business;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.StringUtil;
import com.obbedor.wise.seller.activity.print.AMPrinter;
import com.obbedor.wise.seller.activity.print.JCPrinter;
import com.module.mprinter.PrinterInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.UUID;

public class PrintDataBusiness {
	private final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");//串口服务(SPP)的UUID
	public BluetoothAdapter bluetoothAdapter = null;//蓝牙适配器
	private Context context = null;
	private BluetoothDevice device = null;
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	/**
	 * Becomes true only after socket.connect succeeds, and only disconnect clears it; while it is
	 * true, connect returns true without opening a new socket.
	 */
	private boolean connected = false;
	private Handler handler = new Handler();
	/**
	 * 基本打印指令(字节)
	 */
	public static final byte[][] BYTE_COMMANDS = {

			{ 0x1b, 0x40 }, // 初始化打印机
			{ 0x1b, 0x4d, 0x00 }, // ESC/POS 字体选择
			{ 0x1b, 0x4d, 0x01 }, // ESC/POS 字体选择
			{ 0x1d, 0x21, 0x00 }, // 字体不放大
			{ 0x1d, 0x21, 0x11 }, // 宽高加倍

			{ 0x1b, 0x45, 0x00 }, // 不加粗
			{ 0x1b, 0x45, 0x01 }, // 加粗

			{ 0x1b, 0x7b, 0x00 }, // 字体不颠倒
			{ 0x1b, 0x7b, 0x01 }, // 字体颠倒

			{ 0x1d, 0x42, 0x00 }, // 不反显
			{ 0x1d, 0x42, 0x01 }, // 反显

			{ 0x1b, 0x56, 0x00 },
			{ 0x1b, 0x56, 0x01 },

			{ 0x1b, 0x69 }, // 切纸
			{ 0x1C, 0x57, 0x01 },
			{ 0x1C, 0x57, 0x00 },
			{ 0x0c }, // 打印并跳到下一标签起始点

			{ 0x1c, 0x76, 0x01 },
			{ 0x1c, 0x76, 0x00 },
			{ 0x1b, 0x32 },
			{ 0x1d, 0x56, 0x01 } }; // 切纸
	public BluetoothDevice getDevice() {
		return device;
	}
	
	public void setDevice(BluetoothDevice device) {
		// deviceName is updated together with the device because it decides whether later sends
		// buffer lines or write to the socket; a null device throws here.
		deviceName = device.getName();
		this.device = device;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	private String deviceName = "";
	/**
	 * Holds the lines that the send methods collect for SDK printers; sendPrintEnd hands the list
	 * over as one batch.
	 */
	private ArrayList bufferedLines = new ArrayList();
	public PrintDataBusiness(Context context){
		
		this.context = context;
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
	}
	
	@SuppressLint("NewApi")
	public boolean connect(String address) {
		// An address that StringUtil treats as empty returns false at once, without touching
		// device or socket.
		if(StringUtil.isStringNotEmpty(address)){
            
			// device and deviceName are replaced on every call, before the connected check is
			// made.
			device = bluetoothAdapter.getRemoteDevice(address);
			if(device!=null){
				deviceName = device.getName();
			}
			if (!connected) {
				try {
					// API 10 and later use the public insecure RFCOMM call; older versions reach
					// createRfcommSocket by reflection, on channel 1.
					if (Build.VERSION.SDK_INT >= 10) {
						socket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
					} else {
						Method m = device.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
						socket = (BluetoothSocket) m.invoke(device, 1);
					}
					// Discovery is cancelled before socket.connect because an active scan slows
					// down Bluetooth connections.
					bluetoothAdapter.cancelDiscovery();// 停止搜索
					socket.connect();
					outputStream = socket.getOutputStream();
					connected = true;
					return true;
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return false;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return false;
				} catch (InvocationTargetException e) {
					e.printStackTrace();

					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return false;
				} catch (IOException e) {
					e.printStackTrace();
					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return false;
				} catch (SecurityException e) {
					e.printStackTrace();
					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return false;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();

					try {
						if (socket != null) {
							socket.close();
						}
						if (outputStream != null) {
							outputStream.close();
						}
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					return false;
				}
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Closes the socket and stream and clears connected, so a later connect opens a new socket.
	 */
	public void disconnect(){
		LogUtil.d("PrintDataBusiness", "断开蓝牙设备连接");
		// connected is cleared before the close calls, so it stays false even if a close throws.
		connected = false;
		try {
			if (socket != null) {
				socket.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void send(String msg,boolean needTemplate){
		// With needTemplate set, a message for an SDK printer is dropped rather than buffered;
		// without it, the call behaves exactly like send(msg).
		if(needTemplate){
			if(StringUtil.isStringNotEmpty(deviceName) && (BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName))){
				return;
			}
			if (connected && outputStream != null) {
				try {
					// The text is encoded as GBK before writing; a failed write shows a toast but
					// leaves connected set.
					byte[] bod = msg.getBytes("gbk");
					outputStream.write(bod, 0, bod.length);
					outputStream.flush();
				} catch (IOException e) {
					e.printStackTrace();
					AndroidUtil.showToast("发送失败！");
				}
			}else{
				AndroidUtil.showToast("设备未连接，请重新连接！");
			}
		}else{
			send(msg);
		}
	}
	
	public void send(String msg) {
		
		if(StringUtil.isStringNotEmpty(deviceName) && (BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName))){
			// If the message ends with a newline, every newline in it is removed, e.g. "a\nb\n"
			// becomes "ab"; a line that is empty afterwards is not buffered.
			if(msg.endsWith("\n")){
				msg = msg.replace("\n", "");
			}
			if(StringUtil.isStringEmpty(msg)){
				return;
			}
			//SDK打印机先存入列表，打印结束时统一打印
			bufferedLines.add(msg);
		}else if (connected && outputStream != null) {
			try {
				byte[] bod = msg.getBytes("gbk");
				outputStream.write(bod, 0, bod.length);
				outputStream.flush();
			} catch (IOException e) {
				e.printStackTrace();
				AndroidUtil.showToast("发送失败！");
			}
		}else{
			AndroidUtil.showToast("设备未连接，请重新连接！");
		}
	}
	
	public void sendPrintEnd(final int printTimes){
		// Prints only when the matching SDK reports a connection; otherwise nothing happens and
		// the buffered lines stay in the list. printTimes is passed on unchanged.
		if(BusiUtil.isPTSDKPrint(deviceName) && JCPrinter.isPrinterConnected()){
			JCPrinter.printTemplate(bufferedLines, deviceName,printTimes);
		}else if(BusiUtil.isAMSDKPrint(deviceName) && PrinterInfo.isConnect()){
			AMPrinter.printTemplate(bufferedLines, deviceName,printTimes);
		}
	}
	
	public void send(String msg, byte[] sets) {
		// Unlike send(msg), this check skips the empty-name test, and on the SDK path the sets
		// bytes are never used.
		if(BusiUtil.isPTSDKPrint(deviceName) || BusiUtil.isAMSDKPrint(deviceName)){
			
			if(msg.endsWith("\n")){
				msg = msg.replace("\n", "");
			}
			if(StringUtil.isStringEmpty(msg)){
				return;
			}
			//SDK打印机先存入列表，打印结束时统一打印
			bufferedLines.add(msg);
		}else{
			if (!connected || outputStream == null) {
				AndroidUtil.showToast("设备未连接，请重新连接！");
				return;
			}
			
			try {
				
				// sets is written first, then the text, then the fourth entry of BYTE_COMMANDS, so
				// that fixed command follows every message sent this way.
				outputStream.write(sets);
				
				byte[] bod = msg.getBytes("gbk");
				outputStream.write(bod, 0, bod.length);
				outputStream.write(BYTE_COMMANDS[3]);
				outputStream.flush();
				
			} catch (IOException e) {
				e.printStackTrace();
				AndroidUtil.showToast("发送失败!");
			}
		}
		
	}
	public void printTab(){
		// Goes through send(msg), so the padded space is either buffered or written to the socket
		// under the same rules as any other line.
		send(StringUtil.formatPrintStr(" ",4));
	}
}
