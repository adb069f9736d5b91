package ui

/** What the AIDL screen asks of the activity that hosts the transaction screens. */
interface BaseActivity {
    fun resetTransUi()
}
