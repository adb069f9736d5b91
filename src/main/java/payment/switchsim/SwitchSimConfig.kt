package payment.switchsim

/**
 * The settings AutoSwitchSim works with: the SIM slot carrying mobile data (1 or 2), the modem's
 * telnet address, the check interval in minutes and the daily reset time.
 */
interface SwitchSimConfig {
    var curSimSlot: Int
    val telnetIp: String
    val telnetPort: Int
    val switchInterval: Long
    val switchResetHourMinute: Pair<Int, Int>
}
