/*
 * start() is shared with MainActivityTest; run() is a JUnit test that finds each requested call by
 * name and argument count among MainActivity's public methods and invokes it by reflection. Every
 * argument is passed as a String, so only methods taking Strings can be reached. Output is the log
 * stream plus a "call:" or "no such call:" line for each entry.
 */
package com.quatara.gp.fdws;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

// The start: plays Unity's part. Launches MainActivity under Robolectric, then makes the calls in
// -Dcalls ("name,arg,...;name,...") on it, printing every log line and toast.
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    // What installing does on a device: the package gets a signature. Then Android launches the activity.
    static ActivityController<MainActivity> start() {
        // Edits the package info that the shadow PackageManager hands out, so lookups of this
        // package's info see the one-byte signature.
        PackageInfo packageInfo = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        packageInfo.signatures = new Signature[] { new Signature(new byte[] { 1 }) };
        // setup() runs create, start, postCreate, resume and visible, so the SDK's launch calls
        // have all happened on return.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void run() throws Exception {
        // Echoes every Log call, for any tag, to standard output as it happens.
        ShadowLog.stream = System.out;
        ActivityController<MainActivity> controller = start();
        // With no property, "" splits into one empty entry; no method has an empty name, so it
        // prints "no such call: ".
        for (String call : System.getProperty("calls", "").split(";")) {
            // A limit of -1 keeps trailing empty fields, so "doSubmit,1,S1,r9,Hero," gives five
            // arguments, the last one empty.
            String[] parts = call.trim().split(",", -1);
            String[] args = Arrays.copyOfRange(parts, 1, parts.length);
            // The count is taken before the call so that only a toast shown during this call is
            // printed.
            int toasts = ShadowToast.shownToastCount();
            Method method = null;
            for (Method m : MainActivity.class.getMethods()) {
                // getMethods includes inherited public methods; when several share a name and
                // argument count, the last one found wins.
                if (m.getName().equals(parts[0]) && m.getParameterCount() == args.length)
                    method = m;
            }
            if (method == null) {
                System.out.println("no such call: " + call);
                continue;
            }
            System.out.println("call: " + call);
            method.invoke(controller.get(), (Object[]) args);
            if (ShadowToast.shownToastCount() > toasts)
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Ending the lifecycle prints the SDK's onPause and destroy lines too.
        controller.pause().stop().destroy();
    }
}
