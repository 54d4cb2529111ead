/*
 * Runs HTTPS requests off the caller's thread and reports each outcome through the request's
 * callback. doRequest rejects URLs not starting with "http" (code -1), then queues realRequest on
 * the net thread. realRequest lazily builds the shared SSL context, registers the request in the
 * in-flight map under an index, performs the blocking exchange in getReqResult, and then
 * unregisters it. Any exception from the exchange leaves the result null, which notifyResult turns
 * into code -3 on the main thread. A missing socket factory yields -2 directly from realRequest
 * without going through exeOnMainThread. The in-flight map is shared state guarded by mReqLock.
 */
package com.tencent.moe.common.net

import android.util.SparseArray

import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import java.security.SecureRandom
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

import kotlin.text.Charsets

/**
 * 提供Https的请求
 */
object HttpsRequestHelper {

    private const val TAG = "HttpsRequestHelper_"
    private const val READER_BUFFER_SIZE = 1024 * 1024

    /**
     * Created on first use by getSocketFactory. If init throws, the context stays set but
     * uninitialised, so getSocketFactory catches the error and returns null, giving -2.
     */
    private var mSSLContext: SSLContext? = null
    private val mReqLock = Any()
    private val mReqIndex = AtomicInteger(0)
    /**
     * Requests in flight, keyed by index, and read or changed only under mReqLock.
     */
    private val mRequestingMap = SparseArray<Request>()

    private fun addReqInfo(reqIndex: Int, reqInfo: Request) {
        synchronized(mReqLock) {
            mRequestingMap.put(reqIndex, reqInfo)
        }
    }

    private fun getNextReqIndex(): Int {
        return mReqIndex.getAndIncrement()
    }

    /**
     * Throws on any connection or read failure. The body is joined line by line without line
     * breaks, so "a\nb" comes back as "ab".
     */
    private fun getReqResult(req: Request, socketFactory: SSLSocketFactory): String {
        val urlConn = URL(req.url).openConnection() as HttpsURLConnection
        //设置SSLSocketFactory
        urlConn.sslSocketFactory = socketFactory
        //设置是否向HttpURLConnection输出
        urlConn.doOutput = req.postData.isNotEmpty()
        // 设置是否从HttpURLConnection读入
        urlConn.doInput = true
        // 设置是否使用缓存
        urlConn.useCaches = false
        // 设置请求方式
        urlConn.setRequestMethod(req.requestMethod)
        // 超时时间5秒
        urlConn.connectTimeout = 5000
        //读取超时时间
        urlConn.readTimeout = 10000
        for ((key, value) in req.header) {
            urlConn.setRequestProperty(key, value)
        }
        //如果是get请求，则显式进行连接操作
        if (req.requestMethod.lowercase() == "GET".lowercase()) {
            // Other methods connect implicitly when the output or input stream is first requested.
            urlConn.connect()
        }
        //POST请求
        if (req.postData.isNotEmpty()) {
            val out = urlConn.outputStream
            out.write(req.postData.toByteArray(Charsets.UTF_8))
            out.close()
        }

        // For error statuses the stream throws, so the connection is closed before rethrowing, and
        // realRequest then reports -3.
        val ins = try {
            urlConn.inputStream
        } catch (e: Throwable) {
            urlConn.disconnect()
            throw e
        }
        val isr = InputStreamReader(ins, Charsets.UTF_8)
        val reader = BufferedReader(isr, READER_BUFFER_SIZE)
        val content = try {
            val buffer = StringBuffer()
            var line = reader.readLine()
            while (line != null) {
                buffer.append(line)
                line = reader.readLine()
            }
            buffer.toString()
        } finally {
            try {
                reader.close()
                isr.close()
                ins.close()
                urlConn.disconnect()
            } catch (e: Throwable) {
                NativeLog.w(TAG, "getReqResult release res failed", e)
            }
        }
        NativeLog.i(TAG, "req  :$req\nresult:$content")
        return content
    }

    private fun getSocketFactory(): SSLSocketFactory? {
        if (mSSLContext == null) {
            initSSLContext()
        }
        var ret: SSLSocketFactory? = null
        try {
            ret = mSSLContext?.socketFactory
        } catch (e: Throwable) {
            NativeLog.w(TAG, "getSocketFactory failed", e)
        }
        return ret
    }

    private fun initSSLContext() {
        try {
            mSSLContext = SSLContext.getInstance("SSL")
            mSSLContext?.init(null, null, SecureRandom())
        } catch (e: Throwable) {
            NativeLog.w(TAG, "initSSLContext failed", e)
        }
    }

    private fun notifyResult(ret: String?, request: Request) {
        if (ret != null) {
            request.callback.onSuccess(ret)
        } else {
            request.callback.onFailed(-3, "content is null")
        }
    }

    private fun realRequest(request: Request) {
        val socketFactory = getSocketFactory()
        var retStr: String? = null
        if (socketFactory == null) {
            NativeLog.w(TAG, "socketFactory is null")
            request.callback.onFailed(-2, "socketFactory is null")
            return
        }
        // Indices are unique and start at 0, so concurrent requests never share a map slot.
        val reqIndex = synchronized(mReqLock) {
            getNextReqIndex()
        }
        addReqInfo(reqIndex, request)
        NativeLog.w(TAG, "realRequest $reqIndex begin.")
        try {
            retStr = getReqResult(request, socketFactory)
        } catch (e: Throwable) {
            NativeLog.w(TAG, "getReqResult failed", e)
        }
        //请求结束
        removeReqInfo(reqIndex)
        NativeLog.w(TAG, "realRequest $reqIndex end.")
        // By this point retStr holds either the body or null, and that is what the callback
        // receives.
        TaskExecutor.get().exeOnMainThread {
            notifyResult(retStr, request)
        }
    }

    private fun removeReqInfo(reqIndex: Int): Request? {
        synchronized(mReqLock) {
            val ret = mRequestingMap[reqIndex]
            mRequestingMap.remove(reqIndex)
            return ret
        }
    }

    fun doRequest(request: Request) {
        if (request.url.isEmpty() || !request.url.startsWith("http")) {
            NativeLog.w(TAG, "bad url")
            request.callback.onFailed(-1, "bad url:${request.url}")
            return
        }

        TaskExecutor.get().exeOnNetThread(){
            realRequest(request)
        }
    }

    /**
     * A new map is built on each call, so every defaulted Request gets its own header map.
     */
    fun getCommonHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        return headers
    }
}
