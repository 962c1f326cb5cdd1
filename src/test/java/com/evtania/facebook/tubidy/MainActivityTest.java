package com.evtania.facebook.tubidy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void declaresC2dMessagePermission() throws Exception {
        Context app=RuntimeEnvironment.getApplication();
        PermissionInfo info=app.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE,0);
        assertEquals(app.getPackageName(),info.packageName);
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,info.protectionLevel);
    }
}
