/*
 * One class implements a dozen unrelated callback interfaces from Firebase components, Material
 * shapes, Guava, gRPC, OkHttp, Play services tasks and AndroidX insets and activity results, so
 * one object can be handed to any of those libraries. The constructor's kind is its only state.
 * apply(Any?) and extract branch on kind, and every other method ignores it. No method calls
 * another, so there is no required call order, and each callback runs only when the library that
 * holds it invokes it.
 */
package com.google.android.datatransport.runtime

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.text.Editable
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.android.material.textfield.TextInputLayout
import com.google.common.base.CharMatcher
import com.google.common.base.Function
import com.google.common.collect.ImmutableMultiset
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentRegistrar
import com.google.firebase.components.ComponentRegistrarProcessor
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent

import io.grpc.ClientCall

import okhttp3.Call
import okhttp3.EventListener

/**
 * Each interface method either ignores kind and behaves the same for every instance, or branches
 * on kind, the value fixed at construction.
 */
class SharedCallbacks(@JvmField val kind: Int) : ShapeAppearanceModel.CornerSizeUnaryOperator,
    TextInputLayout.LengthCounter, Function<Any?, Any?>, LibraryVersionComponent.VersionExtractor<Context>,
    ComponentRegistrarProcessor, Deferred.DeferredHandler<Any?>,
    OnSuccessListener<Any?>,
    OnApplyWindowInsetsListener, OnCompleteListener<Void>,
    ActivityResultCallback<Boolean>, EventListener.Factory {

    /**
     * Returns the registrar's components unchanged, so this processor never filters out or adds a
     * component.
     */
    override fun processRegistrar(registrar: ComponentRegistrar): List<Component<*>> {
        return registrar.getComponents()
    }

    /**
     * Cases 3, 4 and 5 each cast input to a different type, so a mismatched argument throws
     * ClassCastException; any other kind gives null.
     */
    override fun apply(input: Any?): Any? {
        var result: Any? = null
        when (kind) {
            3 -> {
                result = (input as Iterable<*>).iterator()
            }
            4 -> {
                // Kind 4 turns the input into a token or a quoted string. abc matches every
                // matcher and stays abc, while a b fails on the space and becomes "a b".
                var string = input as String
                // Quote the value unless it is a non-empty token
                if (!CharMatcher.ascii().and(CharMatcher.javaIsoControl().negate()).and(CharMatcher.isNot(' '))
                        .and(CharMatcher.noneOf("()<>@,;:\\\"/[]?=")).matchesAllOf(string) || string.isEmpty()) {
                    // The extra 16 chars leave room for the two quotes and a few escapes; the
                    // builder grows if more are needed.
                    val sb = StringBuilder(string.length + 16)
                    sb.append('"')
                    for (i in 0 until string.length) {
                        val ch = string[i]
                        // Only CR, backslash and double quote get a leading backslash, so a"b
                        // becomes "a\"b" and other characters are copied unchanged.
                        if (ch == '\r' || ch == '\\' || ch == '"') {
                            sb.append('\\')
                        }
                        sb.append(ch)
                    }
                    // The closing quote is added after the loop, so the output is the input length
                    // plus two plus one per escaped character. For a"b that is 3 + 2 + 1 = 6
                    // characters.
                    string = sb.append('"').toString()
                }
                result = string
            }
            5 -> {
                // Kind 5 copies the collection into an immutable multiset that keeps duplicates as
                // counts, so [x, x, y] holds x twice and y once. A null element makes Guava's copy
                // throw.
                result = ImmutableMultiset.copyOf(input as Collection<Any>)
            }
        }
        return result
    }

    override fun apply(cornerSize: CornerSize): CornerSize {
        val result: CornerSize
        // Only absolute sizes are wrapped in ClampedCornerSize; every other CornerSize is returned
        // as the same object.
        if (cornerSize is AbsoluteCornerSize) {
            result = ClampedCornerSize.createFromCornerSize(cornerSize)
        } else {
            result = cornerSize
        }
        return result
    }

    override fun onActivityResult(isGranted: Boolean) {
        // The permission result is not acted upon
    }

    override fun countLength(editable: Editable?): Int {
        // A null editable counts as length 0.
        return editable?.length ?: 0
    }

    /**
     * kind decides which fact about the app or device becomes the returned string. Kinds 6 and 7
     * read the manifest values, so a targetSdkVersion of 34 gives "34".
     */
    override fun extract(context: Context): String {
        val result: String
        when (kind) {
            // For kinds 6 and 7, a missing applicationInfo yields an empty string instead of a version
            // number.
            6 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                result = if (applicationInfo != null) {
                    applicationInfo.targetSdkVersion.toString()
                } else {
                    ""
                }
            }
            7 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                result = if (applicationInfo != null) {
                    applicationInfo.minSdkVersion.toString()
                } else {
                    ""
                }
            }
            8 -> {
                val sdkVersion = Build.VERSION.SDK_INT
                val packageManager = context.packageManager
                // Checks run in this order, so a device reporting several types gets the first
                // match; the embedded feature is only queried on API 26 and later.
                result = when {
                    packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                    packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                    packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                    // A phone or tablet reports none of these four features and ends with the
                    // empty string.
                    sdkVersion >= 26 && packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                    else -> ""
                }
            }
            else -> {
                val packageManager = context.packageManager
                val packageName = context.packageName
                // A null installer name gives an empty string; spaces and slashes become '_'.
                val installerPackageName: String? = packageManager.getInstallerPackageName(packageName)
                // For example, an installer name a b/c comes back as a_b_c.
                result = if (installerPackageName != null) installerPackageName.replace(' ', '_').replace('/', '_') else ""
            }
        }
        return result
    }

    override fun create(call: Call): EventListener {
        // Every OkHttp call gets the shared no-op listener, so no call events are observed and no
        // listener object is created per call.
        return EventListener.NONE
    }

    override fun onComplete(task: Task<Void>) {
        // The outcome is only logged; nothing retries a failed subscription.
        if (task.isSuccessful) {
            // Success is logged at debug level. Failure is logged at error level with the task's
            // exception attached, and AppTest reads both back under the FCM tag.
            Log.d("FCM", "Subscribed to topic: all ✅")
        } else {
            Log.e("FCM", "Failed to subscribe ❌", task.exception)
        }
    }

    /**
     * This callback does nothing for any kind.
     */
    override fun handle(provider: Provider<Any?>) {}

    /**
     * The bottom padding is replaced, not added to, so applying insets with a bottom of 48 twice
     * still leaves 48.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Pad the bottom by the bottom inset
        val bars: Insets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Only the bottom padding changes; returning the same insets leaves them unconsumed for
        // child views.
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)
        return insets
    }

    /**
     * call must be a ClientCall, otherwise the cast throws ClassCastException.
     */
    override fun onSuccess(call: Any?) {
        (call as ClientCall<*, *>).halfClose()
    }
}
