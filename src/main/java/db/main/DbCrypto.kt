/*
 * Encrypts annotated fields of entities before they are written through a DAO and decrypts them
 * after they are read back, by routing DAO calls through reflection proxies. proxyEncrypt rewrites
 * each argument's @EncryptField fields and sets its @Encrypted flag before invoking the method.
 * proxyDecrypt invokes first, then reverses this on each List element, whether returned directly
 * or inside LiveData. The @Encrypted flag is the shared state that keeps an entity from being
 * transformed twice.
 */
package db.main

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import timber.log.Timber

const val TAG = "GsdkDb"

// Key that Long fields are XOR-ed with
private val xorKey = lazy {
    "gsdk".hashCode().toLong()
}

// The DAO wrapped in a proxy that encrypts written entities and decrypts read ones
val userInfoDao: UserInfoDao
    get() {
        // A new proxy is built on each access, wrapping whatever DAO the manager returns at that
        // moment.
        val rawDao = SdkDbManager.getInstance().gsdkDb().userInfoDao()
        return Proxy.newProxyInstance(
            UserInfoDao::class.java.classLoader,
            rawDao.javaClass.interfaces,
            MethodInvocationHandler(rawDao)
        ) as UserInfoDao
    }

/**
 * Built the same way as userInfoDao, with each access creating a fresh proxy.
 */
val fusionUserInfoDao: FusionUserInfoDao
    get() {
        val rawDao = SdkDbManager.getInstance().gsdkDb().fusionUserInfoDao()
        return Proxy.newProxyInstance(
            FusionUserInfoDao::class.java.classLoader,
            rawDao.javaClass.interfaces,
            MethodInvocationHandler(rawDao)
        ) as FusionUserInfoDao
    }

fun proxyDecrypt(
    args: Array<out Any?>?,
    method: Method,
    proxy: Any?
): Any? {
    // The real call runs first, and the results are decrypted afterwards, in place.
    val obj = method.invoke(proxy, *args ?: emptyArray())

    // A List is decrypted and returned as is, a LiveData is replaced by a derived one, and any
    // other result is returned untouched.
    when (obj) {
        is List<*> -> {
            decryptList(obj)
        }

        is LiveData<*> -> {
            val target = MutableLiveData<Any?>()
            // Each emission of the source is decrypted in place and pushed into the single target
            // created for this call, which switchMap then exposes.
            return Transformations.switchMap(obj) { originList ->
                if (originList is List<*>) {
                    Timber.tag(TAG).d("operateDecryptMethod: encrypt class:$originList")
                    decryptList(originList)
                    Timber.tag(TAG).d("operateDecryptMethod: origin class:$originList")
                    // setValue is only allowed on the main thread, so other threads use postValue.
                    if (Looper.getMainLooper().thread == Thread.currentThread()) {
                        target.value = originList
                    } else {
                        target.postValue(originList)
                    }
                }
                target
            }
        }
    }
    Timber.tag(TAG).d("operateDecryptMethod: origin class:$obj")
    return obj
}

private fun decryptList(list: List<*>) {
    // An element is decrypted only when one of its @Encrypted fields is true. Null elements have
    // no fields and are skipped.
    list.forEach { item ->
        var tagEncrypted = false

        val declaredFields = item?.javaClass?.declaredFields ?: emptyArray()

        declaredFields.forEach { field ->
            field.annotations.forEach { annotation ->
                if (annotation is Encrypted && field.get(item) == true) {
                    tagEncrypted = true
                }
            }
        }

        if (tagEncrypted) {
            declaredFields.forEach { field ->
                field.annotations.forEach { annotation ->
                    if (annotation is EncryptField) {
                        field.isAccessible = false

                        field.set(item, decryptValue(field.get(item)))
                    }
                    // Clearing the flag stops a later pass over the same object from decrypting
                    // its values a second time.
                    if (annotation is Encrypted) {
                        field.set(item, false)
                    }
                }
            }
        }
    }
}

fun proxyEncrypt(
    method: Method,
    args: Array<out Any>?,
    proxy: Any?
) {
    // Only arguments whose class carries @EncryptField are changed, and all others reach the call
    // unchanged.
    args?.forEach { item ->
        Timber.tag(TAG).d("operateEncryptMethod: origin class:$item")

        item.javaClass.annotations.forEach { annotation ->
            if (annotation is EncryptField) {

                // Only encrypt when the entity is not already marked as encrypted
                var needsEncrypt = true
                // If a class declares more than one @Encrypted field, the last one read decides.
                item.javaClass.declaredFields.forEach { field ->
                    field.annotations.forEach { fieldAnnotation ->
                        if (fieldAnnotation is Encrypted) {
                            field.isAccessible = true
                            needsEncrypt = !(field.get(item) as Boolean)
                        }
                    }
                }

                Timber.tag(TAG).d("operateEncryptMethod:$needsEncrypt")

                if (needsEncrypt) {
                    item.javaClass.declaredFields.forEach { field ->
                        field.annotations.forEach { fieldAnnotation ->
                            if (fieldAnnotation is EncryptField) {
                                val fieldValue = field.get(item)
                                if (fieldValue != null) {
                                    field.isAccessible = true
                                    field.set(item, encryptValue(fieldValue))
                                }

                            } else if (fieldAnnotation is Encrypted) {
                                field.isAccessible = true
                                // Setting the flag lets decryptList recognise the entity when it
                                // is read back.
                                field.set(item, true)
                            }
                        }
                    }
                }
            }
        }

        Timber.tag(TAG).d("operateEncryptMethod: encrypt class:$item")
    }

    // The call runs after the arguments have been rewritten, so the values passed on are the
    // encrypted ones.
    method.invoke(proxy, *args ?: emptyArray())
}

/**
 * Blank strings are stored unchanged and so are also read back unchanged. Types other than String
 * and Long pass through.
 */
private fun encryptValue(value: Any?) = when (value) {
    is String -> if (value.isBlank()) value else AesCbcUtils.encrypt(value)
    is Long -> value xor xorKey.value
    else -> value
}

/**
 * XOR with the same key undoes itself. For a key of 3, the value 6 becomes 5 on write and 5
 * becomes 6 on read.
 */
private fun decryptValue(value: Any?) = when (value) {
    is String -> if (value.isBlank()) value else AesCbcUtils.decrypt(value)
    is Long -> value xor xorKey.value
    else -> value
}
