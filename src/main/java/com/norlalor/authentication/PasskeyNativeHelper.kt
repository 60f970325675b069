/*
 * Implements the authenticator side of WebAuthn passkeys on Android, with P-256 keys held in the
 * Android Keystore and gated by user authentication. Registration creates a key pair, turns its
 * public key into a COSE key, places that key with the credential id in authenticator data, and
 * wraps the result in a "none" attestation object. Assertion builds the short authenticator data
 * and obtains a Signature for the stored private key. Assertion data carries a signature counter
 * kept in private SharedPreferences and shared across calls.
 */
package com.norlalor.authentication

import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import com.norlalor.ApplicationContext
import com.upokecenter.cbor.CBORObject
import java.nio.ByteBuffer
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.MessageDigest
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.UUID

object PasskeyNativeHelper {
    private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
    private const val AUTH_TAG = "Passkey_Signature"
    private const val PREFS_NAME = "passkey_native_prefs"
    private const val KEY_SIGN_COUNT = "sign_count"

    /**
     * Name-based (MD5, version 3) UUID of a fixed string, so the AAGUID is the same on every
     * install; computed once on first access.
     */
    val appAaguid: ByteArray by lazy {
        val uuid = UUID.nameUUIDFromBytes("com.norlalor.passkey".toByteArray())
        uuidToBytes(uuid)
    }

    sealed class SignatureResult {
        data class Success(val signature: Signature) : SignatureResult()
        /**
         * Carries the Signature whose initSign failed, so it is not yet initialized for signing.
         */
        data class AuthRequired(val signature: Signature) : SignatureResult()
        data class Error(val message: String) : SignatureResult()
    }

    /**
     * Reads, increments and stores the counter, returning the new value; apply() writes
     * asynchronously. A stored 0 returns 1, and Int.MAX_VALUE wraps to 1 rather than overflowing
     * to a negative number.
     */
    private fun incrementSignCount(): Int {
        val context = ApplicationContext.getInstance()
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        var count = prefs.getInt(KEY_SIGN_COUNT, 0)
        // 达到上限后从 1 重新开始
        count = if (count != Int.MAX_VALUE) count + 1 else 1
        prefs.edit().putInt(KEY_SIGN_COUNT, count).apply()
        return count
    }

    /**
     * 编码为 Base64Url（无填充）
     */
    fun toBase64URL(data: ByteArray): String {
        // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_WRAP keeps the output on one
        // line.
        return Base64.encodeToString(
            data,
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        )
    }

