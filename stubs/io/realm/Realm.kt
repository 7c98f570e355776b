// Stand-in for Realm Java (io.realm.Realm, RealmQuery, RealmResults): the real library's native part is built for
// Android only and cannot load on this JVM. An in-memory Realm with the members the app calls: one store per default
// configuration (Realm.init makes a new, empty one), rows kept per model class and replaced by primary key, queries by
// field value, write transactions on one lock (an async transaction runs at once on the calling thread), detached
// copies, and results that stay live and call their change listeners on their thread's Looper after a commit that
// changed them.
package io.realm

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey
import java.io.Closeable
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RealmConfiguration internal constructor() {
    internal val store = RealmStore()
}

class Realm private constructor(private val store: RealmStore) : BaseRealm(), Closeable {

    fun interface Transaction {
        fun execute(realm: Realm)
    }

    fun executeTransaction(transaction: Transaction) = store.transaction { transaction.execute(this) }

    /** Runs the transaction at once, on the calling thread. */
    fun executeTransactionAsync(transaction: Transaction) = executeTransaction(transaction)

    fun <E : RealmModel> where(clazz: Class<E>) = RealmQuery(store, clazz)

    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E = store.write { store.manage(obj) }

    fun <E : RealmModel> copyToRealmOrUpdate(objects: Iterable<E>): List<E> = objects.map { copyToRealmOrUpdate(it) }

    fun <E : RealmModel> copyFromRealm(obj: E): E = store.detach(obj)

    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): List<E> = objects.map { copyFromRealm(it) }

    fun delete(clazz: Class<out RealmModel>) = store.write { store.clear(clazz) }

    override fun close() {}

    companion object {
        @Volatile
        private var defaultConfiguration: RealmConfiguration? = null

        /** Makes a new, empty default Realm. */
        @JvmStatic
        fun init(context: Context) {
            defaultConfiguration = RealmConfiguration()
        }

        @JvmStatic
        fun getDefaultInstance() =
            Realm(checkNotNull(defaultConfiguration) { "Call Realm.init(Context) first" }.store)
    }
}

class RealmQuery<E : RealmModel> internal constructor(
    private val store: RealmStore,
    private val clazz: Class<E>
) {
    private var predicate: (RealmModel) -> Boolean = { true }
    private var orNext = false

    private fun add(condition: (RealmModel) -> Boolean) = apply {
        val previous = predicate
        predicate = if (orNext) { o -> previous(o) || condition(o) } else { o -> previous(o) && condition(o) }
        orNext = false
    }

    fun equalTo(field: String, value: Any?) = add { same(store.read(it, field), value) }

    fun notEqualTo(field: String, value: Any?) = add { !same(store.read(it, field), value) }

    fun or() = apply { orNext = true }

    fun findAll(): RealmResults<E> {
        val test = predicate
        return RealmResults(store) { store.rows(clazz).filter(test) }
    }

    fun findFirst(): E? = findAll().firstOrNull()

    fun count() = findAll().size.toLong()

    private fun same(a: Any?, b: Any?) =
        if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b
}

/** Rows of a query, read anew after each commit. */
class RealmResults<E : RealmModel> internal constructor(
    private val store: RealmStore,
    private val query: () -> List<E>
) : AbstractList<E>() {
    private var rows: List<E> = emptyList()
    private var version = -1L

    private fun current(): List<E> {
        val now = store.version
        if (now != version) {
            rows = query()
            version = now
        }
        return rows
    }

    override val size get() = current().size

    override fun get(index: Int) = current()[index]

    /** Goes over the rows as they are when it starts, as a commit on another thread may come in between. */
    override fun iterator() = current().iterator()

    fun sort(field: String): RealmResults<E> =
        RealmResults(store) { query().sortedWith(compareBy { store.read(it, field) as Comparable<*>? }) }

    /** The listener is called on this thread's Looper after a commit that changed these rows or their objects. */
    fun addChangeListener(listener: RealmChangeListener<RealmResults<E>>) {
        val handler = Handler(checkNotNull(Looper.myLooper()) { "Change listeners need a Looper thread" })
        var seen = RealmStore.contents(current())
        store.listeners.add {
            handler.post {
                val now = RealmStore.contents(current())
                if (now != seen) listener.onChange(this).also { seen = now }
            }
        }
    }
}

