/*
 * Opens one socket session through a connector and keeps this thread alive for as long as that
 * session stays open, while a pool of three threads sends requests over it. run() calls
 * socketInit, which refreshes the address list from HttpDnsManager, picks a random ip and port,
 * and installs the codec filter, handler and listener. It then calls socketConnect, which blocks
 * until the connect finishes and stores the session, and finally waits on the session's close
 * future. sendRequest queues work that writes an encoded request to the shared volatile session
 * and waits for a read. Connection changes and request outcomes go to onResponseListener, and
 * release() tears the session, connector and pool down.
 */
package com.tencent.tme.biz.network;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.tme.biz.network.codec.MinaCodecFactory;
import com.tencent.tme.biz.network.handler.IoListener;
import com.tencent.tme.biz.network.handler.MinaClientHandler;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.biz.network.model.ConnectTypeNotice;
import com.tencent.tme.biz.network.model.RspNotice;
import com.tencent.tme.https.dns.HttpDnsManager;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.Message;
import com.tencent.tme.net.base.Request;
import com.tencent.tme.net.encrypt.MinaMessageHandler;
import com.tencent.tme.net.mina.core.buffer.IoBuffer;
import com.tencent.tme.net.mina.core.future.ConnectFuture;
import com.tencent.tme.net.mina.core.service.IoConnector;
import com.tencent.tme.net.mina.core.service.IoService;
import com.tencent.tme.net.mina.core.session.IdleStatus;
import com.tencent.tme.net.mina.core.session.IoSession;
import com.tencent.tme.net.mina.filter.codec.ProtocolCodecFilter;
import com.tencent.tme.net.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Job：处理socket连接以及会话方面
 */
public class MinaThread extends Thread {

	private static final String TAG="[TME_NET_LINK]MinaThread";
	private static final String SUB_TAG ="[LongConnect-Engine]";

	/** 单次请求的socket超时时间，5s */
	public static int SOCKET_CONNECT_TIMEOUT = 5 * 1000;

	/** 请求超时，10s，在sendRequest回调处生效 **/
	public static int REQ_TIMEOUT_PERIOD = 10 * 1000;

	/** socket连接重试次数，默认3次 */
	public static int SOCKET_CONNECT_MAX_LIMIT = 3;

	/**
	 * Read at call time by ioListener and by the sendRequest tasks. socketInit hands the current
	 * value to MinaClientHandler, so the listener should be set before run() starts for the
	 * handler to see it.
	 */
	private OnResponseListener onResponseListener;

	/**
	 * Written by socketConnect and release on other threads and read by pool tasks, so it is
	 * volatile to make each write visible to every reader.
	 */
	private volatile IoSession session = null;
	private IoConnector connector;
	/**
	 * Candidate server addresses; socketInit replaces it with the HttpDnsManager list, so the
	 * constructor's list lasts only until then.
	 */
	private final ArrayList<String> ipList = new ArrayList<>();
	/**
	 * Always holds the three ports added in the constructor, so getPort never returns 0 here.
	 */
	private final ArrayList<Integer> portList = new ArrayList<>();
	/**
	 * Kept so reRun can cancel a connect that is still pending.
	 */
	ConnectFuture future;
	/**
	 * Set to null by release; sendRequest reads it once into a local for that reason.
	 */
	private ExecutorService fixedThreadPool;

	public MinaThread(ArrayList<String> ipList) {
		if (ipList != null) {
			this.ipList.addAll(ipList);
		}
		portList.add(8000);
		portList.add(8080);
		portList.add(80);
		// Three threads, so at most three requests wait on a read at once while the rest queue.
		this.fixedThreadPool = Executors.newFixedThreadPool(3);
		connector = new NioSocketConnector();
	}

	/**
	 * Picks a uniformly random entry, for example nextInt(4) gives an index from 0 to 3 for four
	 * addresses. An empty list gives "", which socketInit treats as no usable address.
	 */
	private String getIp() {
		if (ipList.size() != 0) {
			int index = new Random().nextInt(ipList.size());
			return ipList.get(index);
		}
		return "";
	}

	private int getPort() {
		if (portList.size() != 0) {
			int index = new Random().nextInt(portList.size());
			return portList.get(index);
		}
		return 0;
	}

	/**
	 * Locks on this so two reruns cannot interleave. It removes the listener and the codec filter
	 * so a later socketInit can add them again, cancels any pending connect, and closes the
	 * session at once. Closing the session also lets a running run() return from its wait on the
	 * close future. Any exception is logged with a stack trace and not rethrown.
	 */
	private void reRun() {
		synchronized (this) {
			try {
				TMELog.i(TAG, "reRun");
				if (connector != null) {
					connector.removeListener(ioListener);
					if (connector.getFilterChain().contains(ProtocolCodecFilter.class)) {
						TMELog.i(TAG, "reRun getFilterChain remove");
						connector.getFilterChain().remove(ProtocolCodecFilter.class);
					}
				}

				if (future != null) {
					future.cancel();
				}

				if (session != null) {
					session.closeNow();
				}

				// start() runs only when the thread is not alive, so a thread still waiting in
				// run() is not started a second time.
				if (!isAlive()) {
					start();
				}
			} catch (Exception e) {
				TMELog.e(TAG, "reRun error : " + e.getLocalizedMessage() + "," + Log.getStackTraceString(new Throwable
						()));
			}
		}
	}

