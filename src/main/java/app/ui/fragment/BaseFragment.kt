/*
 * Base fragment for transaction screens: it turns dialogs (password, input, choice, date, time,
 * countdown, refund confirmation, barcode scan) into suspend calls that resume when the user acts.
 * It also maps progress codes from the shared Transaction to the next screen, runs an inactivity
 * timer, and answers EventBus events for automatic batch close and remote parameter download. The
 * tip dialog, toast and receipt dialog live in the companion, so every screen shares and replaces
 * them. initTimer must run before onResume calls startTimer. onViewCreated makes this the
 * Transaction's current view and registers for events, and onDestroyView unregisters.
 */
package app.ui.fragment

import android.app.DatePickerDialog
import android.app.KeyguardManager
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.PowerManager
import android.text.InputType
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.KeyEvent
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.DatePicker
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import app.TerminalApp
import app.decoration.BaseActivity
import app.card.util.ScanServiceBinder as Callback
import com.cloudpos.scanserver.aidl.IScanService
import com.cloudpos.scanserver.aidl.ScanParameter
import com.qmuiteam.qmui.arch.QMUIFragment
import com.qmuiteam.qmui.widget.QMUITopBar
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.brarovik.cup_lib.api.CupApi
import com.brarovik.cup_lib.api.EnumCommand
import com.brarovik.cup_lib.api.EnumProgressCode
import com.brarovik.cup_lib.api.SetSingleParam
import com.brarovik.cup_lib.api.TransInfo
import com.brarovik.receiptanimation.ReceiptAnimationView
import com.brarovik.tptp.R
import com.brarovik.tptp.service.AidlService
import com.brarovik.tptp.ui.AidlActivity
import com.brarovik.tptp.ui.MainActivity
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import event.AutoCloseBatchEvent
import event.RemoteParamEvent
import param.ParamKey
import receipt.PrintLine
import transaction.Transaction
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.android.synthetic.main.basic.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Implements TransactionHost so the Transaction can reach whichever screen last ran onViewCreated
 * through viewRef. Subclasses supply the layout (getLayoutResId) and wire their views in
 * setupViews.
 */
abstract class BaseFragment: QMUIFragment(),TransactionHost {
    @JvmField
    val transManager = Transaction.lazyInstance.let { Transaction.getInstance() }
    /**
     * Lets setupViews and the top bar styling run only on the first onViewCreated of this
     * instance, even when the view is created again.
     */
    protected var viewInitialized = false
    private var timer: Timer? = null
    private var timerEnabled = false
    private var timerTask: TimeoutTask? = null

