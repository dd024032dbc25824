/*
 * Wraps the support-library fingerprint manager and the keyguard service, both fetched once in the
 * constructor from the given context. checkFingerAuthority reports whether fingerprint login can
 * be used, as an int code. authenticate starts a scan and reports the outcome to the caller's
 * callback.
 */
package com.mivilia.training.common.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

public class FingerPrintUtils {
    private FingerprintManagerCompat fingerprintManagerCompat;
    private KeyguardManager keyguardManager;
    private Context context;

    public FingerPrintUtils(Context context){
        this.context = context;
        fingerprintManagerCompat = FingerprintManagerCompat.from(context);
        keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    }


    /**
     * 检测指纹权限
     * @return 0，授权正常；1，没有指纹模块；2，没有开启锁屏功能；3，没有录入指纹；
     */
    public int checkFingerAuthority(){
        // The checks run in a fixed order and stop at the first failure. For example, a device
        // with no sensor returns 1 even if the lock screen is also off.
        if(!fingerprintManagerCompat.isHardwareDetected()){
            return 1;
        }else {
            if (!keyguardManager.isKeyguardSecure()){
                return 2;
            }else {
                if(!fingerprintManagerCompat.hasEnrolledFingerprints()){
                    return 3;
                }
            }
        }
        return 0;
    }

    public void authenticate(CancellationSignal cancel,FingerprintManagerCompat.AuthenticationCallback callback){
        // A null crypto object and flags 0 mean a match only confirms an enrolled finger and
        // unlocks no key. The cancel signal lets the caller stop the scan.
        fingerprintManagerCompat.authenticate(null,0,cancel,callback,null);
    }
}
