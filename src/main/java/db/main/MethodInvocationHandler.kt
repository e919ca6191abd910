package db.main

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

// Sends the DAO's writes through proxyEncrypt; reads, and any call that answers a value, through proxyDecrypt
class MethodInvocationHandler(private val dao: Any) : InvocationHandler {
    override fun invoke(proxy: Any, method: Method, args: Array<out Any>?): Any? {
        // Only void methods are treated as writes. A method that returns a value, such as an int,
        // takes the read path.
        if (method.returnType == Void.TYPE) {
            proxyEncrypt(method, args, dao)
            return null
        }
        return proxyDecrypt(args, method, dao)
    }
}