    /**
     * Wraps the optional delegate given to initTimer. run posts the start of MainActivity to the
     * main thread, then runs the shared timeout body on the calling timer thread without waiting
     * for that post. With no attached activity, the intent step is skipped.
     */
    private class TimeoutTask(val fragment: BaseFragment, val delegate : TimerTask?) {
        fun run() {
            // run is called from the java.util.Timer thread, so starting the activity is moved to
            // Dispatchers.Main.
            CoroutineScope(Dispatchers.Main).launch {
                fragment.activity?.let { activity ->
                    Log.d("BaseFragment", "ready to switch to MainActivity($this)")
                    val intent = Intent(activity, MainActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            // The action itself is the shared timer body (TimeoutTask.java): it skips a cancelled
            // timer (state 0), runs the delegate or ends the transaction, and marks the state fired (1).
            app.ui.fragment.TimeoutTask(fragment, delegate).run()
        }
    }

    /**
     * Milliseconds before the timeout fires; a period of 0 makes startTimer schedule it once.
     */
    private var timerDelay = 60000L
    private var timerPeriod:Long = 0
    @JvmField
    var inputDialog: QMUIDialog? = null
    /*
    timer state
     -1    init 表示还没有开始计时
     0     cancelled 表示计时已被取消
     1     dismissed 表示已经dismiss，此状态下cancelTimer不做任何处理
     */
    @Volatile
    @JvmField
    var timerState = -1

    /**
     * Only stores settings; nothing is scheduled until startTimer. For example, initTimer(true)
     * gives a single 60 000 ms timeout with no delegate, so only the MainActivity switch and the
     * shared body run. A fresh TimeoutTask is built on each call.
     */
    @JvmOverloads
    fun initTimer(enabled: Boolean, task: TimerTask? = null, delay: Long = 60000) {
        timerState = -1
        timerEnabled = enabled
        timerDelay = delay
        timerPeriod = 0
        timerTask = TimeoutTask(this, task)
    }
    /**
     * Refuses before prompting once a password's stored retry count reaches 5. A defaultId other
     * than 7 that has no entry in indexMap gets Integer.MAX_VALUE and is refused the same way.
     * Otherwise it compares the entry with configStrings[defaultId]. For example, retries 4 plus a
     * wrong entry stores 5, so the next call is refused.
     */
    suspend fun checkPassword(messageId: Int, defaultId: Int, paramId: ParamKey): Boolean {
        with(TerminalApp.instance.configStore) {
            // the supervisor password (7) has no retry limit
            if (defaultId != 7) {
                val retry = if (PasswordIndex.indexMap.containsKey(defaultId))
                    retries[PasswordIndex.indexMap[defaultId]!!]
                else Integer.MAX_VALUE
                if (retry >= 5) {
                    tipDialog(this@BaseFragment.getString(R.string.passwd_retry_exceed), 3, 2000)
                    return false
                }
            }

            // A time of -1 means no auto-dismiss; Cancel gives null, which returns false and
            // leaves the counter unchanged.
            val input = promptForInput(this@BaseFragment.getString(messageId), "", paramId, -1)
            if (input == null) {
                return false
            }
            else {
                if (input == configStrings[defaultId]) {
                    // The ?.let skips counter updates when defaultId has no index.
                    PasswordIndex.indexMap[defaultId]?.let { resetRetry(it) }
                    return true
                }
                else {
                    tipDialog(this@BaseFragment.getString(R.string.auth_failed), 3, 1000)
                    PasswordIndex.indexMap[defaultId]?.let { setRetry(it, retries[it] + 1) }
                    return false
                }
            }
        }
    }

    /**
     * Resolves true when the countdown runs out and false when DELAY is pressed. With count 20 the
     * text goes from "After 20 seconds" to "After 1 seconds", about one second apart, and the
     * dialog closes after about 20 s. job is declared before the builder so the DELAY action can
     * cancel the loop it is assigned later.
     */
    suspend fun countDownDialog(msg: String, count: Int): Boolean {
        return suspendCoroutine { cont ->
            var job: Job? = null
            val builder = QMUIDialog.CustomDialogBuilder(requireActivity()).apply {
                setLayout(R.layout.countdown_msg)
                addAction(0, "DELAY", 1) { dialog, _ ->
                    job?.cancel()
                    dialog.dismiss()
                    cont.resume(false)
                }
                setCancelable(false)
                setTitle(msg)
            }
            val dialog = builder.create()
            job = GlobalScope.launch(Dispatchers.Main) {
                for (i in count downTo 1) {
                    dialog.findViewById<TextView>(R.id.count_down_msg)!!.text =
                        "After $i seconds"
                    // Only the one-second wait is inside withContext(IO); each pass returns to
                    // Main before the text is set.
                    withContext(Dispatchers.IO) {
                        delay(1000)
                    }
                }
                Log.i("BaseFragment", "countDownJob, active:${cont.context.isActive}")
                dialog.dismiss()
                // Resumes only if the waiting coroutine's context is still active.
                if (cont.context.isActive) cont.resume(true)
            }

            dialog.show()
        }
    }

    /**
     * Creates the ScanServiceBinder singleton on first use and binds the scan service. When the
     * callback receives the service, scan runs on IO in lifecycleScope and resumes with the
     * barcode or the thrown exception. The finally block unbinds the connection either way.
     * Callback is the import alias for app.card.util.ScanServiceBinder.
     */
    suspend fun scanBarcode(@StringRes tipRes: Int? = null): String {
        return suspendCoroutine { cont ->
            if (ScanServiceBinder.instance == null) {
                ScanServiceBinder.instance = ScanServiceBinder()
            }
            val callback = object: Callback {
                override fun bindScanService(scanService: IScanService?, connection: ServiceConnection?) {
                    val scanParameter = ScanParameter().apply {
                        // The tip text is set only when a resource id is given; otherwise the
                        // service gets an empty parameter set.
                        if (tipRes != null)
                            set("scan_tip_text", getString(tipRes))
                    }
                    lifecycleScope.launch(Dispatchers.IO) {
                        scanService?.let {
                            try {
                                val result = it.scan(scanParameter)
                                cont.resume(result.barcode)
                            }
                            catch (ex: Exception) {
                                cont.resumeWithException(ex)
                            }
                            finally {
                                connection?.let { conn -> context?.unbindService(conn) }
                            }
                        }
                    }
                }
            }
            ScanServiceBinder.instance!!.bindScanService(context, callback)
            Log.d("DEBUG", "bind scanner service")
        }
    }

    /**
     * -1 for either argument falls back to today's value. The day shown is always today's day of
     * the month.
     */
    suspend fun pickDate(year: Int, month: Int): Calendar? {
        // The Calendar returned keeps the current time of day, because only year, month (0-based,
        // as in Calendar) and day are set. Cancel gives null.
        return suspendCoroutine { cont ->
            val current = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
            }
            val listener = object: DatePickerDialog.OnDateSetListener {
                override fun onDateSet(p0: DatePicker?, year: Int, month: Int, day: Int) {
                    cont.resume(Calendar.getInstance().apply {
                        set(year, month, day)
                    })
                }
            }
            val dialog = DatePickerDialog(
                requireActivity(), R.style.TimerPickDialogTheme, listener,
                if (year == -1) current.get(Calendar.YEAR) else year,
                if (month == -1) current.get(Calendar.MONTH) else month,
                current.get(Calendar.DAY_OF_MONTH)).apply {
                setOnCancelListener {
                    cont.resume(null)
                }
            }
            // maxDate is now and minDate is 2*86400000 = 172 800 000 ms earlier, so only today and
            // the two days before can be chosen.
            dialog.datePicker.maxDate = System.currentTimeMillis()
            dialog.datePicker.minDate = System.currentTimeMillis() - 2*86400000
            dialog.show()
        }
    }

    /**
     * The dialog shows a 12-hour clock (false for is24HourView); the listener passes the hour of
     * day 0-23. Cancel gives null.
     */
    suspend fun pickTime(hour: Int, minute: Int): Pair<Int, Int>? {
        return suspendCoroutine { cont ->
            val listener = object: TimePickerDialog.OnTimeSetListener {
                override fun onTimeSet(view: TimePicker, hour: Int, minute: Int) {
                    cont.resume(Pair(hour, minute))
                }
            }
            val dialog = TimePickerDialog(
                requireActivity(), R.style.TimerPickDialogTheme, listener,
                hour, minute, false
            ).apply {
                setOnCancelListener {
                    cont.resume(null)
                }
            }
            dialog.show()
        }
    }

    /**
     * Sets the state back to -1 and replaces any earlier Timer, so only one schedule is live per
     * fragment. Nothing happens unless initTimer enabled the timer. Both branches run the same
     * TimeoutTask; a positive period repeats it. onResume calls this.
     */
    fun startTimer() {
        timerState = -1
        if (timerEnabled) {
            timer?.cancel()
            timer = Timer()
            if (timerPeriod > 0)
                timer!!.schedule(object: TimerTask() {
                    override fun run() {
                        timerTask?.run()
                    }
                }, timerDelay, timerPeriod)
            else
                timer!!.schedule(object: TimerTask() {
                    override fun run() {
                        timerTask?.run()
                    }
                }, timerDelay)
        }
    }

    /**
     * Locked on the fragment. Returns false once the timeout body has set state 1, telling the
     * caller the timeout already fired. Otherwise it marks the timer cancelled and stops it.
     * onPause calls this.
     */
    fun cancelTimer(): Boolean {
        synchronized(this) {
            if (timerState == 1) {
                // dismissed state
                return false
            }
            timerState = 0
            timer?.let {
                it.cancel()
                timer = null
            }
        }
        return true
    }

    // QR purchase replaces the card request for currencies 376 and 400 when enabled
    fun getFragmentClass(progress: Int): Class<out BaseFragment>? {
        // Every condition must hold, and isRePresentCard excludes a repeated card request. For
        // example, Purchase in currency "400" at RequestCard goes to ReqCardQrFragment. Any other
        // case uses FragmentRoutes.map, which gives null for codes it lacks.
        val command = transManager.currentCommand
        return if ((command == EnumCommand.Purchase || command == EnumCommand.PurchaseTokmob)
            && SetSingleParam.getTransSupported(38)
            && SetSingleParam.isEnableQrInPurchase()
            && (transManager.transInfo.currencyCode == "376" || transManager.transInfo.currencyCode == "400")
            && progress == EnumProgressCode.RequestCard.code
            && !transManager.transInfo.isRePresentCard)
            ReqCardQrFragment::class.java
        else FragmentRoutes.map[progress]
    }

    /**
     * Any earlier tip and its dismiss job are torn down first, so a new tip replaces the old one
     * and noDialog only clears. With time > 0 the tip closes after that many ms on Main; with time
     * 0 it stays until the next call. type is the QMUITipDialog icon type.
     */
    final override fun tipDialog(msg: String, type: Int, time: Long, noDialog: Boolean) {
        Log.i("BaseFragment", "tipDialog:$msg")
        tipDialogJob?.cancel()
        tipDialogJob = null
        tipDialog?.dismiss()
        tipDialog = null
        if (noDialog) return
        tipDialog = QMUITipDialog.Builder(activity)
            .setIconType(type)
            .setTipWord(msg)
            .create()
        tipDialog?.setCancelable(false)
        tipDialog?.show()
        if (time > 0) {
            tipDialogJob = GlobalScope.launch {
                delay(time)
                withContext(Dispatchers.Main) {
                    Log.i("BaseFragment", "dialog timeout ${time}, isActive:${isActive} dismiss")
                    tipDialog?.dismiss()
                    tipDialog = null
                }
            }
        }
    }

    /**
     * Stops any earlier receipt animation first; an empty list then shows nothing. The dialog is
     * kept in the companion so dismissDialog can stop the animation later.
     */
    final override fun showReceipt(list: ArrayList<PrintLine>) {
        dismissDialog()
        if (list.isEmpty()) return
        val builder = FullWidthDialogBuilder(this, requireActivity())
        builder.setLayout(R.layout.receipt_animation)
        builder.setCancelable(false)
        receiptAnimationDialog = builder.create()
        receiptAnimationDialog!!.show()
        val view = receiptAnimationDialog!!.findViewById<ReceiptAnimationView>(R.id.receipt_animation_view)!!
        view.setPrintData(list)
        view.setRate(0.8f)
        view.setFirstMargin(100)
        view.startAnimation()
    }

    /**
     * Confirm and the keyboard Done action both resume with the text; Cancel and back resume with
     * null. The builder gets the key's input type plus the multi-line flag, but the later
     * assignment on the created edit text sets the key's input type alone. InputFormatWatcher
     * formats the text as it is typed.
     */
    final override suspend fun promptForInput(
        msg: String,
        defaultText: String,
        paramId: ParamKey,
        time: Long
    ): String? {
        return suspendCoroutine { cont ->
            val builder = QMUIDialog.EditTextDialogBuilder(activity)
            val onConfirm = { dialog: QMUIDialog, text: String ->
                dialog.dismiss()
                cont.resume(text)
            }
            builder.setTitle(msg)
            builder.setInputType(paramId.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            builder.setDefaultText(defaultText)
            builder.addAction(0, R.string.cancel, 1) { dialog, _ ->
                dialog.dismiss()
                cont.resume(null)
            }
            builder.addAction(0, R.string.confirm, 0) { dialog, _ ->
                onConfirm(dialog, builder.editText.text.toString())
            }
            inputDialog = builder.create()
            inputDialog!!.setOnCancelListener {
                cont.resume(null)
            }
            builder.editText.inputType = paramId.inputType
            val editText = builder.editText
            editText.addTextChangedListener(InputFormatWatcher(editText, paramId))
            // Puts the cursor after the default text.
            builder.editText.setSelection(defaultText.length)
            builder.editText.imeOptions = EditorInfo.IME_ACTION_DONE
            builder.editText.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    inputDialog?.let { onConfirm(it, builder.editText.text.toString()) }
                    true
                } else false
            }
            inputDialog!!.show()
            // With time > 0, a dialog still showing after that many ms is closed and resumes null.
            if (time > 0) {
                // Captures this dialog so a dialog stored later in inputDialog is not closed by
                // this timer.
                val shownDialog = inputDialog
                GlobalScope.launch {
                    delay(time)
                    shownDialog?.let {
                        if (it.isShowing) {
                            it.dismiss()
                            cont.resume(null)
                        }
                    }
                }
            }
        }
    }

