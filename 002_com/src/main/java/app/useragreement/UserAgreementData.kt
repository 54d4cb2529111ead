/*
 * Immutable holder for one app's agreement state, text and links.
 */
package app.useragreement

data class UserAgreementData(
    val isCompulsory: Boolean,
    val appId: String,
    val version: String,
    val isSigned: Boolean,
    val title: String,
    val text: String,
    val linkInfos: List<UserAgreementLink>
)
