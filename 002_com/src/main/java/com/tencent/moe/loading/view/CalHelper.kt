/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as Base64
 * with no line breaks. The key and IV come from two parameters. Each is Base64-decoded from joined
 * text pieces on first use and then cached. The key is both parameters concatenated, and the IV is
 * the first parameter alone. Any failure returns an empty string rather than throwing.
 */
package com.tencent.moe.loading.view

import android.util.Base64
import java.io.UnsupportedEncodingException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CalHelper {

    /**
     * An empty value means the parameter is not built yet, so a decode that yields empty is
     * retried on every call.
     */
    private var mParam1:String = ""
    private var mParam2:String = ""

    private fun base64Decode(content: String): String {
        return try {
            val byteArray: ByteArray = Base64.decode(content, Base64.NO_WRAP)
            String(byteArray)
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    private fun base64Encode(content: ByteArray): String {
        return try {
            Base64.encodeToString(content, Base64.NO_WRAP)
        } catch (e: UnsupportedEncodingException) {
            ""
        }
    }

    private fun getParam1() : String {
        if(mParam1.isEmpty()){
            mParam1 = base64Decode(
                String("MDViMm".toByteArray())
                +String("EzMGQ5OTd".toByteArray())
                +String("mNGMzNg==".toByteArray()),
            )
        }
        return mParam1
    }

    private fun getParam2() : String {
        if(mParam2.isEmpty()){
            mParam2 = base64Decode(
                String("NzQwODQ".toByteArray())
                +String("yYTk2NDk".toByteArray())
                +String("5NGMxMw==".toByteArray()),
            )
        }
        return mParam2
    }

    /**
     * cipher.init throws unless the IV is 16 bytes and the key is a valid AES length. That
     * failure, like any other exception, returns empty.
     */
    fun getParams(origin:String) : String {
        return try {
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            val aesKey = SecretKeySpec((getParam1()+getParam2()).toByteArray(), "AES")
            cipher.init(Cipher.ENCRYPT_MODE, aesKey, IvParameterSpec(
                getParam1().toByteArray(),
            ))
            // Both origin and the parameters are turned into bytes with the platform default
            // charset.
            base64Encode(cipher.doFinal(origin.toByteArray()))
        }catch (e:Exception){
            ""
        }
    }
}
