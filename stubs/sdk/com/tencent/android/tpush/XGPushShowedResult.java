// Stand-in for the Tencent XG push service (an outside SDK, not rebuilt here).
package com.tencent.android.tpush;

/** Passed to the receiver's callback; the app reads nothing from it. */
public class XGPushShowedResult {
}
