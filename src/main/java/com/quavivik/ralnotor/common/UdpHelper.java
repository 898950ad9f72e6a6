/*
 * Sends a UDP datagram and waits for one reply from the same address, returning the receive
 * buffer, or null after the tries run out. Each send() opens its own DatagramSocket and closes it
 * in finally.
 */
package com.quavivik.ralnotor.common;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.quavivik.ralnotor.utils.LogUtils;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

public class UdpHelper {

	private static WifiManager.MulticastLock lock;

	/**
	 * A reply longer than this is cut to 128 bytes by receive.
	 */
	static int RECEIVE_MESSAGE_LEN_MAX = 128;
	/**
	 * With 1 there is only one send: a timeout raises tries to 1, and 1 < 1 ends the loop.
	 */
	static int UDP_SOCKET_MAXTRIES = 1;

	public UdpHelper(Context context) {

	}

	InetAddress mInetAddress;

	/**
	 * 向指定地址发送UDP数据并等待应答
	 * 
	 * @return 收到的应答数据，无应答时为null
	 * @throws Exception
	 *             抛出异常
	 */
	public byte[] send(InetAddress server, int port, int timeout, byte[] message) throws Exception {
		if (message == null) {
			throw new Exception("message must not be empty");
		}

		if (server == null) {
			throw new Exception("InetAddress must not be empty");
		}
		LogUtils.d(String.format("UDP向[%s:%s]发送数据:%s", server.getHostAddress(), port, Arrays.toString(message)));
		// Creates a UDP socket through which we will send our data
		DatagramSocket udpSocket = new DatagramSocket();
		try {
			// A timeout of 0 makes receive wait with no limit, because setSoTimeout treats 0 as
			// infinite.
			udpSocket.setSoTimeout(timeout);
			DatagramPacket sendDatagram = new DatagramPacket(message, message.length, server, port);
			DatagramPacket receivePacket = new DatagramPacket(new byte[RECEIVE_MESSAGE_LEN_MAX], RECEIVE_MESSAGE_LEN_MAX);

			// Sends the data UDP_SOCKET_MAXTRIES times before aborting
			int tries = 0;
			boolean receivedResponse = false;
			byte[] data = null;
			do {
				LogUtils.d(String.format("UDP向[%s:%s] send data:第 %s 次", server.getHostAddress(), port, tries + 1));
				udpSocket.send(sendDatagram);
				try {
					udpSocket.receive(receivePacket);
					// Makes sure we did not receive stray traffic
					if (!receivePacket.getAddress().equals(server)) {
						// IOException is not an InterruptedIOException, so this escapes the loop
						// and send() throws; the finally block still closes the socket.
						throw new IOException("Received packet from an unknown source");
					}
					receivedResponse = true;
				} catch (InterruptedIOException e) {
					// SocketTimeoutException arrives here; it counts one try, and the datagram is
					// sent again if tries remain.
					tries += 1;
					LogUtils.d(String.format("UDP 异常--->>>>[%s]", e.toString()));
					LogUtils.d(String.format("UDP向[%s:%s] send data:第 %s 次，还剩下%s次", server.getHostAddress(), port, tries + 1, UDP_SOCKET_MAXTRIES - tries));
				}
			} while ((!receivedResponse) && (tries < UDP_SOCKET_MAXTRIES));

			if (receivedResponse) {
				// getData() returns the whole 128-byte buffer, not just getLength() bytes, so
				// bytes past the reply stay zero.
				data = receivePacket.getData();
				LogUtils.d("Received: " + (data != null ? Arrays.toString(data) : ""));
			} else {
				LogUtils.d("No response -- giving up.");
			}
			return data;
		} finally {
			udpSocket.close();
		}
	}
}
