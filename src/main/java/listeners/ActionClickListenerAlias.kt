package listeners

/** clickhandlers.ActionClickListener ((actionId, target) dispatcher) under the package some screens import. */
typealias ActionClickListener = clickhandlers.ActionClickListener
