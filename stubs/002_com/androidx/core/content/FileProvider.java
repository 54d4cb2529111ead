/*
 * Stand-in for androidx.core's FileProvider (androidx is not served here): the support library's
 * FileProvider, which is served and does the same work, under the androidx name.
 */
package androidx.core.content;

public class FileProvider extends android.support.v4.content.FileProvider {
}
