/*
 * Exposes the support library FileProvider under this package's own class name.
 */
package com.mivorio.dev518376.app501045;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