    /**
     * selected is checked by its index, and indexOf gives -1 when it is absent. The result is the
     * tapped index, or -1 on cancel.
     */
    final override suspend fun chooseItem(title: String, selected: String, items: Array<String>): Int {
        return suspendCoroutine { cont ->
            val index = items.indexOf(selected)
            val builder = QMUIDialog.CheckableDialogBuilder(activity)
            builder.setTitle(title)
            builder.setCheckedIndex(index)
            builder.addItems(items) { dialog, which ->
                dialog.dismiss()
                cont.resume(which)
            }
            val dialog = builder.create()
            dialog.setOnCancelListener {
                cont.resume(-1)
            }
            dialog.show()
        }
    }

    @Subscribe
    fun onAutoCloseBatch(event: AutoCloseBatchEvent) {
        Log.i("BaseFragment", "onAutoCloseBatch :$this")
        if (!transManager.transExecuting && !transManager.cardPending && requireActivity() is MainActivity) {
            EventBus.getDefault().cancelEventDelivery(event)
            if (SetSingleParam.isEnableAutoBatch()) {
                val context = requireActivity()
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                if (!powerManager.isScreenOn) {
                    // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire; the lock is released
                    // right after.
                    val wakeLock = powerManager.newWakeLock(
                        PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright")
                    wakeLock.acquire(10000)
                    wakeLock.release()
                    val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                    keyguardManager.newKeyguardLock("unLock").disableKeyguard()
                }
                GlobalScope.launch(Dispatchers.Main) {
                    val confirmed = countDownDialog("Auto Close Batch", 20)
                    Log.i("BaseFragment", "countDownDialog:$confirmed")
                    if (!confirmed) return@launch
                    ActivityUtil.bringToFront(context)
                    // Suspends until BatchTotals reports, so CLoseBatch starts only after it.
                    suspendCoroutine<Unit> { cont ->
                        transManager.startCommand(EnumCommand.BatchTotals, null, object : Transaction.ResultCallback {
                            override fun onResult(eventId: String?, message: String?, info: TransInfo?) {
                                Log.i("BaseFragment", "batch totals finish: $eventId, $message")
                                cont.resume(Unit)
                            }
                        })
                    }
                    transManager.startCommand(EnumCommand.CLoseBatch, null, object : Transaction.ResultCallback {
                        override fun onResult(eventId: String?, message: String?, info: TransInfo?) {
                            Log.i("BaseFragment", "auto close batch finished")
                            // When the app is bound through AIDL, the task goes back behind the
                            // caller once the batch is closed.
                            if (AidlService.aidlBound) activity?.moveTaskToBack(true)
                        }
                    })
                }
            }
        }
    }

    @Subscribe
    fun onRemoteParamTrigger(event: RemoteParamEvent) {
        Log.i("BaseFragment", "onRemoteParamTrigger $this")
        if (this !is TerminalParamFragment && !transManager.transExecuting && !transManager.cardPending) {
            EventBus.getDefault().cancelEventDelivery(event)
            if (SetSingleParam.getDownloadParamTrigger() == 1) {
                SetSingleParam.setDownloadParamTrigger(0)
                transManager.startCommand(EnumCommand.DownloadParam, null, object : Transaction.ResultCallback {
                    override fun onResult(eventId: String?, message: String?, info: TransInfo?) {
                        if (CupApi.getInstance().isRespSuccess(eventId)) {
                            if (this@BaseFragment is HomeFragment) {
                                lifecycleScope.launch(Dispatchers.Main) {
                                    onResume()
                                }
                            }
                            transManager.startCommand(EnumCommand.DownloadTMK, null, object : Transaction.ResultCallback {
                                override fun onResult(eventId: String?, message: String?, info: TransInfo?) {
                                    Log.i("BaseFragment", "after tmk downloaded, aidlBound:${AidlService.aidlBound}")
                                    if (AidlService.aidlBound) activity?.moveTaskToBack(true)
                                }
                            })
                        } else {
                            Log.i("BaseFragment", "after DownloadParam failed, aidlBound:${AidlService.aidlBound}")
                            if (AidlService.aidlBound) activity?.moveTaskToBack(true)
                        }
                    }
                })
            }
        }
    }

    /**
     * Cancels the shared toast before showing the new one, so messages do not queue.
     */
    final override fun prompt(msg: String, long: Boolean) {
        Log.i("BaseFragment", "toast: $msg, this: $this")
        toast?.cancel()
        toast = Toast.makeText(context, msg, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * Under AidlActivity the tip dialog is closed first; the host is then cast to BaseActivity to
     * send it to the background.
     */
    override fun finish() {
        if (activity is AidlActivity) {
            tipDialog?.let { it.dismiss() }
            tipDialog = null
        }
        (activity as BaseActivity).finishToBackground()
    }

    /**
     * Only logs the message.
     */
    override fun showError(msg: String) {
        Log.d("BaseFragment", "updateMessage:$msg")
    }

    /**
     * The Transaction reports each progress code here. A mapped code pushes a new instance built
     * with the no-argument constructor, and an unmapped code leaves the current screen in place.
     */
    override fun setProgress(current: Int) {
        Log.d("BaseFragment", "newActionWidget:$current")
        val nextFragment = getFragmentClass(current)
        if (nextFragment != null) {
            val index = startFragment(nextFragment.newInstance())
            if (index < 0) Log.e("BaseFragment", "startFragment failed $index, fragment:$this")
        }
    }

    /**
     * Stops the receipt animation before closing its dialog.
     */
    final override fun dismissDialog() {
        receiptAnimationDialog?.let { dialog ->
            dialog.findViewById<ReceiptAnimationView>(R.id.receipt_animation_view)!!.apply {
                stop()
            }
            dialog.dismiss()
            receiptAnimationDialog = null
        }
    }

    final override fun getAppContext() = requireContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.i("BaseFragment", "onCreateView(,,,):$this")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Inflates the shared basic layout and swaps its ViewStub for the subclass layout. The top bar
     * title is set to the transaction type name.
     */
    final override fun onCreateView(): View {
        Log.i("BaseFragment", "onCreateView():$this")
        with (requireActivity().layoutInflater.inflate(R.layout.basic, null)) {
            findViewById<ViewStub>(R.id.view_stub).apply {
                layoutResource = getLayoutResId()
                inflate()
            }
            findViewById<QMUITopBar>(R.id.topbar).apply {
                setTitle(transManager.transInfo.transTypeName)
            }
            return this
        }
    }

    abstract fun getLayoutResId(): Int

    /** startFragment / popBackStack under the names some screens use. */
    fun showFragment(fragment: QMUIFragment) = startFragment(fragment)

    fun finishFragment() = popBackStack()

    /**
     * Looks a view up in this fragment's view; subclasses cache the result.
     */
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }

    /**
     * Default key setting for screens; false here.
     */
    open fun getOnKeyEvent(): Boolean = false

    /** getFragmentClass and popBackStack under the names some screens call them by. */
    fun getActionFragmentClass(progress: Int) = getFragmentClass(progress)

    fun close() = popBackStack()

    fun popBack() = popBackStack()

    /** Pops at once: MainActivity.clearBackStack counts the back stack down in a loop. */
    fun popSelf() {
        // executePendingTransactions makes the pop finish before popSelf returns.
        popBackStack()
        activity?.supportFragmentManager?.executePendingTransactions()
    }

    /** The dialogs under the names some screens call them by. */
    suspend fun showInputDialog(title: String, text: String, key: ParamKey) = promptForInput(title, text, key)

    /**
     * The settings' text dialog: Confirm (or the keyboard action) gives the text only when it matches
     * the key's pattern (PatternValidatorAction); otherwise the field shows the key's error and the
     * dialog stays. Cancel gives null.
     */
    suspend fun showTextDialog(title: String, text: String, key: ParamKey): String? = suspendCoroutine { cont ->
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle(title)
        builder.setInputType(key.inputType)
        builder.setDefaultText(text)
        val validator = PatternValidatorAction(key, cont, this)
        builder.addAction(0, R.string.cancel, 1) { dialog, _ ->
            dialog.dismiss()
            cont.resume(null)
        }
        builder.addAction(0, R.string.confirm, 0, EditTextDialogCallback(validator, builder))
        inputDialog = builder.create()
        inputDialog!!.setOnCancelListener { cont.resume(null) }
        builder.editText.setOnEditorActionListener(DialogEditorListener(validator, builder, this))
        inputDialog!!.show()
    }

    /** chooseItem with null for a cancel. */
    suspend fun showSelectDialog(title: String, selected: String, items: Array<String>): Int? =
        chooseItem(title, selected, items).takeIf { it >= 0 }

    suspend fun showTimePickerDialog(hour: Int, minute: Int) = pickTime(hour, minute)

    /** Called by screens that load their data before the first step; nothing by default. */
    open fun onPrepareData() {
    }

    /**
     * The hosting activity hands every key event of the current screen here; true consumes it.
     */
    open fun onKeyEvent(keyCode: Int, event: KeyEvent?): Boolean = false

    /**
     * The weak reference lets a destroyed fragment be collected while the Transaction still holds
     * viewRef. The isRegistered check prevents a second EventBus register call, which EventBus
     * rejects.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transManager.viewRef = WeakReference(this)
        Log.i("BaseFragment", "onViewCreated:$this")
        if (!viewInitialized) {
            viewInitialized = true
            setupViews()
            // topbar comes from the synthetic view import of the basic layout.
            topbar.apply {
                setBackgroundResource(R.drawable.top_background)
            }
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    abstract fun setupViews()

    override fun onResume() {
        super.onResume()
        // Restarts the inactivity timer each time the screen comes back.
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        // Stops the timer while the screen is away, unless it has already fired.
        cancelTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Asks for the supervisor PIN under id 7, which checkPassword exempts from the retry limit.
     */
    final override suspend fun confirmAction() = checkPassword(R.string.input_supervisor_pin, 7, ParamKey.superPass)

    /**
     * Held per class, not per fragment, so a tip, toast or receipt shown by one screen is replaced
     * or dismissed by the next.
     */
    companion object {
        private var tipDialog: QMUITipDialog? = null
        private var tipDialogJob: Job? = null
        private var toast: Toast? = null
        private var receiptAnimationDialog: QMUIDialog? = null

        /**
         * initTimer in the static form some screens call; mask bit 2 keeps the default task (null),
         * bit 4 the default delay (60 s).
         */
        @JvmStatic
        fun initTimer(fragment: BaseFragment, enabled: Boolean, task: TimerTask?, delay: Long, mask: Int) =
            fragment.initTimer(enabled, if (mask and 2 != 0) null else task, if (mask and 4 != 0) 60000 else delay)

        // Forwards to the masked initTimer with the same arguments.
        @JvmStatic
        fun `initTimer$default`(fragment: BaseFragment, enabled: Boolean, task: TimerTask?, delay: Long, mask: Int) =
            initTimer(fragment, enabled, task, delay, mask)
    }

    /**
     * Unregisters from EventBus, so events reach only screens with a live view, and closes any
     * open input dialog.
     */
    override fun onDestroyView() {
        Log.i("BaseFragment", "onDestroyView:$this")
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        inputDialog?.let { it.dismiss() }
        inputDialog = null
    }

    /**
     * amount is used as a timeout in ms: above 0, a dialog still showing after that long is closed
     * and counts as confirmed (true). Button resources of 0 fall back to cancel and confirm. Back
     * gives false, and touches outside do not close the dialog.
     */
    final override suspend fun requestRefund(
        message: String,
        customer: String?,
        amount: Long,
        positiveRes: Int,
        negativeRes: Int
    ): Boolean {
        return suspendCoroutine { cont ->
            val builder = QMUIDialog.MessageDialogBuilder(activity).apply {
                setTitle(message)
                setMessage(customer)
                addAction(0, if (negativeRes==0)R.string.cancel else negativeRes, 1) { dialog, _ ->
                    dialog.dismiss()
                    cont.resume(false)
                }
                addAction(0, if (positiveRes==0)R.string.confirm else positiveRes, 0) { dialog, _ ->
                    dialog.dismiss()
                    cont.resume(true)
                }
            }
            val dialog = builder.create().apply {
                setCanceledOnTouchOutside(false)
                setOnCancelListener {
                    cont.resume(false)
                }

            }
            dialog.show()
            if (amount > 0) {
                GlobalScope.launch {
                    delay(amount)
                    if (dialog.isShowing) {
                        dialog.dismiss()
                        cont.resume(true)
                    }
                }
            }
        }
    }
}
