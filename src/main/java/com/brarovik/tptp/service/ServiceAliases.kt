package com.brarovik.tptp.service

import transaction.Transaction

// Names AidlService reads the transaction manager and the terminal settings by.

/** The Transaction the lazy holder keeps. */
val Lazy<Transaction>.holder: Transaction
    get() = value

val Transaction.isExecuting: Boolean
    get() = transExecuting
