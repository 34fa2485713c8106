// Stand-in for anko-commons 0.10 (not served): a short toast (called from Java as ToastsKt.toast).
package org.jetbrains.anko

import android.content.Context
import android.widget.Toast

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }
