package w7

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

@PublishedApi
internal class CombinedContext(
        val element: CoroutineContext.Element,
        val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Starts at 2 because this node holds one element and the last non-CombinedContext left holds another, so
     * a single node counts 2.
     */
    private fun size(): Int {
        var cur = this
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(element: CoroutineContext.Element): Boolean = get(element.key) == element

    // Every element of the given chain must be present here with an equal value.
    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) {
                cur = next
            } else {
                return contains(next as CoroutineContext.Element)
            }
        }
    }

    /**
     * Sizes are compared first, so checking containment in one direction is enough.
     */
    override fun equals(other: Any?): Boolean = this === other || other is CombinedContext && other.size() == size() && other.containsAll(this)

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    /**
     * Walks the left chain in a loop rather than by recursion and returns the first match, looking
     * at the outer element before the rest.
     */
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? {
        var curCombinedContext = this
        while (true) {
            curCombinedContext.element[key]?.let { return it }
            val cur = curCombinedContext.left
            if (cur !is CombinedContext) return cur[key]
            curCombinedContext = cur
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = operation(left.fold(initial, operation), element)

    /**
     * When nothing is removed further left, the same instance is returned. When only
     * EmptyCoroutineContext remains, the bare element replaces the node.
     */
    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = element[key]?.let {
        left
    }
            ?: left.minusKey(key).run {
                when {
                    this === left -> this@CombinedContext
                    this === EmptyCoroutineContext -> element
                    else -> CombinedContext(element, this)
                }
            }

    override infix fun plus(context: CoroutineContext): CoroutineContext = if (context === EmptyCoroutineContext) this else super.plus(context)

    override fun toString(): String = "[${fold("") { acc, element -> if (acc.isEmpty()) element.toString() else "$acc, $element" }}]"
}
