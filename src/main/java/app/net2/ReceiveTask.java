/*
 * Runnable with two jobs chosen by kind. Kind 0 is the timer body for TaskExecutor.postDelayed:
 * when it fires, it hands the command to the executor. Kind 1 appends newly received socket bytes
 * to the SocketClient's shared buffer. It then splits off every complete length-prefixed packet,
 * parses each JSON body, and posts a BlufiPostTask to the back handler. A partial packet is kept
 * in the buffer until a later run completes it.
 */
package app.net2;

import app.bluetooth.ble.BlufiPostTask;

import app.socket.SocketClient;

import app.support.AppInfo;

import app.support.ByteUtils;

import com.oblenor.lib.log.LogUtil;
import com.oblenor.lib.utils.ByteArrayUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.json.JSONObject;

import okio.Buffer;

public final class ReceiveTask implements Runnable {

	// 0: delayed execution on an executor, otherwise: parsing of received socket data
	public final int kind;

	public final Object target;
	public final Object payload;
	/**
	 * For kind 1 this holds the number of received bytes, not a delay.
	 */
	public final long delayMillis;

	public ReceiveTask(TaskExecutor target, long delayMillis, Runnable payload) {
		kind = 0;
		this.target = target;
		this.delayMillis = delayMillis;
		this.payload = payload;
	}

	public ReceiveTask(SocketClient target, Buffer packet, long count) {
		this.kind = 1;

		this.target = target;
		this.payload = packet;
		this.delayMillis = count;
	}

	@Override
	public final void run() {
		int kind = this.kind;
		long delayMillis = this.delayMillis;
		Object payload = this.payload;
		Object target = this.target;

		switch (kind) {
			case 0:
				TaskExecutor r_this = (TaskExecutor) target;
				Runnable r_command = (Runnable) payload;
				LogUtil.d("delay:{} execute", delayMillis);
				// By now the back handler's delay has passed; execute decides which thread runs
				// the command.
				r_this.execute(r_command);
				break;
			default:
				SocketClient s_this = (SocketClient) target;
				Buffer packet = (Buffer) payload;
				// Drains the okio Buffer, but only the first count bytes are appended below.
				byte[] buf = packet.readByteArray();
				int count = (int) delayMillis;
				LogUtil.d("onMessageParse buf:{} count:{}", buf, count);
				ByteArrayOutputStream buffer = s_this.buffer;
				try {
					// New bytes go after any partial packet left by an earlier run.
					buffer.write(buf, 0, count);
					while (buffer.size() > 0) {
						final byte[] value = buffer.toByteArray();
						LogUtil.d("pkg:{} length:{}", value, value.length);
						// header: 4 bytes total package length, 1 byte version, then the JSON body
						if (value.length > 4) {
							buf = ByteArrayUtils.subBytes(0, 4, value);
							ByteBuffer data = ByteBuffer.allocate(4)
															.put(buf, 0, 4);
							data.order(ByteOrder.LITTLE_ENDIAN);
							// The declared length covers the whole packet, header included, so 20
							// means 4 length bytes, 1 version byte and 15 JSON bytes.
							int length = ByteUtils.bytesToInt(data.array());
							byte version = value[4];
							LogUtil.d("buffer:{} length:{} version:{}", buf, length, version);
							// Parsing waits until the full declared length is buffered: with a
							// length of 20 and 27 bytes held, one packet is taken and 7 bytes
							// remain.
							if (length > 0 && value.length >= length) {
								int dataLength = length - 4 - 1;
								LogUtil.d("version:{} data length:{}", version, dataLength);
								buf = ByteArrayUtils.subBytes(5, length, value);
								LogUtil.d("data:{}", buf);
								// The buffer is emptied before the tail is written back, so
								// consumed bytes never stay in it.
								buffer.reset();

								LogUtil.d("package length:{} receive length:{}", length, value.length);
								// Bytes beyond this packet belong to the next one and are kept.
								// The loop then parses every further complete packet in the buffer.
								if (value.length > length) {
									LogUtil.d("package write length:{} receive length:{}", length, value.length);
									buffer.write(value, length, value.length - length);
								}
								try {
									AppInfo.ensureApp();
									final String json = new String(buf);
									LogUtil.d("recv message:{}", json);
									JSONObject jsonObject = new JSONObject(json);
									// Throws if identifier is present but not an integer. The packet
									// has already been consumed, so it is dropped.
									final int identifier = Integer.parseInt(jsonObject.optString("identifier", "0"));
									// A missing uri or data becomes an empty string. The message
									// is handed to the back handler and is not handled on this
									// thread.
									final String uri = jsonObject.optString("uri", "");
									final String dataStr = jsonObject.optString("data", "");
									BlufiPostTask task = new BlufiPostTask(s_this, identifier, uri, dataStr);
									AppInfo.getBackHandler()
												 .post(task);
								}
								catch (Exception e) {
									LogUtil.e(e);
								}
								continue;
							}
						}
						// Reached with four or fewer bytes or a short packet; the bytes wait for
						// the next run.
						break;
					}
				}
				catch (Exception e) {
					LogUtil.e(e);
				}
				break;
		}

	}

}