	/**
	 * Replaces the whole list rather than merging, so addresses that are no longer returned drop
	 * out.
	 */
	private void setIpList() {
		ipList.clear();
		ipList.addAll(HttpDnsManager.getIpList());
	}

	/**
	 * Blocks the calling thread until the connect completes or fails, bounded by the timeout set
	 * in socketInit. A session that is missing or unconnected is only logged. Any exception from
	 * connecting or from reading the session is logged and reported as ConnectTypeNotice(-1).
	 */
	private void socketConnect() {
		TMELog.i(TAG, "[TME_NET_LINK]socket connect");
		try {
			if (connector == null) return;

			future = connector.connect();
			if (future == null) return;
			future.awaitUninterruptibly();
			TMELog.i(TAG, future == null ? "future null" : "future not null");
			session = future.getSession();
			TMELog.i(TAG, session == null ? "session null" : "session not null");
			if (session == null || !session.isConnected()) {
				TMELog.e(TAG, "写数据失败");
			}else {
				// Turns on read operations so that session.read() in sendRequest can receive the
				// reply.
				session.getConfig().setUseReadOperation(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			TMELog.i(TAG, "[TME_NET_LINK]socket connect exception:" + e.getMessage());
            if (onResponseListener != null) {
                onResponseListener.onConnectType(new ConnectTypeNotice(-1));
            }
		}
	}

	/**
	 * Runs before socketConnect, and the order of steps sets timeout, codec filter, handler,
	 * address and then listener. If the address is empty or the port is 0, nothing is configured
	 * and only an error is logged. Once release has set connector to null it returns early.
	 */
	private void socketInit() {
		TMELog.i(TAG, "[TME_NET_LINK]socket init");
		setIpList();
		String connect_ip = getIp();
		int connect_port = getPort();
		TMELog.i(TAG, String.format(Locale.getDefault(), "[TME_NET_LINK]connect_ip : %s ; connect_port : %d", connect_ip,
				connect_port));
		if (!TextUtils.isEmpty(connect_ip) && connect_port != 0) {
			if(connector == null) return;
			//set connect timeout
			connector.setConnectTimeoutMillis(SOCKET_CONNECT_TIMEOUT);
			// Added under the name "codec"; reRun removes it by class before any new init.
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MinaCodecFactory()));
			// Gets the listener held at this moment; a later setOnResponseListener does not reach
			// this handler.
			connector.setHandler(new MinaClientHandler(onResponseListener));
			connector.setDefaultRemoteAddress(new InetSocketAddress(connect_ip, connect_port));
			connector.addListener(ioListener);
		} else {
			TMELog.e(TAG, "connect_ip && connect_port 异常");
		}
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// Closes the session only when it is connected, disposes the connector and shuts the pool
		// down. With connector null, socketInit and socketConnect return early afterwards, and
		// with the pool null, sendRequest queues nothing.
		TMELog.i(TAG,"release is called");
		if (session != null && session.isConnected()){
			session.closeNow();
			session = null;
			TMELog.i(TAG,"session.close");
		}
		if (connector != null){
			connector.dispose();
			connector = null;
			TMELog.i(TAG,"connector.dispose");
		}
		if (fixedThreadPool != null && !fixedThreadPool.isShutdown())
			fixedThreadPool.shutdownNow();
		fixedThreadPool = null;
	}

	@Override
	public void run() {
		// The thread was built without a Runnable, so Thread.run() here does nothing.
		super.run();
		try {
			socketInit();
			socketConnect();
			// Waiting on the close future keeps this thread alive for the life of the session. A
			// close from release, reRun or the peer ends run().
			if (session != null && session.isConnected()) {
				session.getCloseFuture().awaitUninterruptibly();
				TMELog.i(TAG, "[TME_NET_LINK]socket disconnect...");
			}
		} catch (Exception e) {
			TMELog.e(TAG, "Run error : " + e.getMessage());
		}
	}