/** The rows of one default configuration. */
internal class RealmStore {
    private val tables = HashMap<Class<*>, LinkedHashMap<Any, RealmObject>>()
    private val lock = ReentrantLock()
    internal val listeners = CopyOnWriteArrayList<() -> Unit>()

    @Volatile
    internal var version = 0L

    fun transaction(block: () -> Unit) {
        lock.withLock {
            try {
                block()
            } finally {
                if (lock.holdCount == 1) {
                    version++
                    listeners.forEach { it() }
                }
            }
        }
    }

    fun <T> write(block: () -> T): T {
        check(lock.isHeldByCurrentThread) { "Cannot modify managed objects outside of a write transaction" }
        return block()
    }

    fun <E> rows(clazz: Class<E>): List<E> = lock.withLock { tables[clazz]?.values?.map { clazz.cast(it) } ?: emptyList() }

    fun remove(obj: RealmObject) = write {
        tables[obj.javaClass]?.values?.remove(obj)
        obj.store = null
    }

    fun clear(clazz: Class<*>) {
        tables.remove(clazz)?.values?.forEach { it.store = null }
    }

    /** Stores a copy of obj (or updates the row with its primary key) and returns the stored object. */
    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> manage(obj: E): E {
        if (obj !is RealmObject || obj.store === this) return obj
        val table = tables.getOrPut(obj.javaClass) { LinkedHashMap() }
        val key = primaryKey(obj.javaClass)?.get(obj) ?: Any()
        val target = table[key] ?: newInstance(obj.javaClass)
        copyFields(obj, target) { manageValue(it) }
        target.store = this
        table[key] = target
        return target as E
    }

    private fun manageValue(value: Any?): Any? = when (value) {
        is RealmModel -> manage(value)
        is RealmList<*> -> RealmList<Any?>().apply { value.forEach { add(manageValue(it)) } }
        else -> value
    }

    /** A copy of obj that no store holds, with detached copies of its objects and lists. */
    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> detach(obj: E): E {
        if (obj !is RealmObject) return obj
        return newInstance(obj.javaClass).also { copyFields(obj, it) { value -> detachValue(value) } } as E
    }

    private fun detachValue(value: Any?): Any? = when (value) {
        is RealmModel -> detach(value)
        is RealmList<*> -> RealmList<Any?>().apply { value.forEach { add(detachValue(it)) } }
        else -> value
    }

    fun read(obj: Any, field: String): Any? = fields(obj.javaClass).first { it.name == field }.get(obj)

    private fun copyFields(from: RealmObject, to: RealmObject, convert: (Any?) -> Any?) {
        for (field in fields(from.javaClass)) {
            val value = convert(field.get(from))
            val setter = setter(from.javaClass, field)
            if (setter != null) setter.invoke(to, value) else field.set(to, value)
        }
        // A setter may have derived the key from another field: the key is copied as it is.
        primaryKey(from.javaClass)?.let { it.set(to, it.get(from)) }
    }

    companion object {
        private val fieldCache = HashMap<Class<*>, List<Field>>()

        fun fields(clazz: Class<*>): List<Field> = synchronized(fieldCache) {
            fieldCache.getOrPut(clazz) {
                generateSequence<Class<*>>(clazz) { it.superclass }
                    .takeWhile { it != RealmObject::class.java && it != Any::class.java }
                    .toList().reversed()
                    .flatMap { it.declaredFields.toList() }
                    .filter { !Modifier.isStatic(it.modifiers) && !it.isAnnotationPresent(Ignore::class.java) }
                    .onEach { it.isAccessible = true }
            }
        }

        /** The field values of objects and lists, followed four links deep, to tell whether rows changed. */
        fun contents(value: Any?, depth: Int = 0): Any? = when {
            value is RealmObject -> if (depth < 4) fields(value.javaClass).map { contents(it.get(value), depth + 1) } else null
            value is Iterable<*> -> value.map { contents(it, depth) }
            else -> value
        }

        fun primaryKey(clazz: Class<*>) = fields(clazz).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }

        private fun setter(clazz: Class<*>, field: Field): Method? {
            val property = if (field.name.startsWith("is") && field.type == Boolean::class.javaPrimitiveType) {
                field.name.substring(2)
            } else {
                field.name.replaceFirstChar { it.uppercase() }
            }
            return clazz.methods.firstOrNull {
                it.name == "set$property" && it.parameterTypes.contentEquals(arrayOf(field.type))
            }
        }

        fun newInstance(clazz: Class<out RealmObject>): RealmObject =
            clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    }
}
