/*
 * Robolectric tests for list adapters. The first checks that UpdatableAdapter applies a new list
 * as the diff between old and new, with events arriving later on the main looper, and that it
 * keeps clones of the given rows. The second checks that CollectionAdapter reports a count for
 * each list its live data delivers.
 */
package com.jalmero.televzr_player.presentation.updatableAdapter

import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.jalmero.televzr_player.collectionView.common.CollectionAdapter
import com.jalmero.televzr_player.collectionView.common.CollectionHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UpdatableAdapterTest {

    /**
     * Clones through copy, so the adapter's stored rows are objects apart from the caller's.
     */
    data class Row(val id: Int, val title: String) : Cloneable<Row> {
        override fun clone() = copy()
    }

    class RowAdapter : UpdatableAdapter<Row, BindableHolder<Row>>(0) {
        fun rows() = items

        /**
         * Never called, because these tests bind no views.
         */
        override fun createViewHolder(v: View) = throw UnsupportedOperationException()

        /**
         * Rows match by id and are unchanged only when fully equal, so Row(3, "c") becoming Row(3,
         * "c2") is a change.
         */
        override fun createDiffCallback(oldList: List<Row>, newList: List<Row>) =
            object : DiffCallback<Row>(oldList, newList) {
                override fun areItemsTheSame(old: Row, new: Row) = old.id == new.id
                override fun areContentsTheSame(old: Row, new: Row) = old == new
            }
    }

    @Test
    fun aChangedListIsAppliedThroughTheDiff() {
        val adapter = RowAdapter()
        val events = mutableListOf<String>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(start: Int, count: Int) { events.add("insert $start $count") }
            override fun onItemRangeRemoved(start: Int, count: Int) { events.add("remove $start $count") }
            override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { events.add("change $start $count") }
            override fun onChanged() { events.add("all") }
        })
        adapter.setData(listOf(Row(1, "a"), Row(2, "b"), Row(3, "c")))
        // The first list is applied whole, giving a single full change.
        assertEquals(listOf("all"), events)

        val given = listOf(Row(1, "a"), Row(3, "c2"), Row(4, "d"))
        val source = given.toMutableList()
        adapter.setData(source)
        // The caller goes on with its list while the diff runs
        source.add(Row(5, "e"))
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, draining the main looper, until an event beyond the first arrives.
        while (events.size == 1 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertEquals(given, adapter.rows())
        assertEquals(3, adapter.itemCount)
        // Old list 1a, 2b, 3c and new list 1a, 3c2, 4d give three events. Row 4 is inserted at 3,
        // row 3 at index 2 is changed, and row 2 at index 1 is removed, in that order.
        assertEquals(listOf("all", "insert 3 1", "change 2 1", "remove 1 1"), events)
        // The adapter keeps clones: the caller's list changing afterwards leaves it alone
        source[0] = Row(9, "z")
        // The adapter's first row is still its own clone of Row(1, "a").
        assertEquals(Row(1, "a"), adapter.rows()[0])
    }

    @Test
    fun theHomesRowTakesTheSameItemsInAnotherOrder() {
        val owner = object : LifecycleOwner {
            // A resumed owner makes the live data deliver to the adapter at once.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        val data = MutableLiveData(listOf("a", "b"))
        val counts = mutableListOf<Int>()
        CollectionAdapter<String, CollectionHolder<String>>(0, { throw UnsupportedOperationException() }, data, { counts += it }, null, owner)
        data.value = listOf("b", "a")
        // The same two items in another order still report a count of 2, once for each list
        // delivered.
        assertEquals(listOf(2, 2), counts)
    }
}