	/**
	 * A single instance, so reRun can remove the same listener that socketInit added.
	 * sessionCreated reports ConnectTypeNotice(1) and sessionDestroyed reports
	 * ConnectTypeNotice(-2), while the other callbacks only log.
	 */
	private final IoListener ioListener = new IoListener() {
		@Override
		public void serviceActivated(IoService service) throws Exception {
			super.serviceActivated(service);
			TMELog.i(TAG, "serviceActivated");
		}

		@Override
		public void serviceDeactivated(IoService service) throws Exception {
			super.serviceDeactivated(service);
			TMELog.i(TAG, "serviceDeactivated");
		}

		@Override
		public void serviceIdle(IoService service, IdleStatus idleStatus) throws Exception {
			super.serviceIdle(service, idleStatus);
			TMELog.i(TAG, "serviceIdle");
		}

		@Override
		public void sessionClosed(IoSession session) throws Exception {
			super.sessionClosed(session);
			TMELog.i(TAG, "sessionClosed");
		}

		@Override
		public void sessionCreated(IoSession session) throws Exception {
			super.sessionCreated(session);
			TMELog.i(TAG, "sessionCreated");
			if(onResponseListener != null) {
                onResponseListener.onConnectType(new ConnectTypeNotice(1));
            }
		}

		@Override
		public void sessionDestroyed(IoSession session) throws Exception {
			super.sessionDestroyed(session);
			TMELog.i(TAG, "sessionDestroyed");
            if (onResponseListener != null) {
                onResponseListener.onConnectType(new ConnectTypeNotice(-2));
            }
		}
	};

	/**
	 * 发送请求
	 */
	public int sendRequest(final int command, final int subcmd, final int seq, final byte[] payload,
						   final MinaMessageHandler handler) {
		// Returns 0 once the task is queued, or -5 when a concurrent release has shut the pool
		// down and it rejects the task. The real outcome reaches onResponseListener from a pool
		// thread. Codes are -2 for a read timeout, -4 for not connected (which also triggers a
		// reconnect), and -5 for an exception.
		final String requestMsg = "sendRequest command:" + command + " subCmd:" + subcmd + " seq: " + seq;
		if (Configs.isDebug) {
			TMELog.d(TAG, requestMsg);
		}
		// Copied to a local so a concurrent release that nulls the field cannot change it between
		// the check and execute.
		final ExecutorService pool = fixedThreadPool;
		if (pool != null && !pool.isShutdown()){
			try {
			pool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						// The session is read when the task runs, not when it is queued, so the
						// connection state is the one current at send time.
						if (session != null && session.isConnected()) {
							if(Configs.isDebug) {
								TMELog.d(TAG, SUB_TAG + requestMsg + " isActive:" + session.isActive());
							}
							// The handler is registered under command, subcmd and seq before the
							// write, so it is already in place when the request goes out.
							MinaManager.getInstance().addMinaWrapHandler(command, subcmd, seq, handler);
							session.write(IoBuffer.wrap(
									MinaConnectControl.getInstance().createRequest(command, subcmd, seq,
											payload)));
							// Waits for half of REQ_TIMEOUT_PERIOD, which is 5000 ms with the
							// default of 10000; false means no read completed in that time.
							boolean b = session.read().awaitUninterruptibly(REQ_TIMEOUT_PERIOD / 2, TimeUnit.MILLISECONDS);
							if (b) {
								// The session is checked again because another thread may have set
								// it to null during the wait.
								if(session != null) {
									TMELog.i(TAG, "socket from ip:" + session.getLocalAddress() + " to ip:" + session.getRemoteAddress());
								}
							} else {
								TMELog.e(TAG, "sendRequest...ERROR_CODE_TIMEOUT :" + command + " subcmd:" +
										subcmd + " seq is : " + seq);
                                if (onResponseListener != null) {
                                    onResponseListener.onResponse(new RspNotice(-2
                                                    , Request.createEncryptRequest(command, subcmd, null, null, null,
                                            null),
                                            Message.createMessage(command, subcmd
                                                    ,
                                                    Configs.clientType
                                                    , seq,
                                                    null, null, null,
                                                    -2)));
                                }
							}
						} else {
							TMELog.e(TAG, "sendRequest...ERROR_NOT_CONN");
                            if (onResponseListener != null) {
                                onResponseListener.onResponse(new RspNotice(-4
                                        , Request.createEncryptRequest(command,
                                        subcmd, null, null,
                                        null, null),
                                        Message.createMessage(command,
                                                subcmd,
                                                Configs.clientType,
                                                seq, null,
                                                null,
                                                null, -4)));
                            }
							// After -4 is reported, MinaManager is asked to reconnect.
							MinaManager.getInstance().reConnectSocket(null);
						}
					} catch (Exception e) {
						TMELog.e(TAG, "sendRequest error : " + e.getMessage());
						if (onResponseListener != null) {
							onResponseListener.onResponse(new RspNotice(-5,
									Request.createEncryptRequest(command, subcmd, null, null, null, null),
									Message.createMessage(command, subcmd, Configs.clientType, seq, null, null,
											null, -5)));
						}
					}
				}
			});
			} catch (RejectedExecutionException e) {
				TMELog.e(TAG, "sendRequest rejected : " + e.getMessage());
				return -5;
			}
		}
		// Also returns 0 when the pool is null or already shut down, in which case nothing is
		// queued and the listener is not called.
		return 0;
	}

	public void setOnResponseListener(OnResponseListener onResponseListener) {
		this.onResponseListener = onResponseListener;
	}
}
