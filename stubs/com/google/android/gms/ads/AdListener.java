// Stand-in for the ad service's listener (com.google.android.gms.ads), under the shrunk names the
// app calls: a() ad closed, b() left the app, c() opened, d() loaded. Every callback is empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