    /**
     * 从 Base64Url 解码
     */
    fun fromBase64URL(base64: String): ByteArray {
        return Base64.decode(base64, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    }

    /**
     * UUID 转 16 字节数组（Big Endian）
     */
    private fun uuidToBytes(uuid: UUID): ByteArray {
        // ByteBuffer is big-endian by default, so the high 64 bits fill bytes 0–7 and the low 64
        // bits fill bytes 8–15.
        val buffer = ByteBuffer.allocate(16)
        buffer.putLong(uuid.mostSignificantBits)
        buffer.putLong(uuid.leastSignificantBits)
        return buffer.array()
    }

    /**
     * 生成设备指纹
     */
    fun generateDeviceFingerprint(): String {
        // The value changes whenever any of these build properties changes, such as after a system
        // update that alters Build.FINGERPRINT.
        val data = listOf(
            Build.BOARD,
            Build.BRAND,
            Build.DEVICE,
            Build.HARDWARE,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.PRODUCT,
            Build.FINGERPRINT
        ).joinToString("|")
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(data.toByteArray(Charsets.UTF_8))
        // Gives 64 lowercase hex characters; "%02x" keeps leading zeros and prints negative bytes
        // unsigned, so 0x0a becomes "0a" and -1 becomes "ff".
        return hashBytes.joinToString("") { "%02x".format(it) }
    }

    /**
     * 生成 ES256 密钥对，要求用户认证
     */
    fun generateKeyPair(alias: String): ByteArray {
        // Returns the X.509 SubjectPublicKeyInfo encoding of the public key.
        val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
        ).apply {
            setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            setDigests(KeyProperties.DIGEST_SHA256)
            setUserAuthenticationRequired(true)
            // On API 30+, one authentication with a strong biometric or the device credential
            // permits use for 5 seconds; older versions allow 30 seconds. After that window,
            // initSign throws UserNotAuthenticatedException.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                setUserAuthenticationParameters(
                    5,
                    KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL
                )
            } else {
                setUserAuthenticationValidityDurationSeconds(30)
            }
        }
        val spec = builder.build()
        keyPairGenerator.initialize(spec)
        val keyPair = keyPairGenerator.generateKeyPair()
        return keyPair.public.encoded
    }

    /**
     * 生成密钥对并返回 KeyPair，支持 alias
     */
    fun generateKeyPairWithAlias(alias: String): KeyPair {
        val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
        keyStore.load(null)
        // Removing any old entry makes regeneration replace the key, so the earlier private key
        // for this alias is lost.
        if (keyStore.containsAlias(alias)) {
            keyStore.deleteEntry(alias)
        }

        val keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
        val builder = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY)
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setUserAuthenticationRequired(true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(
                5,
                KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL
            )
        } else {
            builder.setUserAuthenticationValidityDurationSeconds(30)
        }

        keyPairGenerator.initialize(builder.build())
        return keyPairGenerator.generateKeyPair()
    }

    /**
     * 获取签名对象（需用户认证），返回 SignatureResult
     */
    fun getSignatureObject(alias: String): SignatureResult {
        val keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER)
        keyStore.load(null)

        // Keystore entries take no password, hence null; a missing alias yields Error rather than
        // an exception.
        val privateKey = keyStore.getKey(alias, null)
            ?: return SignatureResult.Error("Private key not found for alias: $alias")

        val signature = Signature.getInstance("SHA256withECDSA")
        return try {
            // Only UserNotAuthenticatedException is mapped; any other exception from initSign
            // reaches the caller.
            signature.initSign(privateKey as PrivateKey)
            SignatureResult.Success(signature)
        } catch (e: UserNotAuthenticatedException) {
            // 需要认证时，传出 signature 供后续认证使用
            SignatureResult.AuthRequired(signature)
        }
    }

    /**
     * 将 EC2 公钥转为 COSE Key 格式（CBOR 编码）
     */
    fun encodeCoseEc2PublicKey(publicKey: PublicKey): ByteArray {
        val ecPublicKey = publicKey as ECPublicKey
        val point = ecPublicKey.w
        // BigInteger.toByteArray gives minimal two's complement, so a coordinate with its top bit
        // set is 33 bytes with a leading 0x00, and a small one can be shorter than 32.
        val x = point.affineX.toByteArray()
        val y = point.affineY.toByteArray()

        // 去掉符号字节，或在前面补零至 32 字节（P-256）
        val xBytes = if (x.size > 32) x.copyOfRange(1, 33) else ByteArray(32 - x.size) + x
        val yBytes = if (y.size > 32) y.copyOfRange(1, 33) else ByteArray(32 - y.size) + y

        // COSE_Key integer labels are 1 kty, 3 alg, -1 crv, -2 x and -3 y.
        val coseKeyMap = CBORObject.NewMap().apply {
            set(CBORObject.FromObject(1), CBORObject.FromObject(2)) // kty: EC2
            set(CBORObject.FromObject(3), CBORObject.FromObject(-7)) // alg: ES256
            set(CBORObject.FromObject(-1), CBORObject.FromObject(1)) // crv: P-256
            set(CBORObject.FromObject(-2), CBORObject.FromObject(xBytes))
            set(CBORObject.FromObject(-3), CBORObject.FromObject(yBytes))
        }
        return coseKeyMap.EncodeToBytes()
    }

    /**
     * 构建 authenticatorData，支持 aaguid 参数
     */
    fun buildAuthenticatorData(
        rpId: String,
        credentialIdBytes: ByteArray,
        cosePublicKey: ByteArray,
        aaguid: ByteArray = appAaguid
    ): ByteArray {
        // Layout: 32-byte rpId hash, 1 flags byte, 4-byte counter, 16-byte AAGUID, 2-byte id
        // length, id, COSE key.
        val rpIdHash = MessageDigest.getInstance("SHA-256").digest(rpId.toByteArray())
        // 0x41 sets bit 0x01 (user present) and bit 0x40 (attested credential data included).
        val flags = byteArrayOf(0x41) // UP + AT
        val signCount = byteArrayOf(0, 0, 0, 0)
        // Big-endian length; a 16-byte id gives 00 10.
        val credIdLength = ByteBuffer.allocate(2).putShort(credentialIdBytes.size.toShort()).array()

        return rpIdHash + flags + signCount + aaguid + credIdLength + credentialIdBytes + cosePublicKey
    }

    /**
     * 构建 CBOR 格式的 attestationObject
     */
    fun buildAttestationObject(authData: ByteArray): ByteArray {
        // A "none" attestation has an empty attStmt, and authData is stored as a CBOR byte string.
        val attObj = CBORObject.NewMap().apply {
            set("fmt", CBORObject.FromObject("none"))
            set("attStmt", CBORObject.NewMap())
            set("authData", CBORObject.FromObject(authData))
        }
        return attObj.EncodeToBytes()
    }

    fun buildAuthenticatorDataForAssertion(
        rpId: String
    ): ByteArray {
        val digest = MessageDigest.getInstance("SHA-256")
        val rpIdHash = digest.digest(rpId.toByteArray(Charsets.UTF_8))
        val flags = byteArrayOf(0x01) // UP only
        // Each call advances the stored counter, so building assertion data twice uses two counter
        // values; the result is always 37 bytes.
        val signCount = ByteBuffer.allocate(4).putInt(incrementSignCount()).array()

        return rpIdHash + flags + signCount
    }
}
