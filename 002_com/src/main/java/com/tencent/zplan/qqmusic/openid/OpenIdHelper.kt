package com.tencent.zplan.qqmusic.openid

import com.tencent.zplan.qqmusic.util.LoggerTool
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.PrivateKey
import java.security.Signature
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

/**
 * The sign-in's RSA: what the game sends is encrypted with the game's private key (the music app opens it
 * with the game's public key); what the music app sends back is encrypted with the game's public key and
 * signed with the music app's key. Keys are Base64 (PKCS#8 private, X.509 public); the music app's public
 * key is the setting `zplan.qqmusic.publicKey` (without it every signature is refused).
 */
object OpenIdHelper {
    private const val TAG = "QQMusic_OpenIdHelper"
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"
    private const val SIGN_ALGORITHM = "SHA256withRSA"
    const val QQ_MUSIC_PUBLIC_KEY_SETTING = "zplan.qqmusic.publicKey"

    private fun privateKey(rsaPrivateKey: String): PrivateKey =
        KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(rsaPrivateKey)))

    /** RSA works on blocks: PKCS#1 padding takes 11 bytes of each block when encrypting. */
    private fun doFinalInBlocks(cipher: Cipher, data: ByteArray, blockSize: Int): ByteArray {
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val len = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, len))
            offset += len
        }
        return out.toByteArray()
    }

    fun getEncryptString(plain: String, rsaPrivateKey: String): String {
        return try {
            val key = privateKey(rsaPrivateKey)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.ENCRYPT_MODE, key)
            val keyBytes = ((key as RSAKey).modulus.bitLength() + 7) / 8
            Base64.getEncoder().encodeToString(doFinalInBlocks(cipher, plain.toByteArray(), keyBytes - 11))
        } catch (e: Exception) {
            LoggerTool.e(TAG, "getEncryptString failed", e)
            ""
        }
    }

    /** The plain text, or "" if it can't be read. */
    fun decryptQQMEncryptString(encryptString: String?, rsaPrivateKey: String): String {
        if (encryptString.isNullOrEmpty()) {
            return ""
        }
        return try {
            val key = privateKey(rsaPrivateKey)
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key)
            val keyBytes = ((key as RSAKey).modulus.bitLength() + 7) / 8
            String(doFinalInBlocks(cipher, Base64.getMimeDecoder().decode(encryptString), keyBytes))
        } catch (e: Exception) {
            LoggerTool.e(TAG, "decryptQQMEncryptString failed", e)
            ""
        }
    }

    fun checkQMSign(sign: String, nonce: String): Boolean {
        val publicKey = System.getProperty(QQ_MUSIC_PUBLIC_KEY_SETTING)
        if (publicKey.isNullOrEmpty() || sign.isEmpty() || nonce.isEmpty()) {
            LoggerTool.e(TAG, "checkQMSign: no key, sign or nonce")
            return false
        }
        return try {
            val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getMimeDecoder().decode(publicKey)))
            val verifier = Signature.getInstance(SIGN_ALGORITHM)
            verifier.initVerify(key)
            verifier.update(nonce.toByteArray())
            verifier.verify(Base64.getMimeDecoder().decode(sign))
        } catch (e: Exception) {
            LoggerTool.e(TAG, "checkQMSign failed", e)
            false
        }
    }
}
