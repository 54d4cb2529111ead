package app.useragreement

/**
 * Keeps, per mini game and account, whether the user has signed the game's user agreement.
 * UserAgreementSignHandler stores the flag once a sign request succeeds.
 */
object UserAgreementManager {
    private val signed = HashMap<String, Boolean>()

    @JvmStatic
    fun saveSigned(appId: String, account: String?, isSigned: Boolean) {
        synchronized(signed) { signed["$appId/$account"] = isSigned }
    }

    @JvmStatic
    fun isSigned(appId: String, account: String?): Boolean = synchronized(signed) { signed["$appId/$account"] == true }
}
